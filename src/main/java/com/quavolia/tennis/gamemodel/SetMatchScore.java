/*
 * Keeps the score of a set-based match: a list of sets, each holding games, plus who serves,
 * whether it is still the first serve, any forfeit, and per-player tallies of points, winners and
 * errors. Each finished point comes in through addPoint, which updates the tallies and hands the
 * point to the current game of the last set. It then calls refreshScoreAndFireEvents, which checks
 * for a match, set or game winner in that order, appends a new set or game, switches the server,
 * and fires a score text. The match winner is cached once found, and forceForfeit in
 * SetTennisMatch can also set it directly.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SetMatchScore extends AbstractMatchScoreEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private final SetTennisMatchConfig config;

	private final List<MatchSet> sets;
	/**
	 * True until a first-serve fault calls setSecondServe; addPoint sets it back to true for every
	 * new point.
	 */
	private boolean firstServe;
	/**
	 * Picked at random in the constructor and flipped by switchServer each time a game or set is
	 * won.
	 */
	private Player server;
	private Optional<Player> forfeit = Optional.absent();

	/**
	 * Once present, getWinner returns this without recomputing; it is filled either when a player
	 * reaches the target sets or by an outside call such as a forfeit.
	 */
	private Optional<Player> cachedWinner;

	private int pointsPlayed;
	private int player1PointsWon;
	private int player2PointsWon;

	/**
	 * Winners and errors are counted only through addWinner and addError, separately from
	 * addPoint.
	 */
	private int player1Winners;
	private int player2Winners;

	private int player1Errors;
	private int player2Errors;

	/**
	 * True from the start of a serve until addPoint; it is kept in saved state so that a reloaded
	 * match can tell a point was cut off.
	 */
	private boolean pointStarted;

	/**
	 * 
	 * @param player1
	 *            bottom
	 * @param player2
	 *            top
	 */
	public SetMatchScore(Random random, Player player1, Player player2,
			SetTennisMatchConfig config) {
		super(player1, player2);
		this.config = config;
		firstServe = true;

		// nextInt(2) yields 0 or 1; 1 makes player1 serve first, and 0 makes player2 serve first.
		final int serverSeed = random.nextInt(2);
		server = serverSeed == 1 ? player1 : player2;

		cachedWinner = Optional.absent();

		this.sets = Lists.newArrayList();
		// Adding the first set here keeps getCurrentSet from reading an empty list; no shown code
		// removes sets.
		addSet();
	}

	public Map<Player, CoinAward> generatePlayerCoinAwards(
			final SetTennisMatch setTennisMatch) {
		final Map<Player, CoinAward> awards = Maps.newLinkedHashMap();
		final TennisMatchPlayer matchPlayer1 = setTennisMatch.getTennisCourt()
				.getBottomPlayer();
		final TennisMatchPlayer matchPlayer2 = setTennisMatch.getTennisCourt()
				.getTopPlayer();
		awards.put(matchPlayer1.getPlayer(), new CoinAward(setTennisMatch,
				matchPlayer1));
		awards.put(matchPlayer2.getPlayer(), new CoinAward(setTennisMatch,
				matchPlayer2));
		return awards;
	}

	SetTennisMatchConfig getConfig() {
		return config;
	}

	private void addSet() {
		sets.add(new MatchSet(this, getPlayer1(), getPlayer2()));
	}

	public List<MatchSet> getSets() {
		return sets;
	}

	public MatchSet getCurrentSet() {
		// The last set in the list is always the one in play.
		return sets.get(sets.size() - 1);
	}

	public void addPoint(Player winner) {
		pointStarted = false;
		pointsPlayed++;

		// Any player not equal to player1 is counted as player2.
		if (winner.equals(getPlayer1())) {
			player1PointsWon++;
		} else {
			player2PointsWon++;
		}

		getCurrentSet().getCurrentGame().addPoint(winner);
		firstServe = true;

		// This must run after the game records the point, so that the winner checks see it.
		refreshScoreAndFireEvents();
	}

	public void setCachedWinner(final Player cachedWinner) {
		this.cachedWinner = Optional.of(cachedWinner);
	}

	protected Optional<Player> getCachedWinner() {
		return cachedWinner;
	}

	public void refreshScoreAndFireEvents() {
		final MatchSet currentSet = getCurrentSet();
		final MatchGame currentGame = currentSet.getCurrentGame();

		// The match is checked before the set, so the final set never gets an empty set added
		// after it.
		if (getWinner().isPresent()) {
			fireScoreChanged("Game, Set, Match " + getWinner().get().getName());
		} else if (currentSet.getWinner().isPresent()) {
			// A new set is appended only when the match is not over. For example, with target sets
			// 2, winning the first set lands here, but winning the second set goes to the branch
			// above.
			addSet(); // in case match is not over yet
			switchServer();
			fireScoreChanged("Game, Set "
					+ currentSet.getWinner().get().getName());
		} else if (currentGame.getWinner().isPresent()) {
			currentSet.addGame(); // in case new set was started
			switchServer();
			// The check looks at the game just added, so the announcement can say the next game is
			// a tiebreak.
			if (currentSet.isGameATiebreak(currentSet.getCurrentGame())) {
				fireScoreChanged("Game "
						+ currentGame.getWinner().get().getName() + ", Tiebreak");
			} else {
				fireScoreChanged("Game "
						+ currentGame.getWinner().get().getName());
			}
		} else {
			// No game was won, so the in-game score is shown with the server's score first.
			final Player server = getServer();
			final Player receiver = getServer().equals(getPlayer1()) ? getPlayer2()
					: getPlayer1();
			fireScoreChanged(currentGame.getScoreString(server) + " - "
					+ currentGame.getScoreString(receiver));
		}
	}

	protected void switchServer() {
		server = server.equals(getPlayer1()) ? getPlayer2() : getPlayer1();
	}

	@Override
	public List<? extends AbstractMatchScoreEntity> getChildScoreEntities() {
		return sets;
	}

	@Override
	public Optional<Player> getWinner() {
		Optional<Player> cachedWinner = null;
		if (getCachedWinner().isPresent()) {
			cachedWinner = getCachedWinner();
		} else {
			final int player1Score = getScore(getPlayer1());
			final int player2Score = getScore(getPlayer2());
			// For example, with target sets 2 and scores 2 and 1, player1 is cached and the
			// recursive call returns it.
			if (Math.max(player1Score, player2Score) >= config.getTargetSets()) {
				setCachedWinner(player1Score > player2Score ? getPlayer1()
						: getPlayer2());
				cachedWinner = getWinner();
			} else {
				cachedWinner = Optional.absent();
			}
		}

		return cachedWinner;
	}

	@Override
	public String getScoreString(Player player) {
		String setString = "";
		// Each set's score is followed by a space, and the current game's score comes last.
		for (MatchSet s : sets) {
			setString += s.getScoreString(player) + " ";
		}

		final String gameString = getCurrentSet().getCurrentGame()
				.getScoreString(player);

		return setString + gameString;
	}

	public Player getServer() {
		return server;
	}

	public boolean isFirstServe() {
		return firstServe;
	}

	public void setSecondServe() {
		firstServe = false;
	}

	public int getPointsPlayed() {
		return pointsPlayed;
	}

	public int getPointsWon(final Player player) {
		return player.equals(getPlayer1()) ? player1PointsWon
				: player2PointsWon;
	}

	public void addWinner(final Player player) {
		if (player.equals(getPlayer1())) {
			player1Winners++;
		} else {
			player2Winners++;
		}
	}

	public void addError(final Player player) {
		if (player.equals(getPlayer1())) {
			player1Errors++;
		} else {
			player2Errors++;
		}
	}

	public int getWinners(final Player player) {
		return player.equals(getPlayer1()) ? player1Winners : player2Winners;
	}

	public int getErrors(final Player player) {
		return player.equals(getPlayer1()) ? player1Errors : player2Errors;
	}

	public boolean hasPointStarted() {
		return pointStarted;
	}

	public void setPointStarted(final boolean pointStarted) {
		this.pointStarted = pointStarted;
	}

	/**
	 * The forfeiting player is kept apart from the winner; forceForfeit in SetTennisMatch sets
	 * both.
	 */
	public void setPlayerForfeit(Player player) {
		this.forfeit = Optional.of(player);
	}

	public Optional<Player> getForfeit() {
		return forfeit;
	}
}
