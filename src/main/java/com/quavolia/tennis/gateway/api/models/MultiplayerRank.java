/*
 * One leaderboard row, either parsed by Gson from the ranks endpoint or generated offline. Ranking
 * is kept nullable so an unnumbered row reads as absent.
 */
package com.quavolia.tennis.gateway.api.models;

import com.google.common.base.Optional;

import java.util.Objects;

public class MultiplayerRank {
    public String playerId;
    public String playerName;
    private Integer ranking;
    public int totalGames;
    public int totalWins;
    public int rating;

    public Optional<Integer> getRanking() {
        return Optional.fromNullable(ranking);
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * Equality and hash ignore ranking, so two rows with the same player and stats compare equal
     * whatever position each was given.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MultiplayerRank that = (MultiplayerRank) o;
        return totalGames == that.totalGames &&
                totalWins == that.totalWins &&
                rating == that.rating &&
                Objects.equals(playerId, that.playerId) &&
                Objects.equals(playerName, that.playerName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playerId, playerName, totalGames, totalWins, rating);
    }
}
