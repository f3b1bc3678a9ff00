package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.quavolia.tennis.gamemodel.tours.TourGender;

/**
 * Settings for a set-based match. When isEditable is false, the setters may ignore their input.
 */
public interface SetTennisMatchConfig extends LocationConfig {

	String getMatchDescription();

	/**
	 * The number of games which must be won before a set is won.
	 */
	int getSetGames();

	Optional<SetTennisMatch> getSetTennisMatch();

	/**
	 * Number of sets required to win the match.
	 */
	int getTargetSets();

	TourGender getTourGender();

	boolean isDeuceSuddenDeath();

	boolean isEditable();

	void setDeuceSuddenDeath(boolean deuceSuddenDeath);

	void setMatchDescription(String matchDescription);

	void setSetGames(int setGames);

	void setTargetSets(int targetSets);

	void setTourGender(TourGender tourGender);

}
