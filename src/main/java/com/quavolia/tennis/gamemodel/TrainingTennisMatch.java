/*
 * Drives a training session against a ball machine. Each started ball uses up one of the session's
 * balls, and a second bounce marks the point as over. The next act call then runs afterPoint and
 * ends the session once the balls run out or the training score reaches 4. After each point the
 * score for the configured attribute and level is written to the training state, and when both a
 * game and a career are present the career is saved.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;

import java.util.List;
import java.util.Random;

public class TrainingTennisMatch extends TargetTennisMatch<TrainingMatchScore, TrainingConfig> {

	private static final long serialVersionUID = 1L;
	
	private boolean createNewBall;
	private TourStateCareer career;

	public TrainingTennisMatch(Random random, TourStateCareer career,
			TennisMatchPlayer tennisMatchPlayer, TennisMatchBallMachine ballMachine, TrainingMatchScore score,
			TrainingConfig config, List<Target> targets) {
		super(random, tennisMatchPlayer, ballMachine, score, config, targets);
		this.career = career;
	}
	
	private Optional<TourStateCareer> getTourStateCareer() {
		return Optional.fromNullable(career);
	}

	@Override
	protected boolean shouldResetPositionAfterEveryPoint() {
		return true;
	}

	@Override
	protected boolean shouldAutoStart() {
		return false;
	}

	@Override
	public boolean canShowTargetCrosshair() {
		return false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The flag is set from onBallBounced, handled here after super.act, and then cleared so
		// afterPoint runs once per point.
		if (createNewBall) {
			afterPoint();
			createNewBall = false;
			if (!getScore().isFinished() && getScore().getBallsRemaining() == 0) {
				finishTraining();
			}
			else if (!getScore().isFinished() && getScore().getTrainingScore() == 4) {
				finishTraining();
			}
		}
	}

	@Override
	protected void afterPointGameLogic() {
		super.afterPointGameLogic();
		
		TourGroup tour = TourGroup.getTourForLevel(getConfig().level);
		boolean pointsWonSafe = tour.isTrainingPointsWonSafe();
		
		int currentScore = getConfig().trainingState.getScoreForLevel(getConfig().trainingType.getAttribute(), getConfig().level);
		int trainingScore = getScore().getTrainingScore();
		
		// With safe points the stored score never drops: a stored 3 and a session score of 1
		// stores 3, while otherwise the 1 would overwrite it.
		int scoreToStore=trainingScore;
		if (pointsWonSafe) {
			scoreToStore = Math.max(currentScore, trainingScore);
		}
		getConfig().trainingState.addScore(getConfig().trainingType.getAttribute(), getConfig().level, scoreToStore);
		
		if (getTennisGame().isPresent() && getTourStateCareer().isPresent()) {
			getTennisGame().get().saveCareer(getTourStateCareer().get());
		}
	}

	@Override
	public void setBallStarted() {
		if (getScore().getBallsRemaining() != 0) {
			// Only the first start of a ball takes one from the count, and once the count reaches
			// 0 no further ball is started.
			if (!getBall().hasStarted()) {
				getScore().reduceBallsRemaining();
			}
			super.setBallStarted();
		}
	}

	protected void spawnNextBall() {
		createNewBall = true;
	}

	@Override
	public void onBallBounced(TennisBall ball) {
		super.onBallBounced(ball);
		if (ball.getBounces() == 2) {
			spawnNextBall();
		}
	}
	
	protected void finishTraining() {
		if (canLogHumanEvent()) {
			getTennisGame().get().getPlatformUtils().logEvent("TRAINING_"+getConfig().trainingType.getAttributeName()+"_LEVEL_"+getConfig().level, ""+getScore().getTrainingScore());
		}
		getScore().setFinished();
	}
}
