/*
 * Request body shared by match insert and update: insert fills the two player slots, season and
 * room, and update fills the result fields and room.
 */
package com.quavolia.tennis.gateway.api.models;

public class TableTennisMatch {
    public String player1Id;
    public String player1PlayerName;
    public String player2Id;
    public String player2PlayerName;
    public int season;
    public String roomId;

    public String winnerPlayerId;
    public int winnerSets;
    public int winnerNewRating;
    public String loserPlayerId;
    public int loserSets;
    public int loserNewRating;
}
