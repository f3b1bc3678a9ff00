/*
 * Callback run after a hit, given the match, court, player, ball and shot.
 */
package com.quavolia.tennis.gamemodel;

public interface BallHitListener {
	public void afterBallHit(TennisMatch match, TennisCourt court, TennisMatchPlayer tennisMatchPlayer, 
			TennisBall ball, Shot shot);
}
