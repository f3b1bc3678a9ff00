/*
 * Callback fired when a ball bounce lands inside a current target.
 */
package com.quavolia.tennis.gamemodel;

public interface TargetHitListener {
	void onTargetHit(Target targetHit);
}
