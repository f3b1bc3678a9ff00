package com.quavolia.tennis.gamemodel;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class TrainingRulesTest {

    @Test
    public void injuryTakesAtLeastTwoPointsFromTheHighestLevelsFirst() {
        TrainingState state = new TrainingState();
        Injury injury = new Injury(new Random());
        state.addScore(injury.getType(), 3, 1);

        state.processInjury(new Random(), injury);

        assertEquals(2, injury.getPoints());
        assertEquals(4, state.getScoreForLevel(injury.getType(), 1));
        assertEquals(3, state.getScoreForLevel(injury.getType(), 2));
        assertEquals(0, state.getScoreForLevel(injury.getType(), 3));
    }

    @Test
    public void clubLevelsKeepTheBestDrillScoreHigherLevelsTheLatest() {
        assertEquals(3, scoreKeptAfterADrillOfOne(3));
        assertEquals(1, scoreKeptAfterADrillOfOne(6));
    }

    private static int scoreKeptAfterADrillOfOne(int level) {
        TrainingConfig config = new TrainingConfig();
        config.player = PlayerHelper.createBaseCareerPlayer();
        config.level = level;
        config.setLocation(LocationHelper.MARSEILLE);
        config.trainingState = new TrainingState();
        config.trainingState.addScore(TrainingTypeAttribute.POWER, level, 3);
        TrainingTennisMatch drill = (TrainingTennisMatch) TrainingTypeHelper.POWER.createTennisMatch(null, config, new Random());

        drill.getScore().addTrainingScore();
        drill.afterPointGameLogic();

        return config.trainingState.getScoreForLevel(TrainingTypeAttribute.POWER, level);
    }
}
