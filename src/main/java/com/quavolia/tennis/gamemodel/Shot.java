/*
 * Turns an aim given as two angles in degrees, plus a power level, into a 3D velocity for the
 * ball. The speed scale is fixed at construction from Constants.MAX_SHOT_POWER and the power
 * factor that ShotPower works out for the player. The angle offsets start at zero and change only
 * through setAngleVarianceWithTiming, so call it before reading velocities if timing should skew
 * the shot. getXv, getYv and getZv each combine the sine or cosine of the varied angles with that
 * scale.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.io.Serializable;
import java.util.Random;

import org.bellevo.util.BeelineLogger;
import org.bellevo.util.Point;

public class Shot implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Offsets in degrees, added to the base angles; they stay 0 until setAngleVarianceWithTiming
	 * runs, so the raw aim is used until then.
	 */
	private float xAxisAngleVariance;
	private float yAxisAngleVariance;
	private Optional<Point> originalTarget;

	private final ShotPower shotPower;
	private final float xAxisAngle;
	private final float yAxisAngle;
	private final float shotPowerFloat;
	private final boolean bottomPlayer;

	public Shot(float xAxisAngle, float yAxisAngle, TennisMatchPlayer tennisMatchPlayer, ShotPower shotPower, boolean bottomPlayer) {
		this(Optional.<Point>absent(), xAxisAngle, yAxisAngle, tennisMatchPlayer, shotPower, bottomPlayer);
	}

	public Shot(Optional<Point> originalTarget, float xAxisAngle, float yAxisAngle, TennisMatchPlayer tennisMatchPlayer, ShotPower shotPower, boolean bottomPlayer) {
		this.originalTarget = originalTarget;
		this.shotPower = shotPower;
		this.xAxisAngle = xAxisAngle;
		this.yAxisAngle = yAxisAngle;
		// The speed scale is fixed here, so later angle offsets redirect the ball but never change
		// this multiplier.
		this.shotPowerFloat = Constants.MAX_SHOT_POWER * shotPower.getPowerFactor(tennisMatchPlayer.getPlayer());
		this.bottomPlayer = bottomPlayer;
	}

	public Optional<Point> getOriginalTarget() {
		return originalTarget;
	}

	/**
	 * Each call draws two fresh offsets from rand and replaces the earlier ones rather than adding
	 * to them.
	 */
	public void setAngleVarianceWithTiming(Random rand, float timingError) {
		this.xAxisAngleVariance = TennisUtils.randomVariance(rand, timingError);
		this.yAxisAngleVariance = TennisUtils.randomVariance(rand, timingError);
		if (Constants.LOG_SHOT_ATTEMPTS) {
			BeelineLogger.log(this, "\t xAxisAngleVariance: " + xAxisAngleVariance + ", yAxisAngleVariance: " + yAxisAngleVariance);
		}
	}

	public float getXv() {
		return (float) (getSinOfXAngleWithVariance() * shotPowerFloat);
	}

	public float getYv() {
		// The sign flips the forward direction by which side hits, bottom positive and top
		// negative. Example: x angle 30 and y angle 0 with scale p give Xv 0.5p, Yv ±0.866p and Zv
		// 0.
		return (float) ((bottomPlayer ? 1 : -1) * getCosOfXAngleWithVariance() * getCosOfYAngleWithVariance() * shotPowerFloat);
	}

	public float getZv() {
		return (float) (getSinOfYAngleWithVariance() * shotPowerFloat);
	}

	private double getSinOfXAngleWithVariance() {
		return Math.sin(Math.toRadians(getXAxisAngleWithVariance()));
	}

	private double getCosOfXAngleWithVariance() {
		return Math.cos(Math.toRadians(getXAxisAngleWithVariance()));
	}


	private double getSinOfYAngleWithVariance() {
		return Math.sin(Math.toRadians(getYAxisAngleWithVariance()));
	}

	private double getCosOfYAngleWithVariance() {
		return Math.cos(Math.toRadians(getYAxisAngleWithVariance()));
	}

	/**
	 * These varied angles are also what multiplayer messages carry, so a peer gets the
	 * already-skewed direction.
	 */
	public float getXAxisAngleWithVariance() {
		return xAxisAngle + xAxisAngleVariance;
	}

	public float getYAxisAngleWithVariance() {
		return yAxisAngle + yAxisAngleVariance;
	}

	public ShotPower getShotPower() {
		return shotPower;
	}
}
