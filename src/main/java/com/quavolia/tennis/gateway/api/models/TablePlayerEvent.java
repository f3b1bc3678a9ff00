/*
 * Request body for a player event post: player id and event type.
 */
package com.quavolia.tennis.gateway.api.models;

public class TablePlayerEvent {
    public String playerId;
    public String eventType;
}
