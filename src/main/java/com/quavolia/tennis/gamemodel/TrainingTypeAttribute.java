/*
 * Links each of the four trainable attributes to the matching player attribute and to a short help
 * text. setAttribute writes the sum of all level scores for that constant from a TrainingState
 * into the player's attribute, so the player's value follows the total across trained levels.
 */
package com.quavolia.tennis.gamemodel;

public enum TrainingTypeAttribute {
	FOOTWORK {
		@Override
		public PlayerAttribute getPlayerAttribute(Player player) {
			return player.getPlayerPositioningAttribute();
		}
		
		@Override
		public void setAttribute(Player player, TrainingState trainingState) {
			// Example: the default state holds 4 at levels 1 and 2, so a new player's footwork is
			// set to 8, and every constant below sums the same way.
			player.getPlayerPositioningAttribute().setValue(trainingState.getTotalScore(this));
		}

		@Override
		public String getDescription() {
			return "Your Footwork determines how well positioned your player will be to receive an opponents shot.";
		}
	},
	SPEED {
		@Override
		public PlayerAttribute getPlayerAttribute(Player player) {
			return player.getPlayerSpeedAttribute();
		}
		
		@Override
		public void setAttribute(Player player, TrainingState trainingState) {
			player.getPlayerSpeedAttribute().setValue(trainingState.getTotalScore(this));
		}

		@Override
		public String getDescription() {
			return "Your Speed determines how fast your player can run.";
		}
	},
	REACTION {
		@Override
		public PlayerAttribute getPlayerAttribute(Player player) {
			return player.getPlayerReactionAttribute();
		}
		
		@Override
		public void setAttribute(Player player, TrainingState trainingState) {
			player.getPlayerReactionAttribute().setValue(trainingState.getTotalScore(this));
		}

		@Override
		public String getDescription() {
			return "Your Reaction determines how quickly your player will react to an opponents shot.";
		}
	},
	POWER {
		@Override
		public PlayerAttribute getPlayerAttribute(Player player) {
			return player.getPlayerPowerAttribute();
		}
		
		@Override
		public void setAttribute(Player player, TrainingState trainingState) {
			player.getPlayerPowerAttribute().setValue(trainingState.getTotalScore(this));
		}

		@Override
		public String getDescription() {
			return "Your Power simply determines how fast the ball will travel after you hit a Hard or Smash shot.";
		}
	};
	
	public abstract String getDescription();
	
	/**
	 * Returns the player's attribute object, which setAttribute then updates through setValue.
	 */
	public abstract PlayerAttribute getPlayerAttribute(Player player);
	
	/**
	 * Uses the total over all levels, not the score of any single level.
	 */
	public abstract void setAttribute(Player player, TrainingState trainingState);
}
