/*
 * Callback told about a winning ball and whether player 1 hit it.
 */
package com.quavolia.tennis.gamemodel;

public interface WinnerHitListener {
	public void onWinnerHit(TennisBall ball, boolean isPlayer1);
}
