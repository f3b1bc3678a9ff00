/*
 * Checks three training rules in the game model: how an injury takes points out of a
 * TrainingState, how a drill scoring one point updates a level's stored power score, and that the
 * ball machine still returns a ball from a spot where it has no clean shot. The drill helper
 * builds a full TrainingConfig around a fresh TrainingState and finishes one point through
 * afterPointGameLogic. The test then reads the result back from that same TrainingState.
 */
package com.quavolia.tennis.gamemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Random;

import org.junit.Test;

public class TrainingRulesTest {

    @Test
    public void injuryTakesAtLeastTwoPointsFromTheHighestLevelsFirst() {
        TrainingState state = new TrainingState();
        Injury injury = new Injury(new Random());
        state.addScore(injury.getType(), 3, 1);

        state.processInjury(new Random(), injury);

        // The injury reports two points and leaves level 3 at zero while levels 1 and 2 still hold
        // points, so the loss reaches the top level before the lower ones.
        assertEquals(2, injury.getPoints());
        assertEquals(4, state.getScoreForLevel(injury.getType(), 1));
        assertEquals(3, state.getScoreForLevel(injury.getType(), 2));
        assertEquals(0, state.getScoreForLevel(injury.getType(), 3));
    }

    @Test
    public void clubLevelsKeepTheBestDrillScoreHigherLevelsTheLatest() {
        // Both levels start with 3 stored, and then a drill scoring one is played: level 3 keeps
        // the higher 3, while level 6 is overwritten with 1.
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
        // The first argument is null here. The cast depends on the power training type building a
        // TrainingTennisMatch.
        TrainingTennisMatch drill = (TrainingTennisMatch) TrainingTypeHelper.POWER.createTennisMatch(null, config, new Random());

        // One training point is scored, and then the after-point step writes the drill's score
        // into the configured level of config.trainingState.
        drill.getScore().addTrainingScore();
        drill.afterPointGameLogic();

        return config.trainingState.getScoreForLevel(TrainingTypeAttribute.POWER, level);
    }

    @Test(timeout = 60000)
    public void aBallMachineWithNoCleanShotAtItsFixedTargetStillPlaysOne() {
        // Seed 1 makes the random choices repeat from run to run. The timeout turns a hit search
        // that never ends into a failure instead of a hang.
        Random random = new Random(1);
        PlayerConfig human = new PlayerConfig();
        human.player = PlayerHelper.getPerfectPlayer();
        human.playerHuman = true;
        PlayerConfig machineConfig = new PlayerConfig();
        machineConfig.player = PlayerHelper.getPerfectPlayer();
        TennisMatchBallMachine machine = new TennisMatchBallMachine(random, machineConfig);
        TrainingConfig london = new TrainingConfig();
        london.setLocation(LocationHelper.LONDON);
        TutorialTennisMatch tutorial = new TutorialTennisMatch(random, new TennisMatchPlayer(random, human, true), machine, london);
        // A low ball just over the net, from where the soft serve to the fixed target never lands clean
        TennisBall ball = tutorial.getBall();
        ball.setCourtPositionAndResetAcceleration(0f, 0.2f, 0.05f);
        ball.setPreviousCourtPositionToCurrentCourtPosition();

        machine.tryToHitBall(tutorial, tutorial.getTennisCourt(), ball);

        // A single hit, credited to the machine, shows that it struck the ball even though it had
        // no clean option.
        assertEquals(1, ball.getHits());
        assertSame(machine, ball.getLastHitBy());
    }
}
