/*
 * Keeps, for each player, a rolling history of at most five tournament contributions in order of
 * arrival. The current ranking sums the newest four. The previous ranking sums the four before the
 * newest one, so both totals can be compared.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.google.common.collect.Maps;
import com.quavolia.tennis.gamemodel.Player;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;

public class RankingPointsMap implements Serializable {
    private static final long serialVersionUID = 1L;
    private HashMap<Player, LinkedList<RankingPointContribution>> map = Maps.newHashMap();

    public LinkedList<RankingPointContribution> putRankingPointContribution(Player player, RankingPointContribution rankingPointContribution) {
        LinkedList<RankingPointContribution> currentRankingPointContributions = getOrCreateAndGetAll(player);
        // Caps the history at five: the oldest entry is dropped before the new one is appended.
        // Five is the four current entries plus one for the previous window.
        if(currentRankingPointContributions.size()>=5)
            currentRankingPointContributions.remove(0);
        currentRankingPointContributions.addLast(rankingPointContribution);
        // The same list instance is put back, so the return value is that list itself, except null
        // cannot occur because getOrCreateAndGetAll always stores a list first.
        return map.put(player, currentRankingPointContributions);
    }

    public LinkedList<RankingPointContribution> getCurrentRankingPointContributions(Player player) {
        return getOrCreateAndGetLast4(player, 0);
    }

    public LinkedList<RankingPointContribution> getPreviousRankingPointContributions(Player player) {
        return getOrCreateAndGetLast4(player, 1);
    }

    public int getCurrentRankingPoints(Player player) {
        return getPointsForContributions(getOrCreateAndGetLast4(player, 0));
    }

    public int getPreviousRankingPoints(Player player) {
        return getPointsForContributions(getOrCreateAndGetLast4(player, 1));
    }

    private int getPointsForContributions(LinkedList<RankingPointContribution> contributions) {
        int points = 0;
        for(RankingPointContribution cont : contributions) {
            points += cont.getRankingPoints();
        }
        return points;
    }

    private LinkedList<RankingPointContribution> getOrCreateAndGetAll(Player player) {
        if(map.get(player) == null) {
            // Creates and stores an empty list for unseen players, so reading rankings also adds
            // map entries.
            map.put(player, new LinkedList<>());
        }
        return map.get(player);
    }

    private LinkedList<RankingPointContribution> getOrCreateAndGetLast4(Player player, int offset) {
        LinkedList<RankingPointContribution> all = getOrCreateAndGetAll(player);
        // Window ending offset entries before the end: with 5 entries, offset 0 gives indexes 1 to
        // 5 and offset 1 gives 0 to 4. With 2 entries and offset 1, it gives 0 to 1.
        final int startIndex = Math.max(all.size()-4-offset, 0);
        final int endIndex = all.size()-offset;
        // An empty history with offset 1 gives an end of -1, hence the guard. The copy keeps
        // callers from changing the stored history.
        return endIndex >= 1 ? new LinkedList<>(all.subList(startIndex, endIndex)) : new LinkedList<>();
    }

    @Override
    public String toString() {
        return map.toString();
    }

}
