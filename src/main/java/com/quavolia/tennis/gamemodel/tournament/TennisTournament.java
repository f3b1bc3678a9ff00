/*
 * Builds a single-elimination draw as a list of rounds, each a list of TennisTournamentMatch slots
 * whose prizes and depth are fixed at construction, then fills the first round from the tour
 * group's players and moves winners forward on later calls to allocatePlayers. The rounds list is
 * the shared state: each round holds half the matches of the one before, and the winners of
 * matches 2k and 2k+1 land in match k of the next round. Progress is read back by scanning rounds
 * in order, first for a match whose SetTennisMatch is not yet created, then for one created but
 * undecided. getOrderedPlayersWithResult totals coin awards per player and sorts them into a
 * standings table.
 */
package com.quavolia.tennis.gamemodel.tournament;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.quavolia.tennis.gamemodel.CoinAward;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourState;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class TennisTournament implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * First quarter of the group's player list, set by allocatePlayersForFirstRound; getSeeding
	 * reads positions from it.
	 */
	private List<Player> seeds;
	private final Random random;
	private final TourState tourState;
	private final TennisTournamentConfig config;
	/**
	 * Index 0 is the first round; the last entry holds the single final match.
	 */
	private List<List<TennisTournamentMatch>> rounds;


	public TennisTournament(final Random random, final TourState tourState, final TennisTournamentConfig config) {

		this.random = random;
		this.tourState = tourState;
		this.config = config;

		rounds = Lists.newArrayList();

		final int totalPlayers = config.size;

		int roundNo=0;
		int roundRepeats=0;
		// Number of rounds is log2 of the draw size, e.g. 16 players give 4 rounds of 8, 4, 2 and
		// 1 matches; any other size is rejected.
		switch(config.size) {
		case 32:
			roundRepeats = 5;
			break;
		case 16:
			roundRepeats = 4;
			break;
		case 8:
			roundRepeats = 3;
			break;
		case 4:
			roundRepeats = 2;
			break;
		default:
			throw new IllegalStateException();
		}

		while (roundNo < roundRepeats) {
			roundNo++;
			
			final int roundMatchesInt;
			if (rounds.size() == 0) {
				
				roundMatchesInt = totalPlayers/2;
			}
			else {
				final int previousRoundMatches = rounds.get(rounds.size() - 1).size();
				roundMatchesInt = previousRoundMatches/2;
			}

			final List<TennisTournamentMatch> roundMatches = Lists.newArrayList();
			rounds.add(roundMatches);

			for (int i=0; i<roundMatchesInt; i++) {
				
				final Location location = config.getSetTennisMatchConfig().getLocation();
				// Counts down to 1 at the final: in a 16-player draw the first round gets 4 and
				// the semi-finals 2.
				final int stepsRemovedFromWinner = roundRepeats - roundNo + 1;
				// A loser is paid the prize of the round before: first-round losers get factor
				// 1.5^0, the beaten finalist 1.5^(rounds-1), and the final's winner 1.5^rounds.
				final int losersPrize = getRoundPrize(location, config.tourGroup, roundNo - 1);
				
				// Only the final carries a winner's prize
				final Optional<Integer> winnersPrize = 
						roundMatchesInt == 1 ? Optional.of(getRoundPrize(location, config.tourGroup, roundNo))
								: Optional.<Integer>absent();
				final TennisTournamentMatch tennisTournamentMatch = new TennisTournamentMatch(
						this, 
						stepsRemovedFromWinner, 
						losersPrize,
						winnersPrize,
						tourState);
				roundMatches.add(tennisTournamentMatch);
			}
		}

		// Only the first round can be filled here, since later rounds take winners that do not
		// exist yet.
		allocatePlayers();
	}
	
	/**
	 * Prize grows by half per round and scales with both multipliers; e.g. roundNo 2 with
	 * multipliers 10 and 2 gives round(2.25 * 20) = 45.
	 */
	public static int getRoundPrize(final Location location, final TourGroup opponents, final int roundNo) {
		return (int)Math.round(
				Math.pow(1.5, roundNo) * location.getTournamentCoinMultiplier() * opponents.getTournamentCoinMultiplier());
	}

	/**
	 * Meant to be called again as results arrive: each later round takes the decided winners of
	 * the round before in match order, and players already sitting in that round are skipped.
	 */
	public void allocatePlayers() {
		for (int i=0; i<rounds.size(); i++) {
			final List<TennisTournamentMatch> round = rounds.get(i);
			final List<Player> playersToAllocate = Lists.newArrayList();

			if (i==0) {
				allocatePlayersForFirstRound();
			}
			else {
				final List<TennisTournamentMatch> previousRound = rounds.get(i - 1);
				for (TennisTournamentMatch previousRoundMatch : previousRound) {
					// Undecided matches contribute nobody, so this list can be shorter than twice
					// the round's match count.
					final Optional<Player> winner = previousRoundMatch.getWinner();
					if (winner.isPresent()) {
						playersToAllocate.add(winner.get());
					}
				}
				allocatePlayersToRound(round, playersToAllocate);
			}
		}
	}

	/**
	 * Each player goes to the first empty slot, P1 before P2, so players taken in order pair up:
	 * winners w0..w3 fill match 0 with w0 and w1 and match 1 with w2 and w3.
	 */
	private void allocatePlayersToRound(final List<TennisTournamentMatch> round, 
			final List<Player> playersToAllocate) {
		// Collects occupants of the matches scanned so far and is kept across players, so a player
		// already seen in the round is not placed a second time.
		final Set<Player> playersAllocatedAlready = Sets.newHashSet();
		for (Player player : playersToAllocate) {
			for (TennisTournamentMatch roundMatch : round) {
				if (roundMatch.getP1() != null) {
					playersAllocatedAlready.add(roundMatch.getP1());
				}
				if (roundMatch.getP2() != null) {
					playersAllocatedAlready.add(roundMatch.getP2());
				}
				if (roundMatch.getP1() == null && !playersAllocatedAlready.contains(player)) {
					roundMatch.setP1(player);
					break;
				}
				else if (roundMatch.getP2() == null && !playersAllocatedAlready.contains(player)) {
					roundMatch.setP2(player);
					break;					
				}
			}
		}
	}

	/**
	 * Fixes seeds to set slots by draw size, then fills the remaining slots from the shuffled
	 * unseeded players.
	 */
	private void allocatePlayersForFirstRound() {
		final List<TennisTournamentMatch> firstRound = rounds.get(0);
		final List<Player> playersRemaining = Lists.newArrayList(
			tourState.getPlayers(config.tourGroup));

		// With 16 players in the group, the first 4 in list order become seeds 1 to 4.
		seeds = 
				Lists.newArrayList(
						playersRemaining.subList(0, playersRemaining.size()/4));

		// removeAll uses Player equality, so no seed also fills an unseeded slot.
		final List<Player> unseeds = Lists.newArrayList(playersRemaining);
		unseeds.removeAll(seeds);

		// The tournament's own Random drives the draw, so a Random with the same seed and the same
		// player list gives the same draw.
		Collections.shuffle(unseeds, random);
		
		// For 16, seeds 1 and 2 sit at the two ends of the draw and seeds 3 and 4 in the inner
		// quarters, so seeds 1 and 2 can meet only in the final.
		switch (config.size) {
		case 4:
			firstRound.get(0).setP1(seeds.get(0));
			firstRound.get(1).setP2(seeds.get(1));
			break;
		case 8:
			firstRound.get(0).setP1(seeds.get(0));
			firstRound.get(3).setP2(seeds.get(1));
			break;
		case 16:
			firstRound.get(0).setP1(seeds.get(0));
			firstRound.get(3).setP2(seeds.get(3));
			firstRound.get(4).setP1(seeds.get(2));
			firstRound.get(7).setP2(seeds.get(1));
		}

		// The picked player, when the group holds it and neither the seeding nor the unseeded fill
		// would place it, takes the first free slot.
		final Player humanPlayer = config.getHumanPlayerConfig().player;
		// Example: in a 16 draw with 4 seeds placed, 28 slots are free; with 30 unseeded players
		// and the human shuffled to index 29, it would miss the cut and is moved to index 0.
		int freeSlots = 0;
		boolean humanPlaced = false;
		for (TennisTournamentMatch match : firstRound) {
			freeSlots += (match.getP1() == null ? 1 : 0) + (match.getP2() == null ? 1 : 0);
			humanPlaced |= match.hasHumanPlayer(humanPlayer);
		}
		// The min keeps subList in range when there are fewer unseeded players than free slots.
		if (playersRemaining.contains(humanPlayer) && !humanPlaced
				&& !unseeds.subList(0, Math.min(freeSlots, unseeds.size())).contains(humanPlayer)) {
			unseeds.remove(humanPlayer);
			unseeds.add(0, humanPlayer);
		}

		// Unseeded players beyond the number of free slots find no empty slot and stay out of the
		// draw.
		allocatePlayersToRound(rounds.get(0), unseeds);
	}
	
	
	@Override
	public String toString() {
		String s = "\n";
		for (List<TennisTournamentMatch> tournamentRound : rounds) {
			s+="**** ROUND ****\n";
			for (TennisTournamentMatch tournamentMatch : tournamentRound) {
				s += tournamentMatch.toString() + " || ";
			}
			s+= "\n";
		}
		return s;
	}

	/**
	 * Rounds are scanned in order, so a later-round match can be returned while earlier matches
	 * are undecided and its P1 or P2 is still empty.
	 */
	public Optional<TennisTournamentMatch> getNextMatchNotCreated() {
		for (List<TennisTournamentMatch> tournamentRound : rounds) {
			for (TennisTournamentMatch tournamentMatch : tournamentRound) {
				// There are matches with no match created for them
				if (tournamentMatch.getTennisMatch() == null) {
					return Optional.of(tournamentMatch);
				}
			}
		}
		return Optional.<TennisTournamentMatch>absent();
	}

	/**
	 * Matches never created are skipped; only a created match whose score has no winner is
	 * returned.
	 */
	public Optional<TennisTournamentMatch> getFirstMatchWithNoWinner() {
		for (List<TennisTournamentMatch> tournamentRound : rounds) {
			for (TennisTournamentMatch tennisTournamentMatch : tournamentRound) {
				if (tennisTournamentMatch.getTennisMatch() != null &&
					!tennisTournamentMatch.getTennisMatch().getScore().getWinner().isPresent()) {
					return Optional.of(tennisTournamentMatch);
				}
			}
		}
		return Optional.<TennisTournamentMatch>absent();
	}

	/**
	 * True only when every match has been created and every created match has a winner.
	 */
	public boolean isFinished() {
		return !getNextMatchNotCreated().isPresent() && 
				!getFirstMatchWithNoWinner().isPresent();
	}

	public TennisTournamentConfig getConfig() {
		return config;
	}

	public List<Player> getSeeds() {
		return seeds;
	}
	
	/**
	 * Returns the 1-based position in the seed list, e.g. index 0 gives seeding 1, and absent for
	 * players not in it or past index size/2.
	 */
	public Optional<Integer> getSeeding(final Player player) {
		final int indexOf = seeds.indexOf(player);
		final int nSeeds = config.size/2;
		return indexOf > -1 && indexOf <= nSeeds ? Optional.of(indexOf+1) : Optional.<Integer>absent();
	}

	public List<List<TennisTournamentMatch>> getRounds() {
		return rounds;
	}

	public Random getRandom() {
		return random;
	}

	/**
	 * One standings row for a player, built by getOrderedPlayersWithResult.
	 */
	public class PlayerWithResult implements Comparable<PlayerWithResult>{
		private final Player player;
		private final int stepsRemovedFromWinner;
		private final int coins;
		private Optional<Integer> seeding;

		private PlayerWithResult(
				final Player player,
				final int stepsRemovedFromWinner, 
				final int coins,
				final Optional<Integer> seeding) {
			super();
			this.player = player;
			this.stepsRemovedFromWinner = stepsRemovedFromWinner;
			this.coins = coins;
			this.seeding = seeding;
		}
		public int getStepsRemovedFromWinner() {
			return stepsRemovedFromWinner;
		}
		public int getCoins() {
			return coins;
		}
		public Player getPlayer() {
			return player;
		}
		public Optional<Integer> getSeeding() {
			return seeding;
		}
		@Override
		public int compareTo(PlayerWithResult r) {
			// Arguments are reversed so that higher coin totals sort first.
			int compare = Integer.compare(r.getCoins(), getCoins());
			if (compare == 0) {
				// Ties go to the lower seeding number; unseeded players count as 100 and so sort
				// after seeds.
				compare = Integer.compare(
						seeding.or(100),
						r.getSeeding().or(100));
			}
			return compare;
		}
	}
	
	public List<Player> getPlayers() {
		return Lists.newArrayList(tourState.getPlayers(config.tourGroup));
	}

	/**
	 * Walks every match for every player of the group, so cost grows with players times matches.
	 */
	public List<TennisTournament.PlayerWithResult> getOrderedPlayersWithResult() {
		final List<PlayerWithResult> results = Lists.newArrayList();
		for (Player player : getPlayers()) {
			int runningCoinTotal = 0;
			int winnersMinimumPrizeMoney = 0;
			int stepsRemovedFromWinner = 0;
			for (List<TennisTournamentMatch> round : rounds) {
				for (TennisTournamentMatch tournamentMatch : round) {
					final boolean playerIsP1orP2 = player.equals(tournamentMatch.getP1()) || player.equals(tournamentMatch.getP2());
					final SetTennisMatch match = tournamentMatch.getTennisMatch();
					final Optional<Player> winner = match == null ? Optional.<Player>absent() : match.getScore().getWinner();
					if (winner.isPresent()) {
						// Decided matches pay out through the score's coin awards; only the entry
						// keyed by this player is added.
						for (Map.Entry<Player, CoinAward> coinAward : match.getScore().generatePlayerCoinAwards(match).entrySet()) {
							if (coinAward.getKey().equals(player)) {
								runningCoinTotal+=coinAward.getValue().getTotalCoins();
							}
						}
					}
					else if (playerIsP1orP2){
						// An undecided match the player takes part in guarantees at least the
						// loser's prize; a later undecided match overwrites this value rather than
						// adding to it.
						winnersMinimumPrizeMoney = tournamentMatch.getLoserCoinPrize();
					}
					// Steps come from the player's latest match in round order; winning the match
					// that carries a winner's prize, the final, sets 0.
					if (playerIsP1orP2) {
						if (winner.isPresent() && winner.get().equals(player) && tournamentMatch.getWinnersCoinPrize().isPresent()) {
							stepsRemovedFromWinner = 0; 
						}
						else {
							stepsRemovedFromWinner = tournamentMatch.getStepsRemovedFromWinner();
						}
					}
				}
			}
			results.add(new PlayerWithResult(player, stepsRemovedFromWinner, runningCoinTotal+winnersMinimumPrizeMoney, getSeeding(player)));
			// Sorted after every add, so the returned list is in compareTo order.
			Collections.sort(results);
		}
		return results;
	}
}
