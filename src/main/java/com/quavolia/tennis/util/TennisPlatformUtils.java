/*
 * Declares the services the game needs from the platform it runs on: submitting scores to
 * leaderboards, showing leaderboards, signing in, quick matches, event logging, version details
 * and the signed-in player's identity. Leaderboard submissions and displays take the game instance
 * plus the value, location or player that selects the board.
 */
package com.quavolia.tennis.util;

import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gateway.api.TennisAPIException;

public interface TennisPlatformUtils {

	void submitToStagedHighestRatingLeaderboards(TennisGame tennisGame, int tournamentCount, int highestElo);

	void submitToAllTimeHighestRatingLeaderboards(TennisGame tennisGame, int highestElo);

	void submitToTournamentsToReachNo1Leaderboard(TennisGame tennisGame, int tournamentsUntilNumber1);

	void submitToTournamentsToGoatLeaderboard(TennisGame tennisGame, int goatTournamentMilestones);

	void submitToProTournamentsWonConsecLeaderboard(TennisGame tennisGame, int proConsecutiveTournamentsWon);

	void submitToChallengeLeaderboard(TennisGame tennisGame, int score);

	/**
	 * Tournament and player boards are chosen by the Location or Player given, matching the two
	 * showLeaderboard overloads.
	 */
	void submitToTournamentLeaderboard(TennisGame game, Location location, int score);

	void submitToPlayerLeaderboard(TennisGame game, Player player, int score);

	void processEvents(TennisGame tennisGame);

	boolean isSignedIn();

	void showAllLeaderboards(TennisGame tennisGame);

	void showLeaderboard(TennisGame game, Location location);

	void showLeaderboard(TennisGame tennisGame, Player player);

	void quickMatch(TennisGame tennisGame);

	String getVersionName();

	void signIn(TennisGame tennisGame);

	void logEvent(String key, String value);

	int getVersionCode();

	/**
	 * The player ID and name are the only members that declare TennisAPIException, so callers must
	 * handle it.
	 */
	String getPlayerId() throws TennisAPIException;

	String getPlayerName() throws TennisAPIException;

}
