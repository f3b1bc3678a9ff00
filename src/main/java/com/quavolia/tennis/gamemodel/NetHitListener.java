/*
 * Callback for objects notified when a ball hits the net.
 */
package com.quavolia.tennis.gamemodel;

public interface NetHitListener
{

	/* PUBLIC METHODS */
	
	public void onNetHit(TennisBall ball);
}
