/*
 * Career mode state layered on the inherited tour state, with one human career player inside the
 * tour rankings plus training budgets, sponsors, injuries, statistics and leaderboard submissions.
 * A turn begins with onTournamentsStart, which copies training scores onto the player and builds
 * one tournament per tier. onTournamentsEnd folds each played tournament into ranking points and
 * win statistics, clears the tournaments and reorders rankings. It then resets the training
 * budgets and runs the sponsor and injury checks. The tournament count drives the season, the year
 * and the location index, which cycles through four locations per tier.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Injury;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfig;
import com.quavolia.tennis.gamemodel.TrainingResultsHolder;
import com.quavolia.tennis.gamemodel.TrainingState;
import com.quavolia.tennis.gamemodel.TrainingTypeAttribute;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisPlatformUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TourStateCareer extends TourStateTransient implements Serializable, TrainingResultsHolder {

	private static final long serialVersionUID = 3L;
	private int trainingSessionCredits;
	private int trainingSessionAttempts;
	private SetTennisMatchConfig lastSetTennisMatchConfig;
	private int highestRating;
	private SponsorState sponsorState;
	/**
	 * Tournament count after which the next injury fires; 0 means nothing is scheduled yet, so the
	 * first check only schedules one.
	 */
	private int nextTournamentCountInjury = 0;
	/**
	 * Streak of consecutive wins by the career player at pro-tour locations; any other result by
	 * that player resets it to 0.
	 */
	private int proTournamentsWonConsecutively = 0;
	private StatisticsState statisticsState = new StatisticsState();
	private int careerId;
	private TrainingState trainingState;
	private final Player careerPlayer;

	public TourStateCareer(int careerId, TourGender gender, Player careerPlayer) {
		super(gender);
		this.careerId = careerId;
		this.trainingState = new TrainingState();
		this.careerPlayer = careerPlayer;
		// The career player takes the place of the lowest ranked club player
		removePlayer(TourGroup.CLUB, getAllPlayersOrderedByTour().get(getAllPlayersOrderedByTour().size() - 1));
		addPlayer(TourGroup.CLUB, careerPlayer);
		refreshPlayerStats();
		// onLoaded must run before onTournamentsEnd, because refreshIdempotent uses sponsorState.
		onLoaded();
		// Running the end-of-turn path with no game and no callback sets the training budgets,
		// runs the sponsor step and schedules the first injury, and it submits to no leaderboard.
		onTournamentsEnd(null, null);
	}

	public String getYearAndLocation() {
		return getCurrentYear() + " - " + getNextLocation().getName();
	}

	/**
	 * Creates the sponsor state only when it is absent, so calling it again leaves an existing
	 * sponsor state in place.
	 */
	public void onLoaded() {
		if (sponsorState == null) {
			sponsorState = new SponsorState(SponsorState.createSponsorList());
		}
	}

	/**
	 * Copies each training attribute's total score onto the matching attribute of the career
	 * player, so the player's attributes follow the training state.
	 */
	public void refreshPlayerStats() {
		for (Map.Entry<TrainingTypeAttribute, Map<Integer, Integer>> entry : trainingState.getScoreMapEntries()) {
			TrainingTypeAttribute trainingTypeAttribute = entry.getKey();
			int totalScore = trainingState.getTotalScore(trainingTypeAttribute);
			trainingTypeAttribute.getPlayerAttribute(careerPlayer).setValue(totalScore);
		}
	}

	public void onTournamentsStart(TennisTournamentConfig baseConfig) {
		refreshPlayerStats();
		createTournaments(baseConfig);
	}

	/**
	 * tennisGame and callback may be null, in which case leaderboard submissions and the injury
	 * notification are skipped.
	 */
	public void onTournamentsEnd(TennisGame tennisGame, CareerRefresh callback) {
		boolean tournamentPlayed = false;
		for (TourGroup tourGroup : getCurrentTournaments().keySet()) {
			TennisTournament t = getCurrentTournaments().get(tourGroup);
			if (t != null) {
				tournamentPlayed = true;
				for (TennisTournament.PlayerWithResult pwr : t.getOrderedPlayersWithResult()) {
					Location location = t.getConfig().getSetTennisMatchConfig().getLocation();
					// Every player in a played tournament gets a ranking contribution built from
					// the location, the coins won and the steps from the winner.
					getRankingPointsMap().putRankingPointContribution(
							pwr.getPlayer(),
							new RankingPointContributionImpl(location, pwr.getCoins(), pwr.getStepsRemovedFromWinner()));
					// Zero steps removed from the winner means this player won the tournament.
					boolean tournamentWinner = pwr.getStepsRemovedFromWinner() == 0;
					if (tournamentWinner) {
						statisticsState.addTournamentWin(pwr.getPlayer(), location);
					}
					if (pwr.getPlayer().equals(careerPlayer)) {
						if (tournamentWinner && TourGroup.PRO.getLocations().contains(location)) {
							LinkedList<RankingPointContribution> playerPoints =
									getRankingPointsMap().getCurrentRankingPointContributions(pwr.getPlayer());
							// This reads the entry before the last one: a pro-location win there
							// extends the streak, and anything else restarts it at 1.
							if (playerPoints.size() > 1) {
								RankingPointContribution previousTournament = playerPoints.get(playerPoints.size() - 2);
								if (previousTournament.getNumberOfStepsFromWinner() == 0
										&& TourGroup.PRO.getLocations().contains(previousTournament.getLocation())) {
									proTournamentsWonConsecutively++;
								} else {
									proTournamentsWonConsecutively = 1;
								}
							} else {
								proTournamentsWonConsecutively = 1;
							}
							if (tennisGame != null) {
								TennisPlatformUtils platformUtils = tennisGame.getPlatformUtils();
								platformUtils.submitToProTournamentsWonConsecLeaderboard(
										tennisGame,
										proTournamentsWonConsecutively);
							}
						} else {
							// Losing, or winning away from a pro location, breaks the streak.
							proTournamentsWonConsecutively = 0;
						}
					}
				}
			}
			// Each entry is set to null, which is what isAllTournamentsNull later detects.
			getCurrentTournaments().put(tourGroup, null);
		}
		if (tournamentPlayed) {
			// The count grows only when some tournament was played, so the constructor's call does
			// not advance the season.
			incrementTournamentCount();
		}
		reorderRankings();

		if (tennisGame != null) {
			TennisPlatformUtils platformUtils = tennisGame.getPlatformUtils();
			if (getRanking(careerPlayer) == 1) {
				platformUtils.submitToTournamentsToReachNo1Leaderboard(tennisGame, getTournamentCount());
			}
			// Despite its name, this holds the ranking points, compared against the best value
			// seen so far.
			int currentRanking = getRankingPointsMap().getCurrentRankingPoints(careerPlayer);
			if (currentRanking > highestRating) {
				highestRating = currentRanking;
				platformUtils.submitToAllTimeHighestRatingLeaderboards(tennisGame, highestRating);
			}
			platformUtils.submitToStagedHighestRatingLeaderboards(tennisGame, getTournamentCount(), highestRating);
			// Index 0 in getGoats is the player with the most pro tour wins, with ties broken by
			// better ranking.
			if (getGoats().indexOf(careerPlayer) == 0) {
				platformUtils.submitToTournamentsToGoatLeaderboard(tennisGame, getTournamentCount());
			}
		}

		// Both training budgets are reset, not added to, at the end of each turn.
		trainingSessionCredits = Constants.CAREER_TURN_STARTING_TRAINING_SESSION_CREDITS;
		trainingSessionAttempts = Constants.CAREER_TURN_STARTING_TRAINING_SESSION_ATTEMPTS;
		refreshIdempotent(callback);
	}

	/**
	 * An injury fires once the tournament count passes the scheduled count, and then the next
	 * threshold is set 3 to 10 above the current count, since nextInt(8) yields 0 to 7. For
	 * example, at count 4 the new threshold is between 7 and 14.
	 */
	void refreshIdempotent(CareerRefresh callback) {
		sponsorState.eachTurnIdempotent(this);
		if (getTournamentCount() > nextTournamentCountInjury) {
			if (nextTournamentCountInjury != 0) {
				Injury injury = new Injury(getRandom());
				trainingState.processInjury(getRandom(), injury);
				refreshPlayerStats();
				if (callback != null) {
					callback.onPlayerInjuried(careerPlayer, injury);
				}
			}
			nextTournamentCountInjury = getTournamentCount() + 3 + getRandom().nextInt(8);
		}
	}

	/**
	 * Builds one tournament per tier key, copying set games, target sets and sudden-death deuce
	 * from the base config. The career player is seated as the human only in the tier whose rank
	 * range contains their current rank.
	 */
	public void createTournaments(TennisTournamentConfig baseConfig) {
		for (TourGroup tourGroup : getCurrentTournaments().keySet()) {
			TennisTournamentConfig config = new TennisTournamentConfig();
			config.tourGender = baseConfig.tourGender;
			SetTennisMatchConfig setTennisMatchConfig = config.getSetTennisMatchConfig();
			SetTennisMatchConfig setTennisMatchBaseConfig = baseConfig.getSetTennisMatchConfig();
			setTennisMatchConfig.setSetGames(setTennisMatchBaseConfig.getSetGames());
			setTennisMatchConfig.setTargetSets(setTennisMatchBaseConfig.getTargetSets());
			setTennisMatchConfig.setDeuceSuddenDeath(setTennisMatchBaseConfig.isDeuceSuddenDeath());
			config.tourGroup = tourGroup;
			PlayerConfig playerConfig = config.getHumanPlayerConfig();
			int playerRank = getRanking(careerPlayer);
			if (playerRank >= tourGroup.getStartRank() && playerRank <= tourGroup.getEndRank()) {
				playerConfig.player = careerPlayer;
				playerConfig.playerHuman = true;
			}
			// Every tier plays the location at the same index, which is the tournament count
			// modulo 4.
			setTennisMatchConfig.setLocation(tourGroup.getLocations().get(getNextTournamentIndex()));
			TennisTournament tournament = new TennisTournament(getRandom(), this, config);
			getCurrentTournaments().put(tourGroup, tournament);
		}
	}

	private int getNextTournamentIndex() {
		return getTournamentCount() % 4;
	}

	/**
	 * Walks the entries in reverse of the map's iteration order and returns the first tournament
	 * that exists and is unfinished, or absent if none.
	 */
	public Optional<TennisTournament> getNextTournamentUnfinished() {
		List<Map.Entry<TourGroup, TennisTournament>> entries = Lists.newArrayList(getCurrentTournaments().entrySet());
		Collections.reverse(entries);
		for (Map.Entry<TourGroup, TennisTournament> entry : entries) {
			if (entry.getValue() != null) {
				if (!entry.getValue().isFinished()) {
					return Optional.of(entry.getValue());
				}
			}
		}
		return Optional.absent();
	}

	public boolean isAllTournamentsNull() {
		for (TennisTournament tennisTournament : getCurrentTournaments().values()) {
			if (tennisTournament != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Expects every value to be non-null, as it is after createTournaments; an entry cleared by
	 * onTournamentsEnd would throw a NullPointerException here.
	 */
	public boolean isAllTournamentsFinished() {
		for (TennisTournament tennisTournament : getCurrentTournaments().values()) {
			if (!tennisTournament.isFinished()) {
				return false;
			}
		}
		return true;
	}

	public boolean isFinished() {
		return false;
	}

	public List<Location> getAllNextLocations() {
		List<Location> allNextLocations = Lists.newArrayList();
		for (TourGroup tour : getTours()) {
			allNextLocations.add(tour.getLocations().get(getNextTournamentIndex()));
		}
		return allNextLocations;
	}

	public Location getNextLocation() {
		return getTour(careerPlayer).getLocations().get(getNextTournamentIndex());
	}

	public Location getNextLocationForTour(TourGroup tour) {
		return tour.getLocations().get(getNextTournamentIndex());
	}

	public Player getCareerPlayer() {
		return careerPlayer;
	}

	public int getCurrentYear() {
		// Four tournaments make a year, so count 9 gives the start year plus 2.
		return getStartYear() + getTournamentCount() / 4;
	}

	public String getSeason() {
		// The season follows the count modulo 4: 0 is January, 1 is May, 2 is July and 3 is
		// September.
		int mod = getTournamentCount() % 4;
		return mod == 0 ? "January" : (mod == 1 ? "May" : (mod == 2 ? "July" : "September"));
	}

	public int getTrainingSessionCredits() {
		return trainingSessionCredits;
	}

	public void setTrainingSessionCredits(int trainingSessionCredits) {
		this.trainingSessionCredits = trainingSessionCredits;
	}

	@Override
	public TrainingState getTrainingState() {
		return trainingState;
	}

	void addTrainingSessions(int extraSessions) {
		this.trainingSessionCredits += extraSessions;
	}

	public void addTrainingSessionAttempts(int extraAttempts) {
		this.trainingSessionAttempts += extraAttempts;
	}

	public int getTrainingSessionAttempts() {
		return trainingSessionAttempts;
	}

	public SponsorState getSponsorState() {
		return sponsorState;
	}

	public int getCareerId() {
		return careerId;
	}

	public SetTennisMatchConfig getLastSetTennisMatchConfig() {
		return lastSetTennisMatchConfig;
	}

	public void setLastSetTennisMatchConfig(SetTennisMatchConfig lastSetTennisMatchConfig) {
		this.lastSetTennisMatchConfig = lastSetTennisMatchConfig;
	}

	public String getCurrentYearAndSeason() {
		return getCurrentYear() + " - " + getSeason();
	}

	public int getProTournamentsWonConsecutively() {
		return proTournamentsWonConsecutively;
	}

	public int getHighestRating() {
		return highestRating;
	}

	/**
	 * Orders a copy of all players by descending pro tour wins, then by ascending ranking number.
	 */
	public List<Player> getGoats() {
		List<Player> goats = Lists.newArrayList(getPlayers());
		Collections.sort(goats, (p1, p2) -> {
			int compare = Integer.compare(statisticsState.getTotalProTourWins(p2), statisticsState.getTotalProTourWins(
					p1));
			if (compare == 0) {
				compare = Integer.compare(getRanking(p1), getRanking(p2));
			}
			return compare;
		});
		return goats;
	}

	public StatisticsState getStatisticsState() {
		return statisticsState;
	}

}
