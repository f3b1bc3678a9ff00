/*
 * Steps a ShotPower one level down or up, SMASH to HARD to SOFT and back. Each method throws
 * IllegalStateException at the end of the scale, so callers such as ShotPower.canGoSofter test the
 * end first.
 */
package com.quavolia.tennis.gamemodel;

public class ShotPowerUtils {

	public static ShotPower getSofter(ShotPower currentShotPower) {
		ShotPower nextShotPower;
		if (currentShotPower.equals(ShotPower.SMASH)) {
			nextShotPower = ShotPower.HARD;
		} else if (currentShotPower.equals(ShotPower.HARD)) {
			nextShotPower = ShotPower.SOFT;
		} else {
			throw new IllegalStateException("No slower shot");
		}
		return nextShotPower;
	}

	public static ShotPower getHarder(ShotPower currentShotPower) {
		ShotPower nextShotPower;
		if (currentShotPower.equals(ShotPower.SOFT)) {
			nextShotPower = ShotPower.HARD;
		} else if (currentShotPower.equals(ShotPower.HARD)) {
			nextShotPower = ShotPower.SMASH;
		} else {
			throw new IllegalStateException("No slower shot");
		}
		return nextShotPower;
	}

}
