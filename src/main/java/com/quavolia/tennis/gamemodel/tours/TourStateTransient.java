/*
 * Holds one gender's tour state in memory: a single ordered list of 48 players, a ranking points
 * map, a current-tournament slot for each of the PRO, ACE and CLUB groups, a tournament counter
 * and a shared random source. The constructor fills the list group by group, with sixteen fixed
 * players for PRO and then sixteen created players each for ACE and CLUB. It then seeds each
 * player's points from four results, one per location, and finally sorts the list by points. Group
 * membership is not stored anywhere: getTour and getPlayers(TourGroup) work it out from a player's
 * position in the list, so any re-sort or removal can move players between groups. Points for
 * created players are seeded by list index, so that must happen before the sort, while the indexes
 * still match insertion order.
 */
package com.quavolia.tennis.gamemodel.tours;

import static com.quavolia.tennis.gamemodel.PlayerShotNetClearanceFactor.CLEAR_AGG;
import static com.quavolia.tennis.gamemodel.PlayerShotNetClearanceFactor.CLEAR_PASSIVE;
import static com.quavolia.tennis.gamemodel.PlayerShotNetClearanceFactor.CLEAR_RANDOM;
import static com.quavolia.tennis.gamemodel.PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG;
import static com.quavolia.tennis.gamemodel.PlayerShotPlacementRiskFactor.RISK_AGG;
import static com.quavolia.tennis.gamemodel.PlayerShotPlacementRiskFactor.RISK_PASSIVE;
import static com.quavolia.tennis.gamemodel.PlayerShotPlacementRiskFactor.RISK_RANDOM;
import static com.quavolia.tennis.gamemodel.PlayerShotPlacementRiskFactor.RISK_SEMI_AGG;
import static com.quavolia.tennis.gamemodel.PlayerShotTimingFactor.TIMING_GOOD;
import static com.quavolia.tennis.gamemodel.PlayerShotTimingFactor.TIMING_GREAT;
import static com.quavolia.tennis.gamemodel.PlayerShotTimingFactor.TIMING_POOR;
import static com.quavolia.tennis.gamemodel.PlayerShotTimingFactor.TIMING_RANDOM;
import static com.quavolia.tennis.util.TennisUtils.FINAL;
import static com.quavolia.tennis.util.TennisUtils.QUARTER;
import static com.quavolia.tennis.util.TennisUtils.R16;
import static com.quavolia.tennis.util.TennisUtils.SEMI;
import static com.quavolia.tennis.util.TennisUtils.WINNER;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Nationality;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.util.Constants;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * The getters hand out the live list, map and points map rather than copies, so changes made by
 * callers show up in this state at once.
 */
public class TourStateTransient implements TourState {

	/**
	 * Fixed version used by Java serialization, so saved instances can still be read after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Taken from Constants when the object is built and only read through getStartYear in this
	 * class.
	 */
	private int startYear = Constants.CAREER_START_YEAR;
	
	/**
	 * Starts at zero and changes only through incrementTournamentCount.
	 */
	private int tournamentCount = 0;
	/**
	 * Unseeded generator that callers share through getRandom, so each instance gives a different
	 * sequence unless a caller reseeds it.
	 */
	private Random random = new Random();
	/**
	 * The constructor puts all three groups in with null values, so the key set that getTours
	 * returns lists them before any tournament is stored; a value stays null until a caller puts a
	 * tournament through the map returned by getCurrentTournaments.
	 */
	private Map<TourGroup, TennisTournament> currentTournaments = Maps.newHashMap();
	/**
	 * Holds each player's point contributions per location; reorderRankings and toString read
	 * current totals from it.
	 */
	private final RankingPointsMap rankingPointsMap;
	private final TourGender gender;
	/**
	 * Once construction is done this is in ranking order, and a player's index decides both its
	 * ranking and its group.
	 */
	private final List<Player> players;
	
	/**
	 * Builds the starting field in a fixed order: the group slots, then players in strict group
	 * order, then points, then the sort. Any gender other than MENS takes the second branch, and a
	 * null gender throws NullPointerException at the equals call.
	 */
	public TourStateTransient(TourGender gender) {
		currentTournaments.put(TourGroup.PRO, null);
		currentTournaments.put(TourGroup.ACE, null);
		currentTournaments.put(TourGroup.CLUB, null);
		rankingPointsMap = new RankingPointsMap();
		this.gender = gender;
		players = Lists.newArrayList();
		// Created players get string ids counting up from this value, so the thirty-two created
		// players in either branch get the ids 1000000 to 1000031.
		int startId = 1000000;
		if (gender.equals(TourGender.MENS)) {
			// The sixteen fixed PRO players take positions 0 to 15, ahead of every created player,
			// which the index-based seeding further down relies on.
			addPlayer(TourGroup.PRO, PlayerHelper.RAFA);
			addPlayer(TourGroup.PRO, PlayerHelper.ROGER);
			addPlayer(TourGroup.PRO, PlayerHelper.NOVAK);
			addPlayer(TourGroup.PRO, PlayerHelper.JUAN);
			addPlayer(TourGroup.PRO, PlayerHelper.ALEX);
			addPlayer(TourGroup.PRO, PlayerHelper.MARIN);
			addPlayer(TourGroup.PRO, PlayerHelper.DOM);
			addPlayer(TourGroup.PRO, PlayerHelper.GRIGOR);
			addPlayer(TourGroup.PRO, PlayerHelper.KEVIN);
			addPlayer(TourGroup.PRO, PlayerHelper.ISNER);
			addPlayer(TourGroup.PRO, PlayerHelper.DAVID_G);
			addPlayer(TourGroup.PRO, PlayerHelper.KEI);
			addPlayer(TourGroup.PRO, PlayerHelper.JACK);
			addPlayer(TourGroup.PRO, PlayerHelper.KYLE);
			addPlayer(TourGroup.PRO, PlayerHelper.NICK);
			addPlayer(TourGroup.PRO, PlayerHelper.ANDY);
			// Points for the fixed players are looked up by the player object, not by index, so
			// the order of these calls does not matter. Each call's four values are the steps for
			// the PRO tour's locations 0 to 3.
			addRankingPoints(TourGroup.PRO, PlayerHelper.NOVAK, R16, QUARTER, WINNER, WINNER);
			addRankingPoints(TourGroup.PRO, PlayerHelper.RAFA, QUARTER, WINNER, SEMI, SEMI);
			addRankingPoints(TourGroup.PRO, PlayerHelper.ROGER, WINNER, R16, QUARTER, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.JUAN, R16, SEMI, QUARTER, FINAL);
			addRankingPoints(TourGroup.PRO, PlayerHelper.ALEX, R16, QUARTER, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.MARIN, FINAL, QUARTER, R16, QUARTER);
			addRankingPoints(TourGroup.PRO, PlayerHelper.DOM, R16, FINAL, R16, QUARTER);
			addRankingPoints(TourGroup.PRO, PlayerHelper.GRIGOR, QUARTER, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.KEVIN, R16, R16, FINAL, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.ISNER, R16, R16, SEMI, QUARTER);
			addRankingPoints(TourGroup.PRO, PlayerHelper.DAVID_G, R16, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.KEI, R16, R16, QUARTER, SEMI);
			addRankingPoints(TourGroup.PRO, PlayerHelper.JACK, R16, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.KYLE, SEMI, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.NICK, R16, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.ANDY, R16, R16, R16, R16);
			// Created ACE players take positions 16 to 31 in the order they are added here; moving
			// one would make it receive another row's seeded points.
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.DENMARK, "G. Hlynka", 21, CLEAR_AGG, TIMING_GOOD,
					RISK_AGG, 28, 30, 32, 31));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.RUSSIA, "R. Sanicola", 24, CLEAR_SEMI_AGG, TIMING_GREAT,
					RISK_SEMI_AGG, 22, 24, 30, 34));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "E. Allyn", 31, CLEAR_RANDOM, TIMING_GOOD,
					RISK_AGG, 24, 27, 28, 23));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.CHINA, "A. Lim", 33, CLEAR_SEMI_AGG, TIMING_GOOD,
					RISK_AGG, 21, 23, 24, 26));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.FRANCE, "J. Hellmiss", 19, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_AGG, 20, 26, 27, 22));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.GERMANY, "I. Fader", 23, CLEAR_SEMI_AGG, TIMING_GREAT,
					RISK_SEMI_AGG, 24, 22, 23, 28));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.ARGENTINA, "P. Cheadle", 30, CLEAR_RANDOM, TIMING_GREAT,
					RISK_SEMI_AGG, 19, 21, 22, 30));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.UK, "D. Hendrix", 25, CLEAR_PASSIVE, TIMING_GOOD,
					RISK_AGG, 20, 29, 19, 21));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.GERMANY, "G. Ostrower", 27, CLEAR_AGG, TIMING_RANDOM,
					RISK_RANDOM, 17, 31, 26, 25));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.SPAIN, "F. Tappan", 28, CLEAR_PASSIVE, TIMING_GOOD,
					RISK_RANDOM, 18, 21, 27, 19));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.LATVIA, "E. Konz", 23, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_SEMI_AGG, 19, 20, 20, 21));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.FRANCE, "K. Dumas", 20, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_RANDOM, 22, 18, 22, 22));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.SPAIN, "Z. Lopes", 19, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_SEMI_AGG, 17, 21, 18, 16));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.AUSTRALIA, "B. Snell", 33, CLEAR_SEMI_AGG, TIMING_RANDOM,
					RISK_RANDOM, 16, 17, 19, 19));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "C. Wooden", 24, CLEAR_SEMI_AGG, TIMING_RANDOM,
					RISK_SEMI_AGG, 16, 22, 16, 19));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.RUSSIA, "X. Sayre", 26, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_SEMI_AGG, 16, 16, 15, 14));
			// Created CLUB players take positions 32 to 47, which brings the list to the 48
			// entries that addPlayer allows.
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.CROATIA, "R. Tecilla", 18, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_RANDOM, 16, 18, 17, 18));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.SPAIN, "U. Harn", 30, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_RANDOM, 17, 14, 14, 15));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "O. Burger", 28, CLEAR_PASSIVE, TIMING_POOR,
					RISK_SEMI_AGG, 18, 17, 13, 12));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.HOLLAND, "Q. Hofman", 24, CLEAR_RANDOM, TIMING_POOR,
					RISK_RANDOM, 13, 19, 14, 16));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.CZECH, "L. Canal", 23, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_PASSIVE, 11, 16, 8, 11));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.ROMANIA, "K. Sargent", 23, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 13, 15, 19, 10));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.LATVIA, "M. Rowland", 22, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_PASSIVE, 12, 13, 14, 8));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.SOUTH_AFRICA, "F. Pettit", 28, CLEAR_RANDOM, TIMING_POOR,
					RISK_RANDOM, 9, 12, 15, 9));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.ARGENTINA, "D. Rivers", 19, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 12, 14, 13, 11));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.CHINA, "S. Wittman", 26, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_PASSIVE, 8, 12, 11, 9));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.BELGIUM, "A. Bayarri", 29, CLEAR_PASSIVE, TIMING_POOR,
					RISK_RANDOM, 6, 10, 10, 7));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.AUSTRALIA, "Y. Joy", 31, CLEAR_RANDOM, TIMING_POOR,
					RISK_PASSIVE, 6, 11, 12, 4));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.UK, "M. Bucks", 30, CLEAR_PASSIVE, TIMING_POOR,
					RISK_RANDOM, 10, 12, 15, 4));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.SPAIN, "S. Ellis", 28, CLEAR_PASSIVE, TIMING_POOR,
					RISK_RANDOM, 2, 10, 11, 2));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.GERMANY, "T. Frost.", 22, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 3, 11, 8, 3));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.LATVIA, "L. Simm.", 24, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 1, 9, 9, 1));
			// Has to run after all 48 adds and before reorderRankings, because it finds players by
			// their insertion index.
			addRankingPointsForGeneratedPlayers();
		} else {
			// Same layout as the first branch: sixteen fixed PRO players, then sixteen created ACE
			// players, then sixteen created CLUB players.
			addPlayer(TourGroup.PRO, PlayerHelper.HALEP);
			addPlayer(TourGroup.PRO, PlayerHelper.WOZNECK);
			addPlayer(TourGroup.PRO, PlayerHelper.KERBER);
			addPlayer(TourGroup.PRO, PlayerHelper.KVITOVA);
			addPlayer(TourGroup.PRO, PlayerHelper.SVITOLINA);
			addPlayer(TourGroup.PRO, PlayerHelper.OSAKA);
			addPlayer(TourGroup.PRO, PlayerHelper.PILSKOVA);
			addPlayer(TourGroup.PRO, PlayerHelper.GARCIA);
			addPlayer(TourGroup.PRO, PlayerHelper.STEPHENS);
			addPlayer(TourGroup.PRO, PlayerHelper.GOERGES);
			addPlayer(TourGroup.PRO, PlayerHelper.BARTY);
			addPlayer(TourGroup.PRO, PlayerHelper.KASATKINA);
			addPlayer(TourGroup.PRO, PlayerHelper.OSTAPENKO);
			addPlayer(TourGroup.PRO, PlayerHelper.MERTENS);
			addPlayer(TourGroup.PRO, PlayerHelper.MUGURUZA);
			addPlayer(TourGroup.PRO, PlayerHelper.WILLIAMS);
			addRankingPoints(TourGroup.PRO, PlayerHelper.HALEP, FINAL, WINNER, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.WOZNECK, WINNER, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.KERBER, SEMI, QUARTER, WINNER, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.KVITOVA, R16, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.SVITOLINA, QUARTER, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.OSAKA, R16, R16, R16, WINNER);
			addRankingPoints(TourGroup.PRO, PlayerHelper.PILSKOVA, QUARTER, R16, R16, QUARTER);
			addRankingPoints(TourGroup.PRO, PlayerHelper.GARCIA, R16, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.STEPHENS, R16, FINAL, R16, QUARTER);
			addRankingPoints(TourGroup.PRO, PlayerHelper.GOERGES, R16, R16, SEMI, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.BARTY, R16, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.KASATKINA, R16, QUARTER, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.OSTAPENKO, R16, R16, SEMI, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.MERTENS, SEMI, R16, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.MUGURUZA, R16, SEMI, R16, R16);
			addRankingPoints(TourGroup.PRO, PlayerHelper.WILLIAMS, R16, R16, FINAL, FINAL);
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "A. Aron", 30, CLEAR_AGG, TIMING_GOOD,
					RISK_AGG, 27, 31, 32, 30));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.LATVIA, "R. Perella", 21, CLEAR_SEMI_AGG, TIMING_GREAT,
					RISK_SEMI_AGG, 21, 25, 28, 32));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "R. Bruice", 22, CLEAR_RANDOM, TIMING_GOOD,
					RISK_AGG, 22, 25, 26, 25));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.ROMANIA, "P. Sandblom", 19, CLEAR_SEMI_AGG, TIMING_GOOD,
					RISK_AGG, 23, 21, 23, 25));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.JAPAN, "V. Oleski", 26, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_AGG, 19, 27, 28, 24));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "L. Corrado", 33, CLEAR_SEMI_AGG, TIMING_GREAT,
					RISK_SEMI_AGG, 23, 21, 20, 30));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.UK, "A. Karff", 28, CLEAR_RANDOM, TIMING_GREAT,
					RISK_SEMI_AGG, 20, 22, 23, 30));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.UK, "A. Gamblin", 29, CLEAR_PASSIVE, TIMING_GOOD,
					RISK_AGG, 22, 27, 18, 20));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.GERMANY, "E. Barger", 23, CLEAR_AGG, TIMING_RANDOM,
					RISK_RANDOM, 19, 29, 24, 24));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.AUSTRALIA, "M. Little", 22, CLEAR_PASSIVE, TIMING_GOOD,
					RISK_RANDOM, 19, 23, 25, 21));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "A. Shreve", 25, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_SEMI_AGG, 20, 19, 22, 21));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.SPAIN, "A. Gonzalez", 25, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_RANDOM, 23, 16, 20, 24));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.FRANCE, "C. Boari", 26, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_SEMI_AGG, 19, 20, 19, 18));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.GERMANY, "G. Schlabach", 18, CLEAR_SEMI_AGG, TIMING_RANDOM,
					RISK_RANDOM, 19, 15, 18, 20));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "P. Patton", 19, CLEAR_SEMI_AGG, TIMING_RANDOM,
					RISK_SEMI_AGG, 18, 20, 15, 21));
			addPlayer(TourGroup.ACE, PlayerHelper.create(String.valueOf(startId++),
					Nationality.CHINA, "S. Lim", 22, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_SEMI_AGG, 19, 15, 14, 17));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.GERMANY, "A. Zinnes", 21, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_RANDOM, 15, 17, 15, 18));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.JAPAN, "O. Inoue", 19, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_RANDOM, 15, 12, 14, 16));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.AUSTRALIA, "T. Pool", 27, CLEAR_PASSIVE, TIMING_POOR,
					RISK_SEMI_AGG, 17, 17, 12, 11));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.FRANCE, "L. Saar", 26, CLEAR_RANDOM, TIMING_POOR,
					RISK_RANDOM, 10, 17, 13, 15));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.LATVIA, "G. Kelsch", 24, CLEAR_PASSIVE, TIMING_RANDOM,
					RISK_PASSIVE, 12, 15, 10, 13));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.ARGENTINA, "Y. Prezelin", 23, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 11, 13, 16, 12));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.UK, "B. Bogorad", 28, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_PASSIVE, 11, 14, 15, 10));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.UK, "J. Felix", 26, CLEAR_RANDOM, TIMING_POOR,
					RISK_RANDOM, 10, 11, 13, 11));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.USA, "M. Engell", 24, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 13, 12, 10, 12));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.ROMANIA, "W. Leitman", 22, CLEAR_RANDOM, TIMING_RANDOM,
					RISK_PASSIVE, 9, 13, 12, 10));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.AUSTRALIA, "F. Dickson", 18, CLEAR_PASSIVE, TIMING_POOR,
					RISK_RANDOM, 7, 8, 12, 9));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.SERBIA, "F. Rowse", 18, CLEAR_RANDOM, TIMING_POOR,
					RISK_PASSIVE, 6, 12, 14, 5));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.DENMARK, "A. Larkin", 20, CLEAR_PASSIVE, TIMING_POOR,
					RISK_RANDOM, 8, 9, 13, 9));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.UKRAINE, "J. Lucier", 21, CLEAR_PASSIVE, TIMING_POOR,
					RISK_RANDOM, 2, 6, 9, 4));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.BELGIUM, "G. Kesey", 19, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 3, 10, 7, 4));
			addPlayer(TourGroup.CLUB, PlayerHelper.create(String.valueOf(startId++),
					Nationality.DENMARK, "F. Garfield", 25, CLEAR_PASSIVE, TIMING_POOR,
					RISK_PASSIVE, 1, 7, 7, 1));
			// The same ordering rule applies here as in the first branch: seed by index first,
			// then sort.
			addRankingPointsForGeneratedPlayers();
		}

		// Sorting last turns insertion order into ranking order. From then on positions, and so
		// groups, follow the seeded points: a created ACE player with more points than a fixed PRO
		// player ends up above it in the list.
		reorderRankings();

	}

	/**
	 * Seeds four results for each created player by list position, with rows for indexes 16 to 31
	 * on the ACE tour and 32 to 47 on the CLUB tour, matching the order the constructor adds
	 * players. Each row's tour argument decides which group's locations and prizes are used, so
	 * the rows must stay lined up with the add order.
	 */
	private void addRankingPointsForGeneratedPlayers() {
		// The first created player sits right after the sixteen fixed PRO players.
		int index = 16;
		addRankingPoints(TourGroup.ACE, index++, WINNER, R16, SEMI, QUARTER);
		addRankingPoints(TourGroup.ACE, index++, SEMI, QUARTER, WINNER, WINNER);
		addRankingPoints(TourGroup.ACE, index++, SEMI, SEMI, R16, FINAL);
		addRankingPoints(TourGroup.ACE, index++, QUARTER, WINNER, QUARTER, QUARTER);
		addRankingPoints(TourGroup.ACE, index++, R16, R16, FINAL, QUARTER);
		addRankingPoints(TourGroup.ACE, index++, R16, FINAL, R16, QUARTER);
		addRankingPoints(TourGroup.ACE, index++, FINAL, QUARTER, QUARTER, SEMI);
		addRankingPoints(TourGroup.ACE, index++, R16, R16, QUARTER, R16);
		addRankingPoints(TourGroup.ACE, index++, QUARTER, R16, QUARTER, R16);
		addRankingPoints(TourGroup.ACE, index++, QUARTER, R16, R16, SEMI);
		addRankingPoints(TourGroup.ACE, index++, R16, SEMI, R16, R16);
		addRankingPoints(TourGroup.ACE, index++, R16, QUARTER, R16, R16);
		addRankingPoints(TourGroup.ACE, index++, R16, R16, SEMI, R16);
		addRankingPoints(TourGroup.ACE, index++, QUARTER, R16, R16, R16);
		addRankingPoints(TourGroup.ACE, index++, R16, QUARTER, R16, R16);
		addRankingPoints(TourGroup.ACE, index++, R16, R16, R16, R16);
		// index has reached 32 here, the first created CLUB player, and the last row below uses
		// 47.
		addRankingPoints(TourGroup.CLUB, index++, R16, WINNER, SEMI, QUARTER);
		addRankingPoints(TourGroup.CLUB, index++, R16, QUARTER, WINNER, FINAL);
		addRankingPoints(TourGroup.CLUB, index++, SEMI, SEMI, R16, WINNER);
		addRankingPoints(TourGroup.CLUB, index++, WINNER, SEMI, QUARTER, QUARTER);
		addRankingPoints(TourGroup.CLUB, index++, R16, R16, FINAL, QUARTER);
		addRankingPoints(TourGroup.CLUB, index++, QUARTER, FINAL, R16, QUARTER);
		addRankingPoints(TourGroup.CLUB, index++, FINAL, QUARTER, QUARTER, R16);
		addRankingPoints(TourGroup.CLUB, index++, R16, R16, QUARTER, SEMI);
		addRankingPoints(TourGroup.CLUB, index++, QUARTER, R16, QUARTER, R16);
		addRankingPoints(TourGroup.CLUB, index++, QUARTER, R16, R16, SEMI);
		addRankingPoints(TourGroup.CLUB, index++, R16, SEMI, R16, R16);
		addRankingPoints(TourGroup.CLUB, index++, R16, QUARTER, R16, R16);
		addRankingPoints(TourGroup.CLUB, index++, R16, R16, SEMI, R16);
		addRankingPoints(TourGroup.CLUB, index++, QUARTER, R16, R16, R16);
		addRankingPoints(TourGroup.CLUB, index++, R16, QUARTER, R16, R16);
		addRankingPoints(TourGroup.CLUB, index++, R16, R16, R16, R16);
	}
	
	/**
	 * Looks the index up in the list as it stands right now, so it only names the intended player
	 * before reorderRankings runs; an index past the end throws IndexOutOfBoundsException.
	 */
	private void addRankingPoints(TourGroup tour, int index, int stepsAtLocation0, int stepsAtLocation1, int stepsAtLocation2, int stepsAtLocation3) {
		addRankingPoints(tour, getPlayers().get(index), stepsAtLocation0, stepsAtLocation1, stepsAtLocation2, stepsAtLocation3);
	}
	
	/**
	 * Applies the four results to the tour's first four locations in list order; a tour with fewer
	 * than four locations makes get throw.
	 */
	private void addRankingPoints(TourGroup tour, Player player, int stepsAtLocation0, int stepsAtLocation1, int stepsAtLocation2, int stepsAtLocation3) {
		addRankingPoints(tour, player, tour.getLocations().get(0), stepsAtLocation0);
		addRankingPoints(tour, player, tour.getLocations().get(1), stepsAtLocation1);
		addRankingPoints(tour, player, tour.getLocations().get(2), stepsAtLocation2);
		addRankingPoints(tour, player, tour.getLocations().get(3), stepsAtLocation3);
	}
	
	/**
	 * Records one contribution holding the location, the prize getRoundPrize gives for round 4 -
	 * stepsRemoved, and the steps value itself. For example, a steps value of 1 asks for the round
	 * 3 prize at that location, and a value of 0 asks for round 4.
	 */
	private void addRankingPoints(TourGroup tour, Player player, Location location, int stepsRemoved) {
		getRankingPointsMap().putRankingPointContribution(player, new RankingPointContributionImpl(location, 
				TennisTournament.getRoundPrize(location, tour, 4 - stepsRemoved), stepsRemoved));
	}
	
	/**
	 * Adds one on each call and is never reset inside this class.
	 */
	public void incrementTournamentCount() {
		tournamentCount++;
	}
	
	/**
	 * Returns the shared generator itself, so all callers draw from one sequence.
	 */
	public Random getRandom() {
		return random;
	}
	
	/**
	 * Returns the live list, not a copy: sorting or editing it changes rankings and group
	 * membership for this state.
	 */
	@Override
	public List<Player> getPlayers() {
		return players;
	}
	
	/**
	 * Returns a view running from the group's start index to its end index inclusive; for
	 * instance, a start of 16 and an end of 31 would give 16 players. Writes through the view
	 * change the main list, and a structural change to the main list makes the view fail the next
	 * time it is used.
	 */
	@Override
	public List<Player> getPlayers(TourGroup tourGroup) {
		return players.subList(tourGroup.getStartIndex(), tourGroup.getEndIndex() + 1);
	}
	
	/**
	 * Appends at the end of the list, and where the player lands decides its group through
	 * getTour. A list longer than 48 raises IllegalStateException.
	 */
	@Override
	public void addPlayer(TourGroup tourGroup,  Player player) {
		players.add(player);
		if (players.size() > 48) {
			throw new IllegalStateException();
		}
	}
	
	/**
	 * Removes the first player that is equal by equals and reports whether one was found. Every
	 * player after it shifts up one place, so the first player of a lower group can slide into the
	 * group above.
	 */
	@Override
	public boolean removePlayer(TourGroup tourGroup, Player player) {
		return players.remove(player);
	}
	
	/**
	 * Returns the map's live key set, whose iteration order HashMap does not fix; removing a group
	 * from it also removes that group's tournament slot.
	 */
	public Collection<TourGroup> getTours() {
		return currentTournaments.keySet();
	}
	

	/**
	 * Works out the group from list position by checking end indexes from the top group down. A
	 * player not in the list gives index -1, which passes the first test whenever PRO's end index
	 * is not negative, so that player is reported as PRO.
	 */
	@Override
	public TourGroup getTour(Player player) {
		int index = players.indexOf(player);
		return index <= TourGroup.PRO.getEndIndex() ? TourGroup.PRO : 
				index <= TourGroup.ACE.getEndIndex() ? TourGroup.ACE : TourGroup.CLUB;
	}

	/**
	 * The same live list as getPlayers; after reorderRankings its order is ranking order, and each
	 * group is a contiguous slice of it.
	 */
	@Override
	public List<Player> getAllPlayersOrderedByTour() {
		return players;
	}
	
	/**
	 * Returns a one-based position matched by equals, so the first player is 1 and, with 48
	 * players, the last is 48. A player that is not in the list also gets players.size(), the same
	 * number as the last ranked player.
	 */
	@Override
	public int getRanking(Player player) {
		int ranking = 1;
		for (Player p : players) {
			if (p.equals(player)) {
				return ranking;
			}
			ranking++;
		}
		return players.size();
	}	

	public TourGender getGender() {
		return gender;
	}

	public RankingPointsMap getRankingPointsMap() {
		return rankingPointsMap;
	}
	
	/**
	 * Live map: callers set a group's current tournament by putting into it, which replaces the
	 * null the constructor placed there.
	 */
	public Map<TourGroup, TennisTournament> getCurrentTournaments() {
		return currentTournaments;
	}
	

	public int getTournamentCount() {
		return tournamentCount;
	}

	// Sorts by current ranking points, highest first; ties are ordered by name
	protected void reorderRankings() {
		// Comparing p2's points to p1's gives descending order. For players with 500 and 300
		// points, compare(300, 500) is negative, so the 500-point player comes first.
		// Collections.sort is stable, so players equal in both points and name keep their current
		// relative order.
		Collections.sort(players, (p1, p2) -> {
			int compare = Integer.compare(getRankingPointsMap().getCurrentRankingPoints(p2),
					getRankingPointsMap().getCurrentRankingPoints(p1));
			if (compare == 0) {
				// String.compareTo is case-sensitive, so an uppercase initial sorts before any
				// lowercase one.
				compare = p1.getName().compareTo(p2.getName());
			}
			return compare;
		});
	}

	@Override
	public String toString() {
		// Builds one line per player in the current list order, under a header line.
		String s = "\n***RANKINGS***\n";
		for (Player player : players) {		
			// Pads the rank and player text to 16 characters so the next column lines up; longer
			// text is not cut, so it pushes that row's columns to the right. The player's
			// contributions follow, then " - " and the current total.
			s += StringUtils.rightPad(getRanking(player) + ". " + player, 16) +
					rankingPointsMap.getCurrentRankingPointContributions(player) + " - " +
					rankingPointsMap.getCurrentRankingPoints(player);
			s += "\n";
		}
		return s;
	}
	
	
	public int getStartYear() {
		return startYear;
	}
	
}
