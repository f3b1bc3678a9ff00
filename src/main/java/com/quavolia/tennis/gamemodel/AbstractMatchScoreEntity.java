/*
 * A tree of tennis score nodes in which sets hold games, games hold points, and each point records
 * who won it. A node's score for a player is the number of its children whose winner is that
 * player, and each level's getWinner applies its own thresholds to those counts. MatchGame and
 * MatchSet are inner classes, so each instance belongs to an enclosing entity, and games reach the
 * config and tiebreak state through their set's SetMatchScore. The listener list is created lazily
 * and is transient, so listeners are not serialized and must be added again after deserialization.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractMatchScoreEntity implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private final Player player1;
	private final Player player2;
	
	/**
	 * Stays null until the first listener is added and again after deserialization, which is why
	 * fireScoreChanged checks for null before iterating.
	 */
	protected transient List<ScoreChangedListener> scoreChangedListeners;

	public void addScoreChangeListener(ScoreChangedListener scoreChangedListener) {
		if(scoreChangedListeners==null) {
			scoreChangedListeners = Lists.newArrayList();
		}
		scoreChangedListeners.add(scoreChangedListener);
	}
	
	public void fireScoreChanged() {
		fireScoreChanged(null);
	}
	/**
	 * A null text reaches listeners as an absent Optional.
	 */
	protected void fireScoreChanged(String text) {
		if(scoreChangedListeners!=null) {
			for(ScoreChangedListener scoreChangedListener:scoreChangedListeners) {
				scoreChangedListener.onScoreChanged(Optional.fromNullable(text));
			}
		}
	}
	
	/**
	 * Counts the children whose winner equals the player. For example, points won by p1, p2 and p1
	 * give p1 a score of 2 and p2 a score of 1.
	 */
	public int getScore(Player player) {
		int score = 0;
		for(AbstractMatchScoreEntity e:getChildScoreEntities()) {
			if(e.getWinner().isPresent()) {
				Player winner = e.getWinner().get();
				if(winner.equals(player)) {
					score++;
				}
			}
		}
		return score;
	}
	
	public Player getPlayer1() {
		return player1;
	}

	public Player getPlayer2() {
		return player2;
	}

	public AbstractMatchScoreEntity(Player player1, Player player2) {
		this.player1 = player1;
		this.player2 = player2;
	}
	
	public class MatchGame extends AbstractMatchScoreEntity implements Serializable {

		private static final long serialVersionUID = 1L;
		private final MatchSet matchSet;
		private List<MatchPoint> points;
		
		private MatchGame(MatchSet matchSet, Player player1, Player player2) {
			super(player1, player2);
			this.matchSet = matchSet;
			this.points = Lists.newArrayList();
		}
		
		/**
		 * In a tiebreak the server switches whenever the point count becomes odd after adding,
		 * that is after points 1, 3, 5 and so on.
		 */
		public void addPoint(Player winner) {
			points.add(new MatchPoint(winner, getPlayer1(), getPlayer2()));
			if(matchSet.isGameATiebreak(this) && (points.size()%2)==1) {
				matchSet.getSetMatchScore().switchServer();
			}
		}
		
		@Override
		public List<AbstractMatchScoreEntity.MatchPoint> getChildScoreEntities() {
			return points;
		}

		@Override
		public Optional<Player> getWinner() {
			// The winner returned is taken from the set match score's players, not from this
			// game's own player fields.
			SetTennisMatchConfig config = matchSet.getSetMatchScore().getConfig();
			int player1Score = getScore(getPlayer1());
			int player2Score = getScore(getPlayer2());
			// Tiebreak: at least 7 points and a lead of 2, so 7-5 wins while 7-6 plays on.
			if(matchSet.isGameATiebreak(this)) {
				return (Math.max(player1Score, player2Score)>=7 && Math.abs(
						player1Score-player2Score)>=2)?Optional.of(player1Score>player2Score?matchSet.getSetMatchScore().getPlayer1():matchSet.getSetMatchScore().getPlayer2()):Optional.<Player>absent();
			} else {
				// Sudden death: the first player to 4 points wins, so at 3-3 the next point
				// decides. Otherwise a player needs 4 points and a lead of 2, so 5-3 wins and 4-3
				// does not.
				if(config.isDeuceSuddenDeath()) {
					if(Math.max(player1Score, player2Score)>=4) {
						return Optional.of(player1Score>player2Score?matchSet.getSetMatchScore().getPlayer1():matchSet.getSetMatchScore().getPlayer2());
					} else {
						return Optional.absent();
					}
				} else {
					return (Math.max(player1Score, player2Score)>=4 && Math.abs(
							player1Score-player2Score)>=2)?Optional.of(player1Score>player2Score?matchSet.getSetMatchScore().getPlayer1():matchSet.getSetMatchScore().getPlayer2()):Optional.<Player>absent();
				}
			}
		}

		public List<MatchPoint> getPoints() {
			return points;
		}

		@Override
		public String getScoreString(Player player) {
			int playerPointsScore = getScore(player);
			int otherPlayerPointsScore;
			if(player.equals(getPlayer1())) {
				otherPlayerPointsScore = getScore(getPlayer2());
			} else {
				otherPlayerPointsScore = getScore(getPlayer1());
			}
			
			String gameScoreString;
			// A tiebreak shows raw point counts. Otherwise 0 to 3 points map to 0, 15, 30 and 40,
			// and beyond that the leader shows Adv while a level or trailing player shows 40, so
			// 4-4 reads 40-40.
			if (matchSet.isGameATiebreak(this)) {
				gameScoreString = "" + playerPointsScore;
			} else if(playerPointsScore==0) {
				gameScoreString = "0";
			} else if(playerPointsScore==1) {
				gameScoreString = "15";
			} else if(playerPointsScore==2) {
				gameScoreString = "30";
			} else if(playerPointsScore==3) {
				gameScoreString = "40";
			} else {
				if(playerPointsScore>otherPlayerPointsScore) {
					gameScoreString = "Adv";
				} else {
					gameScoreString = "40";
				}
			}
			return "" + gameScoreString;
		}
	}
	
	public class MatchSet extends AbstractMatchScoreEntity implements Serializable {

		private static final long serialVersionUID = 1L;
		private final SetMatchScore matchScore;
		private List<AbstractMatchScoreEntity.MatchGame> games; 
		
		MatchSet(SetMatchScore matchScore, Player player1, Player player2) {
			super(player1, player2);
			this.matchScore = matchScore;
			this.games = Lists.newArrayList();
			// Adds a first game at construction, so getCurrentGame always has a game to return.
			addGame();
		}
		
		void addGame() {
			games.add(new MatchGame(this, getPlayer1(), getPlayer2()));
		}
		
		@Override
		public List<AbstractMatchScoreEntity.MatchGame> getChildScoreEntities() {
			return games;
		}
		
		/**
		 * The last game in the list is the one in progress.
		 */
		public AbstractMatchScoreEntity.MatchGame getCurrentGame() {
			return games.get(games.size()-1);
		}

		public SetMatchScore getSetMatchScore() {
			return matchScore;
		}

		@Override
		public Optional<Player> getWinner() {
			SetTennisMatchConfig config = matchScore.getConfig();
			int player1Score = getScore(getPlayer1());
			int player2Score = getScore(getPlayer2());
			// With setGames 6, 6-4 wins, 6-5 does not, and 7-5 or 7-6 win because the leader has
			// reached setGames + 1.
			return (Math.max(player1Score, player2Score)==config.getSetGames() && 
					Math.abs(player1Score-player2Score)>=2) || 
					(Math.max(player1Score, player2Score)==config.getSetGames()+1)?Optional.of(player1Score>player2Score?matchScore.getPlayer1():matchScore.getPlayer2()):Optional.<Player>absent();
		}

		@Override
		public String getScoreString(Player player) {
			return "" + getScore(player);
		}
	
		/**
		 * True only for the last game, and only once more than twice setGames games exist. With
		 * setGames 6, that means the 13th game or later.
		 */
		public boolean isGameATiebreak(MatchGame game) {
			return games.size()>matchScore.getConfig().getSetGames()*2 && getCurrentGame().equals(game);
		}
	}
	
	public abstract List<? extends AbstractMatchScoreEntity> getChildScoreEntities();
	public abstract Optional<Player> getWinner();
	public abstract String getScoreString(Player player);
	
	/**
	 * Leaf node whose winner is fixed at construction. Its child list is always empty, so its own
	 * getScore is always 0.
	 */
	public class MatchPoint extends AbstractMatchScoreEntity implements Serializable {
		
		private static final long serialVersionUID = 1L;
		private final Player winner;

		public MatchPoint(Player winner, Player player1, Player player2) {
			super(player1, player2);
			this.winner = winner;
		}

		@Override
		public List<AbstractMatchScoreEntity> getChildScoreEntities() {
			return Lists.newArrayList();
		}

		@Override
		public Optional<Player> getWinner() {
			return Optional.<Player>of(winner);
		}

		@Override
		public String getScoreString(Player player) {
			return "" + getScore(player);
		}
	}
}
