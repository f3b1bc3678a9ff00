/*
 * Three ordered power levels, SOFT, HARD and SMASH, each bundling a colour, a base power factor, a
 * hit sound, particle settings and a timing factor. The player-aware getters scale linearly from
 * SOFT's value up to this level's value by the player's power attribute fraction. So a weak
 * player's harder shots sit close to SOFT, and a full-strength player gets the listed value.
 * canGoSofter and canGoHarder check that the neighbouring level exists and is in an allowed set.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.graphics.Color;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.Set;

import org.bellevo.actors.BeelineAssetPath;

public enum ShotPower {
	/**
	 * Constructor order is colour, factor, sound, lifeHigh, emission, timing, which differs from
	 * the field order.
	 */
	SOFT(TennisAssets.YELLOW, 0.48F, TennisAssets.SOFT_SOUND, 50, 15, 0.4F),
	HARD(TennisAssets.ORANGE, 0.75F, TennisAssets.HARD_SOUND, 75, 50, 0.7F),
	SMASH(TennisAssets.DARK_ORANGE, 0.9F, TennisAssets.SMASH_SOUND, 150, 150, 1.0F);

	private final float factor;
	private final Color color;
	private BeelineAssetPath assetPath;
	private final int lifeHigh;
	private final float emissionHighForHitParticles;

	private float shotTimingFactor;

	ShotPower(Color color, float factor, BeelineAssetPath assetPath, int lifeHigh, int emissionHighForHitParticles, float shotTimingFactor) {
		this.factor = factor;
		this.color = color;
		this.assetPath = assetPath;
		this.lifeHigh = lifeHigh;
		this.emissionHighForHitParticles = emissionHighForHitParticles;
		this.shotTimingFactor = shotTimingFactor;
	}

	public BeelineAssetPath getShotSoundAssetPath() {
		return this.assetPath;
	}

	private float getPowerFactor() {
		return factor;
	}

	/**
	 * Example: HARD with fraction 0.5 gives 0.48 + (0.75 - 0.48) * 0.5 = 0.615. SOFT always yields
	 * 0.48, and with fraction 0 every level does.
	 */
	public float getPowerFactor(Player player) {
		float fractionOfMaxValue = player.getPlayerPowerAttribute().getFractionOfMaxValue();
		float gapBetweenSoftAndThisShotPower = this.getPowerFactor() - ShotPower.SOFT.getPowerFactor();
		return ShotPower.SOFT.getPowerFactor() + gapBetweenSoftAndThisShotPower * fractionOfMaxValue;
	}

	public static boolean canGoSofter(ShotPower shotPower, Set<ShotPower> validShotPowers) {
		// The SOFT check short-circuits first, so getSofter is never reached for SOFT, where it
		// would throw.
		return shotPower != ShotPower.SOFT && validShotPowers.contains(ShotPowerUtils.getSofter(shotPower));
	}

	public static boolean canGoHarder(ShotPower shotPower, Set<ShotPower> validShotPowers) {
		return shotPower != ShotPower.SMASH && validShotPowers.contains(ShotPowerUtils.getHarder(shotPower));
	}

	public Color getColor() {
		return color;
	}

	public int getLifeHigh() {
		return lifeHigh;
	}

	public float getShotTimingFactor() {
		return shotTimingFactor;
	}

	/**
	 * Same interpolation as getPowerFactor. Example: SMASH with fraction 0.5 gives 0.4 + (1.0 -
	 * 0.4) * 0.5 = 0.7.
	 */
	public float getShotTimingFactor(Player player) {
		float fractionOfMaxValue = player.getPlayerPowerAttribute().getFractionOfMaxValue();
		float gapBetweenSoftAndThisShotPower = this.getShotTimingFactor() - ShotPower.SOFT.getShotTimingFactor();
		return ShotPower.SOFT.getShotTimingFactor() + gapBetweenSoftAndThisShotPower * fractionOfMaxValue;
	}

	public float getEmissionHighForHitParticles() {
		return this.emissionHighForHitParticles;
	}
}
