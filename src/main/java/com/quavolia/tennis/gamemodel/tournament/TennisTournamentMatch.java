/*
 * Represents one slot in the draw: two players placed by TennisTournament, the prizes and depth
 * fixed when the draw was built, and the SetTennisMatch that createMatch builds once both players
 * are known. Until createMatch runs, getWinner is absent and toString shows names only; afterwards
 * the winner and score come from that match. createMatch copies the tournament's per-match
 * settings into a fresh config, puts the human player into the first player config, and wraps the
 * match in a subclass that asks the tournament for seedings and saves either the career state or
 * the tournament.
 */
package com.quavolia.tennis.gamemodel.tournament;

import com.google.common.base.Optional;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.util.TennisUtils;

import java.io.Serializable;
import java.util.Random;

public class TennisTournamentMatch implements Serializable {
	private static final long serialVersionUID = 1L;


	private Player p1;
	private Player p2;
	private SetTennisMatch tennisMatch;
	private final TennisTournament tennisTournament;
	/**
	 * 1 for the final, rising by one per earlier round; also picks the round name shown in the
	 * match.
	 */
	private int stepsRemovedFromWinner;
	private final int loserCoinPrize;
	/**
	 * Present only for the final.
	 */
	private final Optional<Integer> winnersCoinPrize;
	private final TourState tourState;

	public int getLoserCoinPrize() {
		return loserCoinPrize;
	}


	TennisTournamentMatch(
			final TennisTournament tennisTournament, 
			int stepsRemovedFromWinner,
			int loserCoinPrize, 
			Optional<Integer> winnersCoinPrize,
			final TourState tourState) {
		this.tennisTournament = tennisTournament;
		this.stepsRemovedFromWinner = stepsRemovedFromWinner;
		this.loserCoinPrize = loserCoinPrize;
		this.winnersCoinPrize = winnersCoinPrize;
		this.tourState = tourState;
	}

	public Player getP1() {
		return p1;
	}
	public Player getP2() {
		return p2;
	}
	
	public boolean hasHumanPlayer(Player humanPlayer) {
		// Handles a null argument and empty slots, since equals is called on the human player.
		return humanPlayer != null && (humanPlayer.equals(p1) || humanPlayer.equals(p2));
	}
	
	public void setP1(Player p1) {
		this.p1 = p1;
	}
	public void setP2(Player p2) {
		this.p2 = p2;
	}

	/**
	 * Both p1 and p2 must be set, as equals is called on each and an empty slot throws
	 * NullPointerException; a second call replaces the earlier SetTennisMatch.
	 */
	public void createMatch(
			final Random random,
			final TennisTournament tennisTournament,
			final TennisTournamentMatch tennisTournamentMatch,
			final TennisTournamentConfig tournamentConfig) {

		final SetTennisMatchConfigWithPlayers setTennisMatchConfigWithPlayers = new SetTennisMatchConfigWithPlayersEditable();

		setTennisMatchConfigWithPlayers.setMatchDescription(TennisUtils.getRoundName(stepsRemovedFromWinner));
		setTennisMatchConfigWithPlayers.setTourGender(tournamentConfig.tourGender);
		setTennisMatchConfigWithPlayers.setTargetSets(tournamentConfig.getSetTennisMatchConfig().getTargetSets());
		setTennisMatchConfigWithPlayers.setLocation(tournamentConfig.getSetTennisMatchConfig().getLocation());
		setTennisMatchConfigWithPlayers.setSetGames(tournamentConfig.getSetTennisMatchConfig().getSetGames());
		setTennisMatchConfigWithPlayers.setDeuceSuddenDeath(tournamentConfig.getSetTennisMatchConfig().isDeuceSuddenDeath());

		// Make sure human players are always first player
		final boolean p1Human = p1.equals(tournamentConfig.getHumanPlayerConfig().player);
		final boolean p2Human = p2.equals(tournamentConfig.getHumanPlayerConfig().player);

		final PlayerConfig player1Config = setTennisMatchConfigWithPlayers.getPlayer1Config();
		final PlayerConfig player2Config = setTennisMatchConfigWithPlayers.getPlayer2Config();
		// If P1 is human the order is kept, otherwise P2 goes first, so a human player, when
		// present, always lands in the first player config.
		if (p1Human) {
			player1Config.player = p1;
			player1Config.playerHuman = p1Human;
			player2Config.player = p2;
			player2Config.playerHuman = p2Human;
		}
		else {
			player1Config.player = p2;
			player1Config.playerHuman = p2Human;
			player2Config.player = p1;
			player2Config.playerHuman = p1Human;
		}

		final TennisMatchPlayer t1 = new TennisMatchPlayer(random, player1Config, true);
		final TennisMatchPlayer t2 = new TennisMatchPlayer(random, player2Config, false);

		tennisMatch = new SetTennisMatch(random, t2, t1, setTennisMatchConfigWithPlayers, tourState) {

			private static final long serialVersionUID = 1L;

			// Seeding shown in the match comes from the tournament's seed list.
			@Override
			public Optional<Integer> getSeedingForPlayer(final Player player) {
				return tennisTournament.getSeeding(player);
			}

			@Override
			public void save() {
				// Nothing is saved without an attached game; career tours save the whole career
				// state, others save only this tournament.
				if (getTennisGame().isPresent()) {
					if (TennisTournamentMatch.this.tourState instanceof TourStateCareer) {
						getTennisGame().get().saveCareer((TourStateCareer) TennisTournamentMatch.this.tourState);
					}
					else {
						getTennisGame().get().saveTournament(tennisTournament);
					}
				}
			}

			@Override
			protected boolean saveAfterEveryPoint() {
				return getTennisGame() != null;
			}

		};
		// Links the match back to this slot.
		tennisMatch.setTennisTournamentMatch(tennisTournamentMatch);
		tennisMatch.setCanShowTargetCrosshair(false);
	}
	

	public Optional<Player> getWinner() {
		// Absent before createMatch and while the score has no winner.
		return tennisMatch == null ? Optional.<Player>absent() : tennisMatch.getScore().getWinner();
	}

	public SetTennisMatch getTennisMatch() {
		return tennisMatch;
	}


	@Override
	public String toString() {
		String s = "";
		s+= getPlayerToString(p1);
		s+= " vs ";
		s+= getPlayerToString(p2);

		return s;
	}

	private String getPlayerToString(Player p) {
		// An empty slot prints "-"; once the match exists each name is followed by its score.
		return p == null ? "-" : (tennisMatch == null ? p.getName() : p.getName() + " " + 
				tennisMatch.getScore().getScoreString(p));
	}


	public Optional<Integer> getWinnersCoinPrize() {
		return winnersCoinPrize;
	}
	
	public TennisTournament getTennisTournament() {
		return tennisTournament;
	}
	
	public int getStepsRemovedFromWinner() {
		return stepsRemovedFromWinner;
	}
}
