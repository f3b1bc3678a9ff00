/*
 * A placeholder score entity that has no winner, shows an empty score string, and returns null
 * instead of a child list.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;

import java.util.List;

public class DummyScore extends AbstractMatchScoreEntity {

	

	private static final long serialVersionUID = 1L;

	public DummyScore(Player player1, Player player2) {
		super(player1, player2);
	}

	@Override
	public List<? extends AbstractMatchScoreEntity> getChildScoreEntities() {
		// Callers must handle this null, because the base class getScore iterates over the result.
		return null;
	}

	@Override
	public Optional<Player> getWinner() {
		return Optional.<Player>absent();
	}

	@Override
	public String getScoreString(Player player) {
		return "";
	}

	

}
