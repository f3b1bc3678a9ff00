/*
 * Target training mode that builds four random targets for the configured level and a
 * TrainingMatchScore. Each target hit adds to the training score. The player is not repositioned
 * between shots and cannot move before the first hit.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;

import java.util.Random;

public class TargetTrainingTennisMatch extends TrainingTennisMatch {
	private static final long serialVersionUID = 1L;

	public TargetTrainingTennisMatch(Random random, TourStateCareer tourStateCareer, TennisMatchPlayer tennisMatchPlayer, TennisMatchBallMachine tennisMatchBallMachine, TrainingConfig config) {
		// All four targets come from the same Random, so a seeded Random repeats the same layout.
		super(random, tourStateCareer, tennisMatchPlayer, tennisMatchBallMachine, new TrainingMatchScore(config, tennisMatchPlayer.getPlayer(), tennisMatchBallMachine.getPlayer()), config,
				Lists.newArrayList(
						Target.generateRandomTargetForTrainingLevel(random, config.level),
						Target.generateRandomTargetForTrainingLevel(random, config.level),
						Target.generateRandomTargetForTrainingLevel(random, config.level),
						Target.generateRandomTargetForTrainingLevel(random, config.level)));

	}

	@Override
	public void resetPlayerPosition(TennisMatchPlayer tennisMatchPlayer) {

	}

	@Override
	public boolean canMoveBeforeFirstHit() {
		return false;
	}

	@Override
	public void onTargetHit(Target targetHit) {
		super.onTargetHit(targetHit);
		// Runs once per target hit, adding to the training score.
		getScore().addTrainingScore();
	}
}
