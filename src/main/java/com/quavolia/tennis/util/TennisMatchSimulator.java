/*
 * Plays a SetTennisMatch without a screen by stepping its simulation in fixed time steps, one
 * point at a time, until the score names a winner. A main routine uses it to play 400
 * computer-controlled one-set matches between two identically built players and logs each winner
 * and a win tally per player. The simulator registers itself as a listener on the match score in
 * its constructor. onScoreChanged sets a flag that runNextPoint clears before stepping and checks
 * after each step, which is how a point's end is detected.
 */
package com.quavolia.tennis.util;

import com.google.common.base.Optional;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Nationality;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.PlayerShotNetClearanceFactor;
import com.quavolia.tennis.gamemodel.PlayerShotPlacementRiskFactor;
import com.quavolia.tennis.gamemodel.PlayerShotTimingFactor;
import com.quavolia.tennis.gamemodel.ScoreChangedListener;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourStateTransient;

import java.util.List;
import java.util.Random;

import org.bellevo.util.BeelineLogger;

public class TennisMatchSimulator implements ScoreChangedListener {
	private final SetTennisMatch tennisMatch;
	/**
	 * Cleared at the start of each point and set by onScoreChanged; it is the only exit condition
	 * of the stepping loop.
	 */
	private boolean scoreChangedFired;
	
	public TennisMatchSimulator(SetTennisMatch tennisMatch) {
		this(tennisMatch, 1);
	}
	/**
	 * Registers this simulator on the match's score, so the match must already have its score when
	 * this runs; the multiplier is handed to the match unchanged.
	 */
	public TennisMatchSimulator(SetTennisMatch tennisMatch, int pointsMultiplier) {
		this.tennisMatch = tennisMatch;
		this.tennisMatch.setPointsMultiplier(pointsMultiplier);
		this.tennisMatch.getScore().addScoreChangeListener(this);
	}
	
	public void runNextPoint() {
		scoreChangedFired = false;
		// The do-while always takes at least one step, and returns only once a score change has
		// fired; a match that never changes its score would keep this loop running.
		do {
			// Each step advances the match by a fixed 1/60 of a second, independent of real time,
			// so a simulation runs as fast as the processor allows.
			tennisMatch.act(1f/60f);
		} while (!scoreChangedFired);
		BeelineLogger.log(this, getScoreString());
	}
	
	public void runTillEnd() {
		// The winner is checked only after a whole point has been played.
		do {
			runNextPoint();
		} while (!tennisMatch.getScore().getWinner().isPresent());
	}
	
	@Override
	public void onScoreChanged(Optional<String> text) {
		scoreChangedFired = true;
	}
	
	private String getScoreString() {
		Player p1 = tennisMatch.getTennisCourt().getBottomPlayer().getPlayer();
		Player p2 = tennisMatch.getTennisCourt().getTopPlayer().getPlayer();
		// Produces a banner line, then one line per player of name followed by that player's score
		// string, bottom player first.
		return "\n********************\n" + p1.getName() + " " + tennisMatch.getScore().getScoreString(p1) + "\n" + p2.getName() + " " + tennisMatch.getScore().getScoreString(p2);
	}
	
	//// STATIC 
	
	public static void main(String[] args) {
		Random random = new Random();
		int constantIncrements = 1;
		int repititions = 1;
		int matchesToSim = 400;
		// Both players get the same ratings and positioning factor, so the summary compares two
		// identical players.
		Player p1 = createPlayer("P1", 40, 40, 40, 40, 1f);
		Player p2 = createPlayer("P2", 40, 40, 40, 40, 1f);
		
		for (int inc = 0; inc < constantIncrements; inc++) {
			for (int reps = 0; reps < repititions; reps++) {
				List<SetTennisMatch> matches = Lists.newArrayList();
				for (int i = 0 ; i < matchesToSim ; i ++) {
					PlayerConfig player1Config = new PlayerConfig();
					player1Config.player = p1;
					player1Config.playerHuman = false;
					PlayerConfig player2Config = new PlayerConfig();
					player2Config.player = p2;
					player2Config.playerHuman = false;
					
					// Alternates the argument order: on even i, t1 (built with true) is passed
					// first, and on odd i, t2 is.
					boolean even = i % 2 == 0;
					TennisMatchPlayer t1 = new TennisMatchPlayer(random, player1Config, true);
					TennisMatchPlayer t2 = new TennisMatchPlayer(random, player2Config, false);
					SetTennisMatchConfigWithPlayers config = new SetTennisMatchConfigWithPlayersEditable();
					config.setLocation(LocationHelper.NEW_YORK);
					// One target set of two games with sudden-death deuce keeps each simulated
					// match short.
					config.setTargetSets(1);
					config.setDeuceSuddenDeath(true);
					config.setSetGames(2);
					// Logging is off while the match runs, so only the one result line per match
					// and the best-shot lines that BestShotEvaluator forces get written.
					BeelineLogger.setEnabled(false);
					SetTennisMatch match = new SetTennisMatch(random, even ? t1 : t2, even ? t2 : t1, config, new TourStateTransient(TourGender.MENS));
					new TennisMatchSimulator(match, 8).runTillEnd();
					BeelineLogger.setEnabled(true);
					// get() has a value here because runTillEnd only returns once the score
					// reports a winner.
					BeelineLogger.log("Simulator", (i + 1) + " " + match.getScore().getWinner().get().getName());
					matches.add(match);
				}
				for (SetTennisMatch match : matches) {
				}
				BeelineLogger.log("Summary", getLogMessage(p1, matches));
				BeelineLogger.log("Summary", getLogMessage(p2, matches));
			}
		}
	}

	private static String getLogMessage(Player player, List<SetTennisMatch> matches) {
		// Counts the matches whose winner equals this player and prefixes the count with the
		// current stage-2 positioning constant, e.g. "<constant>: 212 : P1".
		return Constants.STAGE2_POSITIONING_MULTIPLIER + ": " + Collections2.filter(matches, input -> input.getScore().getWinner().get().equals(player)).size() + " : " + player.getName();
	}
	
	private static Player createPlayer(String name, int power, int speed, int reactions, int footwork, float stage2Positioning) {
		// The name is passed both as the name and the third argument, and the four ratings are
		// passed in the order footwork, speed, reactions, power, unlike this method's parameter
		// order.
		Player player = PlayerHelper.create(name, Nationality.UK, name, 20, PlayerShotNetClearanceFactor.CLEAR_AGG, PlayerShotTimingFactor.TIMING_PERFECT
				, PlayerShotPlacementRiskFactor.RISK_VERY_AGG, footwork, speed, reactions, power);
		player.setStage2PositioningFactor(stage2Positioning);
		return player;
	}

	
}
