/*
 * Timing styles that return a random shot-timing offset. TIMING_RANDOM uses randomVariance's
 * two-argument form with 1.5, TIMING_POOR, GOOD and GREAT use the three-argument form, and unlike
 * the other shot enums no result passes through abs.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.util.TennisUtils;

import java.util.Random;

public enum PlayerShotTimingFactor
{
    
    TIMING_RANDOM()
    {
        @Override
        public float getRandomShotTimingFactor(Random random)
        {
            return TennisUtils.randomVariance(random, 1.5f);
        }
    },
    
    TIMING_POOR()
    {
        @Override
        public float getRandomShotTimingFactor(Random random)
        {
            // POOR's arguments are (0.5, 2) where GOOD and GREAT use (2, 1) and (3, 1).
            return TennisUtils.randomVariance(random, 0.5f, 2f);
        }
    },
    
    TIMING_GOOD()
    {
        @Override
        public float getRandomShotTimingFactor(Random random)
        {
            return TennisUtils.randomVariance(random, 2f, 1f);
        }
    },
    
    TIMING_GREAT()
    {
        @Override
        public float getRandomShotTimingFactor(Random random)
        {
            return TennisUtils.randomVariance(random, 3f, 1f);
        }
    },
    
    /**
     * Returns 0 and draws nothing from random.
     */
    TIMING_PERFECT()
    {
        @Override
        public float getRandomShotTimingFactor(Random random)
        {
            return 0;
        }
    };
    
    public abstract float getRandomShotTimingFactor(Random random);
}
