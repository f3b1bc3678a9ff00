/*
 * Picks where a player should run to meet the ball. It starts at the ball's peak after its second
 * bounce, then widens the search by stepping one candidate earlier and one later in the ball's
 * flight each pass. For every candidate it runs a cloned player until the clone reaches the ball's
 * court position, then keeps the candidate with the smallest miss. The search ends when a
 * candidate is reached in time, the pass limit is hit, or the latest candidate no longer has
 * exactly one bounce and has not hit the stand. The best target found is then given to the real
 * player, together with the same reaction delay.
 */
package com.quavolia.tennis.gamemodel;

import java.math.BigDecimal;

import org.bellevo.util.BeelineLogger;
import org.bellevo.util.Point;

public class ChaseBallEvaluator {

	public static final boolean EXTRA_LOGGING = false;

	private final static BigDecimal DELTA_CHASE_STEP_MULTIPLIER = new BigDecimal(4);
	/**
	 * Each pass moves the earlier candidate back by 4/60 and the later one forward by 4/60, about
	 * 0.0667 each. After 39 stepping passes the search spans about 2.6 on each side of the start.
	 */
	private final static BigDecimal DELTA_CHASE_STEP = new BigDecimal(1f / 60f).multiply(DELTA_CHASE_STEP_MULTIPLIER);
	/**
	 * The first pass tests only the starting point, so at most 1 + 39 × 2 = 79 candidates are
	 * simulated.
	 */
	private static final int CHASE_ITERATION_LIMIT = 40;
	
	private final TennisMatchPlayer tennisMatchPlayer;
	private final TennisMatch tennisMatch;
	private final TennisCourt tennisCourt;
	private final TennisBall ball;

	public ChaseBallEvaluator(TennisMatchPlayer tennisMatchPlayer,
	TennisMatch tennisMatch, TennisCourt tennisCourt, TennisBall ball) {
		this.tennisMatchPlayer = tennisMatchPlayer;
		this.tennisMatch = tennisMatch;
		this.tennisCourt = tennisCourt;
		this.ball = ball;
	}
	
	void chaseBallAndSetTarget() {
		
		
		
		// The player chases only a ball that has already been hit, or one before the first hit if
		// the match allows moving then.
		if (ball.getHits() > 0 || tennisMatch.canMoveBeforeFirstHit()) {
			Player player = tennisMatchPlayer.getPlayer();
			TennisBall ballAtTarget;
			// start from the ball's peak after its second bounce
			ballAtTarget = ball.getSecondBouncePeakAtInstant(tennisMatch, tennisCourt, tennisMatchPlayer);
			float ballDeltaInPositionToChaseLater = ballAtTarget.getDeltaSinceHit();
			float ballDeltaInPositionToChaseEarlier = ballAtTarget.getDeltaSinceHit();
			
			// The reaction delay is drawn once, so every candidate is judged with the same delay.
			float delayToMove = player.getPlayerReactionAttribute().getNextReaction(tennisMatchPlayer.getRandom());
			
			TennisMatchPlayerTarget bestResult = null;
			
			boolean bail=false;
			int iteration=0;
			do {
				if(iteration!=0) {
					ballDeltaInPositionToChaseEarlier -= DELTA_CHASE_STEP.floatValue();
					ballAtTarget = ball.getBallAtDeltaSinceHitInstant(tennisMatch, tennisCourt, tennisMatchPlayer, ballDeltaInPositionToChaseEarlier);
					TennisMatchPlayerTarget currentResult = getResultForTarget(false, ballAtTarget, delayToMove);
					if(isResultBetterThanBestResult(currentResult, bestResult)) {
						bestResult = currentResult;
					}
					// since chasing earlier..lets chase later too..
					ballDeltaInPositionToChaseLater += DELTA_CHASE_STEP.floatValue();
					ballAtTarget = ball.getBallAtDeltaSinceHitInstant(tennisMatch, tennisCourt, tennisMatchPlayer, ballDeltaInPositionToChaseLater);
					currentResult = getResultForTarget(false, ballAtTarget, delayToMove);
					if(isResultBetterThanBestResult(currentResult, bestResult)) {
						bestResult = currentResult;
					}
				} else {
					// Only the starting candidate is built with the waiting-for-ball flag set.
					TennisMatchPlayerTarget currentResult = getResultForTarget(true, ballAtTarget, delayToMove);
					if(isResultBetterThanBestResult(currentResult, bestResult)) {
						bestResult = currentResult;

					}
				}
				iteration++;
				// The bounce and stand test uses the most recently evaluated candidate, which
				// after the first pass is the later one.
				if(iteration>=ChaseBallEvaluator.CHASE_ITERATION_LIMIT || 
						(ballAtTarget.getBounces()!=1 && !ballAtTarget.hasHitStand())) {
					bail = true;
					BeelineLogger.log(this, "Giving up trying to chase ball with " + ballAtTarget.getBounces() + " bounces after " + iteration +  "/" + ChaseBallEvaluator.CHASE_ITERATION_LIMIT + " iterations, can't reach target, run to the closest you can get!");
				}
			} while (!bail && !bestResult.hasReachedBallInTime());
			
			if(bestResult.hasReachedBallInTime()) {
				BeelineLogger.log(this, player.getName() +" found route to hit ball in " + iteration + " iterations" );
			}
				
			// The player is given the closest candidate found, even when none was reached in time.
			tennisMatchPlayer.setTargetForAShot(bestResult, delayToMove);

		}
	}



	/**
	 * The first candidate always wins. After that, a candidate replaces the best only if it misses
	 * by less and its ball has not hit the stand.
	 */
	private boolean isResultBetterThanBestResult(
			TennisMatchPlayerTarget currentResult,
			TennisMatchPlayerTarget bestResult) {
		return bestResult==null || (bestResult.getMissedBallByDelta()>currentResult.getMissedBallByDelta() && !currentResult.getBallAtTarget().hasHitStand());
	}

	/**
	 * Builds a target at the ball's court position, gives it to a fake clone of the player, and
	 * advances the clone in 1/60 steps until it reports reaching the target. The summed time, for
	 * example 30 steps giving 0.5, is returned as the move time in a new target.
	 */
	private TennisMatchPlayerTarget getResultForTarget(boolean playerIsWaitingForBall, 
			TennisBall ballAtTarget, float delayToMove) {
		float deltaToMovePlayerToTarget = 0;

		TennisMatchPlayerTarget tennisMatchPlayerTarget;
		TennisMatchPlayer playerClone;
		
		try {
			playerClone = (TennisMatchPlayer) tennisMatchPlayer.cloneProxy();
			playerClone.setFakeInstance(true);
			
			// The simulation acts on a clone of the ball rather than on the ball field itself.
			TennisBall ballClone = (TennisBall) ball.clone();
			float stepDelta = 1f / 60f;
			
			tennisMatchPlayerTarget = new TennisMatchPlayerTarget(new Point(ballAtTarget.getCourtX(), ballAtTarget.getCourtY()), ballAtTarget);
			playerClone.setTargetForAShot(tennisMatchPlayerTarget, delayToMove);
			
			TennisMatchPlayerState currentState = tennisMatchPlayer.getState();
			
			TennisMatchPlayerState newState = new TennisMatchPlayerState();
			// The clone starts from the live player's reaction delay and position, so its run is
			// measured from where the player actually is.
			newState.addState(currentState.getReactionDelay(), currentState.getX(), currentState.getY());
			playerClone.setState(newState);
			
			while (!playerClone.isAtTarget()) {
				// Just go through to catchball..
				playerClone.act(stepDelta, tennisMatch, tennisCourt, ballClone, false);
				deltaToMovePlayerToTarget += stepDelta;
			}
			
		} catch (CloneNotSupportedException e) {
			// A failed clone becomes an unchecked exception, so callers do not have to declare
			// CloneNotSupportedException.
			throw new IllegalStateException();
		}
		return new TennisMatchPlayerTarget(playerIsWaitingForBall, ballAtTarget, deltaToMovePlayerToTarget);
	}
}
