/*
 * Read-only holder of a rating plus match and win totals; nothing here assigns the private fields.
 */
package com.quavolia.tennis.gateway.api.models;

public class MultiplayerPlayerStats {
    private int currentRating;
    private int totalMatches;
    private int totalWins;

    public int getCurrentRating() {
        return currentRating;
    }

    public int getTotalMatches() {
        return totalMatches;
    }

    public int getTotalWins() {
        return totalWins;
    }
}
