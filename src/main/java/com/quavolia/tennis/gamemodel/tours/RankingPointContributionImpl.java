/*
 * Immutable record of the ranking points one player earned at one tournament location, with how
 * far from the title they finished. It also renders a short fixed-width label for tables.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.util.TennisUtils;

import org.apache.commons.lang.StringUtils;

public class RankingPointContributionImpl implements RankingPointContribution {
    private static final long serialVersionUID = 1L;
    private final Location location;
    private final int rankingPoints;
    private final int stepsFromWinner;

    public RankingPointContributionImpl(Location location, int rankingPoints, int stepsFromWinner) {
        this.location = location;
        this.rankingPoints = rankingPoints;
        this.stepsFromWinner = stepsFromWinner;
    }

    @Override
    public int getRankingPoints() {
        return rankingPoints;
    }

    @Override
    public int getNumberOfStepsFromWinner() {
        return stepsFromWinner;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public String toString() {
        // The location name needs at least two characters, or substring throws. The label is
        // padded to 10 characters but not cut, so a longer label breaks column alignment.
        return StringUtils.rightPad(location.getName().substring(0,2).toUpperCase()+" "+ TennisUtils.getShortRoundName(stepsFromWinner) + " (" + rankingPoints + ")", 10);
    }
}
