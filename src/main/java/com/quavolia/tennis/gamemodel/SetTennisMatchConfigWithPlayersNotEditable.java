/*
 * A read-only view of a running match's configuration. Each getter forwards to the match's current
 * config at call time, so the values follow that config, and each setter does nothing.
 * getSetTennisMatch returns the wrapped match and isEditable returns false.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.quavolia.tennis.gamemodel.tours.TourGender;

public class SetTennisMatchConfigWithPlayersNotEditable implements SetTennisMatchConfigWithPlayers {
	private final SetTennisMatch setTennisMatch;

	public SetTennisMatchConfigWithPlayersNotEditable(SetTennisMatch setTennisMatch) {
		// The match is not checked for null; with a null match, every getter throws a
		// NullPointerException.
		this.setTennisMatch = setTennisMatch;
	}

	/**
	 * Setter calls are accepted but ignored, so a caller that changes values through this view
	 * sees no effect.
	 */
	@Override
	public void setTargetSets(int targetSets) {
		// read only
	}

	@Override
	public void setSetGames(int setGames) {
		// read only
	}

	@Override
	public void setDeuceSuddenDeath(boolean deuceSuddenDeath) {
		// read only
	}

	@Override
	public boolean isDeuceSuddenDeath() {
		return setTennisMatch.getConfig().isDeuceSuddenDeath();
	}

	@Override
	public TourGender getTourGender() {
		return setTennisMatch.getConfig().getTourGender();
	}

	@Override
	public void setTourGender(TourGender gender) {
		// read only
	}

	@Override
	public String getMatchDescription() {
		return setTennisMatch.getConfig().getMatchDescription();
	}

	@Override
	public void setMatchDescription(String matchDescription) {
		// read only
	}

	@Override
	public int getTargetSets() {
		return setTennisMatch.getConfig().getTargetSets();
	}

	@Override
	public int getSetGames() {
		return setTennisMatch.getConfig().getSetGames();
	}

	@Override
	public PlayerConfig getPlayer1Config() {
		return setTennisMatch.getConfig().getPlayer1Config();
	}

	@Override
	public PlayerConfig getPlayer2Config() {
		return setTennisMatch.getConfig().getPlayer2Config();
	}

	@Override
	public Optional<SetTennisMatch> getSetTennisMatch() {
		// This is the only way to reach the wrapped match through the config interface.
		return Optional.of(setTennisMatch);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public Location getLocation() {
		return setTennisMatch.getConfig().getLocation();
	}

	@Override
	public void setLocation(Location location) {
		// read only
	}
}
