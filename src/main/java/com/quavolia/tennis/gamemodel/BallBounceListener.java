/*
 * Callback interface that receives the TennisBall that has bounced.
 */
package com.quavolia.tennis.gamemodel;

public interface BallBounceListener {
	public void onBallBounced(TennisBall ball);
}
