package com.quavolia.tennis.gamemodel.tours;

import com.quavolia.tennis.gamemodel.Location;

import java.io.Serializable;

public interface RankingPointContribution extends Serializable {

    /**
     * The ranking points value for this contribution.
     */
    public int getRankingPoints();

    /**
     * Number of steps from the winner/champion position.
     * 0 means the tournament was won.
     */
    public int getNumberOfStepsFromWinner();

    /**
     * Where the points were earned; sponsor requirements compare it with equals.
     */
    public Location getLocation();

}
