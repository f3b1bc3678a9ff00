package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

/**
 * The settings of one training drill: who trains, which discipline, at which level, with how many
 * balls, and where the scores go.
 */
public class TrainingConfig implements LocationConfig, Serializable {

	private static final long serialVersionUID = 1L;

	public Player player;

	/**
	 * 1 to 10, chosen in the level picker.
	 */
	public int level;

	/**
	 * Balls per session; a career replaces the default of 4 with its own count.
	 */
	public int balls = 4;

	/**
	 * True when the drill was started from a career.
	 */
	public boolean career;

	public TrainingState trainingState;

	/**
	 * Starts as the first card of the type picker, so it is set before the picker selects one.
	 */
	public TrainingType trainingType = TrainingTypeHelper.POWER;

	private Location location;

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public void setLocation(Location location) {
		this.location = location;
	}
}
