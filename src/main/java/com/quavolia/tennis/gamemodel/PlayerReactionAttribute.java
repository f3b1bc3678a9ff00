/*
 * Reactions skill attribute that turns the player's score into a randomized reaction delay.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.io.Serializable;
import java.util.Random;

public class PlayerReactionAttribute extends PlayerAttribute implements Serializable
{
    private static final long serialVersionUID = 1L;

    public PlayerReactionAttribute(int value)
    {
        super("Reactions", value);
    }
    
    public float getNextReaction(Random random)
    {
        // The base is PLAYER_MAX_DELAY times 0.75^(8·value/40), so a score of 40 gets about a
        // tenth of the maximum delay and a score of 0 gets all of it.
        float baseReaction = getFractionScaledByMaxValue() * Constants.PLAYER_MAX_DELAY;
        // Half the base is passed to randomVariance and the result is added to the base.
        return TennisUtils.randomVariance(random, baseReaction/2f) + baseReaction;
    }
    
}
