/*
 * Shot styles that choose how far above the net a struck ball should pass. Every constant adds
 * MIN_CLEARANCE to a non-negative random height from getRandomNetHeights, except CLEAR_PERFECT,
 * which returns the minimum alone. The constants differ only in the power and nets numbers they
 * pass to that helper.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.util.TennisUtils;

import java.util.Random;

public enum PlayerShotNetClearanceFactor
{
    CLEAR_RANDOM()
    {
        @Override
        public float getTargetNetClearance(Random random, TennisCourt tennisCourt)
        {
            return MIN_CLEARANCE + getRandomNetHeights(random, tennisCourt, 1f, 1.5f);
        }
    },
    
    CLEAR_VERY_PASSIVE()
    {
        @Override
        public float getTargetNetClearance(Random random, TennisCourt tennisCourt)
        {
            return MIN_CLEARANCE + getRandomNetHeights(random, tennisCourt, 0.1f, 3f);
        }
    },
    
    CLEAR_PASSIVE()
    {
        @Override
        public float getTargetNetClearance(Random random, TennisCourt tennisCourt)
        {
            return MIN_CLEARANCE + getRandomNetHeights(random, tennisCourt, 0.5f, 1.5f);
        }
    },
    
    CLEAR_SEMI_AGG()
    {
        @Override
        public float getTargetNetClearance(Random random, TennisCourt tennisCourt)
        {
            return MIN_CLEARANCE + getRandomNetHeights(random, tennisCourt, 1f, 0.75f);
        }
    },
    
    CLEAR_AGG()
    {
        @Override
        public float getTargetNetClearance(Random random, TennisCourt tennisCourt)
        {
            return MIN_CLEARANCE + getRandomNetHeights(random, tennisCourt, 1f, 0.25f);
        }
    },
    
    /**
     * Draws nothing from random and always returns 0.02.
     */
    CLEAR_PERFECT()
    {
        @Override
        public float getTargetNetClearance(Random random, TennisCourt tennisCourt)
        {
            return MIN_CLEARANCE;
        }
    };
    
    /**
     * The floor of every returned clearance; it is also subtracted from the net height before that
     * height is passed as the variance range.
     */
    private static final float MIN_CLEARANCE = 0.02f;

    /**
     * randomVariance receives power and the net height minus MIN_CLEARANCE; its result is scaled
     * by nets and made non-negative with abs, so a larger nets value (3 for CLEAR_VERY_PASSIVE)
     * spreads heights wider than a smaller one (0.25 for CLEAR_AGG).
     */
    private static float getRandomNetHeights(Random random, TennisCourt tennisCourt, float power, float nets)
    {
        // A net whose height is below MIN_CLEARANCE passes a negative range here.
        float nextFloat = TennisUtils.randomVariance(random, power, tennisCourt.getNetHeight()-MIN_CLEARANCE);
        return Math.abs(nextFloat*nets);
    }

    public abstract float getTargetNetClearance(Random random, TennisCourt tennisCourt);
}
