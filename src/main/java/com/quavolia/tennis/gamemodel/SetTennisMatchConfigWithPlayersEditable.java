/*
 * Holds match settings that can be changed, and can be serialized; its setters change the fields
 * directly. The defaults are one target set, six games per set, no sudden-death deuce, the
 * description "Match", the men's tour, new player configs and no location. getSetTennisMatch is
 * always absent and isEditable is always true, so this is a settings holder that is not tied to a
 * running match.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.quavolia.tennis.gamemodel.tours.TourGender;

import java.io.Serializable;

public class SetTennisMatchConfigWithPlayersEditable implements SetTennisMatchConfigWithPlayers, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * With the default of 1, SetMatchScore declares a winner as soon as either player wins one
	 * set.
	 */
	private int targetSets = 1;
	private int setGames = 6;
	private boolean deuceSuddenDeath;
	private String matchDescription = "Match";
	private TourGender tourGender = TourGender.MENS;
	private PlayerConfig player1Config = new PlayerConfig();
	private PlayerConfig player2Config = new PlayerConfig();
	/**
	 * Stays null until setLocation is called.
	 */
	private Location location;

	@Override
	public void setTargetSets(int targetSets) {
		this.targetSets = targetSets;
	}

	@Override
	public void setSetGames(int setGames) {
		this.setGames = setGames;
	}

	@Override
	public void setDeuceSuddenDeath(boolean deuceSuddenDeath) {
		this.deuceSuddenDeath = deuceSuddenDeath;
	}

	@Override
	public boolean isDeuceSuddenDeath() {
		return deuceSuddenDeath;
	}

	@Override
	public String getMatchDescription() {
		return matchDescription;
	}

	@Override
	public void setMatchDescription(String matchDescription) {
		this.matchDescription = matchDescription;
	}

	@Override
	public int getTargetSets() {
		return targetSets;
	}

	@Override
	public int getSetGames() {
		return setGames;
	}

	@Override
	public PlayerConfig getPlayer1Config() {
		return player1Config;
	}

	@Override
	public PlayerConfig getPlayer2Config() {
		return player2Config;
	}

	@Override
	public Optional<SetTennisMatch> getSetTennisMatch() {
		// A config that can be edited never points to a running match.
		return Optional.absent();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public void setLocation(Location location) {
		this.location = location;
	}

	@Override
	public TourGender getTourGender() {
		return tourGender;
	}

	@Override
	public void setTourGender(TourGender tourGender) {
		this.tourGender = tourGender;
	}
}
