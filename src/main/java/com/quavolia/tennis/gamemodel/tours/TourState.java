/*
 * Contract for holding players grouped into tour tiers: adding and removing players per tier,
 * listing them per tier or across all tiers, and looking up a player's tier and ranking.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.quavolia.tennis.gamemodel.Player;

import java.io.Serializable;
import java.util.List;

public interface TourState extends Serializable {

	void addPlayer(TourGroup tourGroup, Player player);

	boolean removePlayer(TourGroup tourGroup, Player player);

	List<Player> getAllPlayersOrderedByTour();

	List<Player> getPlayers(TourGroup tourGroup);

	List<Player> getPlayers();

	TourGroup getTour(Player player);

	int getRanking(Player player);

}
