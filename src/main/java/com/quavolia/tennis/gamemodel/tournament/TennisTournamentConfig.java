/*
 * Holds the settings a TennisTournament is built from: public fields for gender, seeding, tour
 * group and draw size, the human player's config, and the per-match settings copied into each
 * SetTennisMatch.
 */
package com.quavolia.tennis.gamemodel.tournament;

import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfig;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourGroup;

import java.io.Serializable;

public class TennisTournamentConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	public TourGender tourGender = TourGender.MENS;
	public boolean seeded  = true;
	public TourGroup tourGroup = TourGroup.PRO; 
	/**
	 * Must be 4, 8, 16 or 32, or the TennisTournament constructor throws; the default 16 gives 4
	 * rounds.
	 */
	public int size = 16;
	private PlayerConfig player = new PlayerConfig();
	private final SetTennisMatchConfig setTennisMatchConfig;
	
	public TennisTournamentConfig() {
		super();
		player.playerHuman = true;

		// Force player setting, tournaments always have players
		setTennisMatchConfig = new SetTennisMatchConfigWithPlayersEditable();
	}

	public PlayerConfig getHumanPlayerConfig() {
		return player;
	}
	public SetTennisMatchConfig getSetTennisMatchConfig() {
		return setTennisMatchConfig;
	}
}
