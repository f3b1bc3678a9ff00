/*
 * Callback interface that receives a TennisBall when one is added.
 */
package com.quavolia.tennis.gamemodel;

public interface BallAddedListener {
	public void onBallAdded(TennisBall ball);
}
