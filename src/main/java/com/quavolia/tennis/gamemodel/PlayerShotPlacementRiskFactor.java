/*
 * Shot-placement risk styles. Each constant returns the absolute value of randomVariance, called
 * with a second argument of 1 and a first argument of its own, so results are never negative. No
 * constant keeps state, so each result depends only on the values the caller's Random yields next.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.util.TennisUtils;

import java.util.Random;

public enum PlayerShotPlacementRiskFactor
{
    
    /**
     * The first argument falls from 4 (VERY_PASSIVE) through 2.5, 1.25, 0.75 and 0.5 to 0.25
     * (VERY_AGG); RANDOM uses 1, between SEMI_PASSIVE and SEMI_AGG.
     */
    RISK_RANDOM()
    {
        @Override
        public float getShotPlacementRiskFactor(Random random)
        {
            return Math.abs(TennisUtils.randomVariance(random, 1f, 1f));
        }
    },
    
    RISK_VERY_PASSIVE()
    {
        @Override
        public float getShotPlacementRiskFactor(Random random)
        {
            return Math.abs(TennisUtils.randomVariance(random, 4f, 1f));
        }
    },
    
    RISK_PASSIVE()
    {
        @Override
        public float getShotPlacementRiskFactor(Random random)
        {
            return Math.abs(TennisUtils.randomVariance(random, 2.5f, 1f));
        }
    },
    
    RISK_SEMI_PASSIVE()
    {
        @Override
        public float getShotPlacementRiskFactor(Random random)
        {
            return Math.abs(TennisUtils.randomVariance(random, 1.25f, 1f));
        }
    },
    
    RISK_SEMI_AGG()
    {
        @Override
        public float getShotPlacementRiskFactor(Random random)
        {
            return Math.abs(TennisUtils.randomVariance(random, 0.75f, 1f));
        }
    },
    
    RISK_AGG()
    {
        @Override
        public float getShotPlacementRiskFactor(Random random)
        {
            return Math.abs(TennisUtils.randomVariance(random, 0.50f, 1f));
        }
    },
    
    RISK_VERY_AGG()
    {
        @Override
        public float getShotPlacementRiskFactor(Random random)
        {
            return Math.abs(TennisUtils.randomVariance(random, 0.25f, 1f));
        }
    };
    
    public abstract float getShotPlacementRiskFactor(Random random);
}
