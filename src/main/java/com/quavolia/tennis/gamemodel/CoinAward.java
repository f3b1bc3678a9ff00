/*
 * Builds one player's end-of-match reward breakdown, which totals multiplier × quantity across its
 * items. Multiplayer matches get old ranking, ranking change and new ranking items, fetched
 * through TennisAPI and given a multiplier of 0, so they add no coins. Other matches get
 * points-won percentage, winners and unforced errors, weighted 1, 2 and -1. A tournament match may
 * add a separate champion or loser item. The constructor requires the match score to have a
 * winner.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.challenge.EloUtils;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.gateway.api.TennisAPI;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.gateway.api.models.MultiplayerRank;
import com.quavolia.tennis.gateway.api.models.TennisConfig;
import com.quavolia.tennis.util.TennisUtils;

import java.io.Serializable;
import java.util.List;

public class CoinAward implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CoinAwardItem> items = Lists.newArrayList();
	/**
	 * Kept apart from items, so getTotalCoinsExcludingTournament can leave it out of its sum.
	 */
	private Optional<TournamentCoinAwardItem> tournamentItem = Optional.absent();

	public static class TournamentCoinAwardItem extends CoinAwardItem {
		private final String description;
				
		private TournamentCoinAwardItem(String title, String description, int multiplier,
				int quantity) {
			super(title, multiplier, quantity);
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
		
	}
	public static class CoinAwardItem implements Serializable {
		private String description;
		private final String title;
		private final int multiplier;
		private final int quantity;
		
		private CoinAwardItem(String title, int multiplier, int quantity) {
			this.title = title;
			this.multiplier = multiplier;
			this.quantity = quantity;
		}
		public String getTitle() {
			return title;
		}
		public int getMultiplier() {
			return multiplier;
		}
		public int getQuantity() {
			return quantity;
		}
		
		
		/**
		 * Overridden by anonymous subclasses below to add a percent sign or a plus or minus sign.
		 */
		public String renderQuantity() {
			return "" + quantity;
		}
	}
	
	CoinAward(SetTennisMatch setTennisMatch, TennisMatchPlayer tennisMatchPlayer) {
		Optional<TennisTournamentMatch> tennisTournamentMatch = setTennisMatch.getTennisTournamentMatch();
		SetMatchScore score = setTennisMatch.getScore();
		Player player = tennisMatchPlayer.getPlayer();
		// Guava's Optional.get throws when the score has no winner, so the constructor can only
		// run once the match has one.
		boolean playerIsWinner = player.equals(score.getWinner().get());
		
		if (tennisTournamentMatch.isPresent()) {
			int loserCoinPrize = tennisTournamentMatch.get().getLoserCoinPrize();
			Optional<Integer> winnerCoinPrize = tennisTournamentMatch.get().getWinnersCoinPrize();
			// A winner gets a tournament item only when a winner's prize exists; a losing player
			// always gets the loser's prize.
			if(winnerCoinPrize.isPresent() && playerIsWinner) {
				String body = "Congratulations! You are the new Champion of " + setTennisMatch.getConfig().getLocation().getName() + "!\n\n" +
						"You have been awarded an additional " + String.valueOf(winnerCoinPrize.get()) +" Ranking Points for your success.";
				tournamentItem = Optional.of(new TournamentCoinAwardItem("You are the Champion!", body,1, winnerCoinPrize.get()));
			} else if (!playerIsWinner) {
				String roundName = TennisUtils.getRoundName(tennisTournamentMatch.get().getStepsRemovedFromWinner());
				String body = "Well done, you reached the " + roundName +" of " + setTennisMatch.getConfig().getLocation().getName()+"!\n\n" + 
							  "For reaching this stage you have been awarded an additional " + loserCoinPrize +" Ranking Points.\n\n" + 
							  "Better luck next time!";
				tournamentItem = Optional.of(new TournamentCoinAwardItem("Losers Prize", body, 1, loserCoinPrize));
			}
		}	
		
		if(setTennisMatch instanceof MultiplayerSetTennisMatch) {
			MultiplayerSetTennisMatch match = (MultiplayerSetTennisMatch) setTennisMatch;
			

			
			
			String winnerId;
			String loserId;
			int oldRatingInt;
			
			int ratingChangeInt = 0;
			
			try {
				TennisConfig config = new TennisAPI().getTennisConfig();
				
				
				TennisMatchPlayer localTennisMatchPlayer = setTennisMatch.getLocalTennisMatchPlayer();
				
				// The ids depend on whether this player is the local one. For example, a local
				// player who won has the local id as winnerId and the remote id as loserId.
				if (playerIsWinner) {
					if (player.equals(localTennisMatchPlayer.getPlayer())) {
						winnerId = match.getLocalPlayerId();
					} else {
						winnerId = match.getRemotePlayerId();
					} 
				} else if (player.equals(localTennisMatchPlayer.getPlayer())) {
					winnerId = match.getRemotePlayerId();
				} else {
					winnerId = match.getLocalPlayerId();
				}
				
				if (!playerIsWinner) {
					if (player.equals(localTennisMatchPlayer.getPlayer())) {
						loserId = match.getLocalPlayerId();
					} else {
						loserId = match.getRemotePlayerId();
					} 
				} else if (player.equals(localTennisMatchPlayer.getPlayer())) {
					loserId = match.getRemotePlayerId();
				} else {
					loserId = match.getLocalPlayerId();
				}
				
				MultiplayerRank winnerRank = new TennisAPI().getRankingForPlayer(config.season, winnerId);
				MultiplayerRank loserRank = new TennisAPI().getRankingForPlayer(config.season, loserId);
				
				if (playerIsWinner) {
					oldRatingInt = winnerRank.rating;
				} else 
					oldRatingInt = loserRank.rating;
				
				// The Elo delta is computed from the winner's side and negated for the loser, so a
				// delta of 12 gives +12 or -12.
				ratingChangeInt = new EloUtils().getPlayerRatingDeltaForWin(winnerRank.rating, loserRank.rating) * (playerIsWinner?1:-1);
			} catch (TennisAPIException e) {
				oldRatingInt = 0;
			}

			
			CoinAwardItem oldRating = new CoinAwardItem("Old Ranking", 0, oldRatingInt);
			// A final copy is needed because ratingChangeInt is reassigned and so cannot be
			// captured by the anonymous class.
			final int finalRatingChangeInt = ratingChangeInt;
			CoinAwardItem ratingChange = new CoinAwardItem("Ranking Pts Won", 0, finalRatingChangeInt) {
				@Override
				public String renderQuantity() {
					// A change of zero renders as +0.
					return (finalRatingChangeInt<0?"-":"+") + Math.abs(finalRatingChangeInt);
				}
			};
			CoinAwardItem newRating = new CoinAwardItem("New Ranking", 0, oldRatingInt + ratingChangeInt);
			
			items.add(oldRating);
			items.add(ratingChange);
			items.add(newRating);
		} else {		
			int pointsWonInt;
			// On forfeit, the forfeiting player gets 0% and the opponent 100%.
			if (score.getForfeit().isPresent()) {
				if (score.getForfeit().get().equals(player)) {
					pointsWonInt = 0;
				} else {
					pointsWonInt = 100;
				}
			} else {
				// The percentage is rounded, so 45 of 80 points is 56.25, shown as 56. When no
				// points were played, 0/0f is NaN, which Math.round turns into 0.
				pointsWonInt = Math.round(score.getPointsWon(player) / (float)score.getPointsPlayed() * 100);
			}
			CoinAwardItem pointsWon = new CoinAwardItem("Points Won", 1, pointsWonInt) {
				@Override
				public String renderQuantity() {
					return super.renderQuantity() + "%";
				}
			};
			CoinAwardItem winnersHit = new CoinAwardItem("Winners Hit", 2, setTennisMatch.getScore().getWinners(player));
			CoinAwardItem unforcedErrors = new CoinAwardItem("Unforced Errors", -1, setTennisMatch.getScore().getErrors(player));		
			
			items.add(pointsWon);
			items.add(winnersHit);
			items.add(unforcedErrors);
		}		
	}

	public List<CoinAwardItem> getItems() {
		return items;
	}

	/**
	 * Totals below zero are clamped. For example, 40% points (40) plus 2 winners (4) minus 50
	 * errors (-50) gives -6, which becomes 0.
	 */
	public int getTotalCoinsExcludingTournament() {
		int total = 0;
		for(CoinAwardItem item:items) {
			total += item.getMultiplier() * item.getQuantity();
		}
		return Math.max(total, 0);
	}
	
	/**
	 * The tournament prize is added after the item total has already been clamped, so a -6 item
	 * total plus a 100 prize gives 100, not 94.
	 */
	public int getTotalCoins() {
		int total = getTotalCoinsExcludingTournament();
		if(tournamentItem.isPresent()) {
			int multiplier = tournamentItem.get().getMultiplier();
			total += tournamentItem.get().getQuantity() * multiplier;
		}
		return Math.max(total, 0);
	}

	public Optional<TournamentCoinAwardItem> getTournamentItem() {
		return tournamentItem;
	}
}
