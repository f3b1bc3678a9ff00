/*
 * Supplies the four shared TrainingType instances: footwork and speed use the robot mode, and
 * reaction and power use the target mode. Both modes build the same setup, a human player from the
 * config against a ball-machine opponent chosen by the config level with random shots turned on.
 * They differ only in the match class they create and the texts they show.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.util.TennisUtils;

import java.util.Random;

/**
 * @see TrainingType
 */
public class TrainingTypeHelper {
	/**
	 * These four constants are the only instances of the two private nested types.
	 */
	public static final TrainingType FOOTWORK = new RobotTrainingType(TrainingTypeAttribute.FOOTWORK);
	public static final TrainingType SPEED = new RobotTrainingType(TrainingTypeAttribute.SPEED);
	public static final TrainingType REACTION = new TargetTrainingType(TrainingTypeAttribute.REACTION);
	public static final TrainingType POWER = new TargetTrainingType(TrainingTypeAttribute.POWER);
	
	private static class TargetTrainingType extends TrainingType {
		private static final long serialVersionUID = 1L;

		TargetTrainingType(TrainingTypeAttribute attribute) {
			super("Hit the target", attribute);
		}

		@Override
		public TennisMatch createTennisMatch(TourStateCareer tourStateCareer, TrainingConfig config, Random random) {
			PlayerConfig player1Config = new PlayerConfig();
			player1Config.player = config.player;
			player1Config.playerHuman = true;
			
			PlayerConfig player2Config = new PlayerConfig();
			// Opponent strength follows the training level, because the ball-machine player is
			// looked up from config.level.
			player2Config.player = PlayerHelper.getBallMachine(config.level);
			player2Config.playerHuman = false;
			
			TennisMatchBallMachine ballMachine = new TennisMatchBallMachine(random, player2Config);
			ballMachine.setRandomShotsOn();
			
			return new TargetTrainingTennisMatch(random, tourStateCareer,
					new TennisMatchPlayer(random, player1Config, true),
					ballMachine,
					config);
		}

		@Override
		public String getLosingMessage() {
			return "You missed the targets!";
		}

		@Override
		public String getScoringMessage(TrainingConfig config, int score) {
			return "You hit "+score+TennisUtils.getPlural(score, " target")+"!";
		}

		@Override
		public String getIntroMessage() {
			// The 4 in this text matches the training score at which TrainingTennisMatch ends a
			// session early.
			return "It's time for target practice, you have 4 balls to hit the targets I've laid out for you!\n\nLets see how many you can hit...";
		}
	}
	
	private static class RobotTrainingType extends TrainingType {
		private static final long serialVersionUID = 1L;

		RobotTrainingType(TrainingTypeAttribute attribute) {
			super("Beat the robot", attribute);
		}

		@Override
		public TennisMatch createTennisMatch(TourStateCareer tourStateCareer, TrainingConfig config, Random random) {
			PlayerConfig player1Config = new PlayerConfig();
			player1Config.player = config.player;
			player1Config.playerHuman = true;
			
			PlayerConfig player2Config = new PlayerConfig();
			player2Config.player = PlayerHelper.getBallMachine(config.level);
			player2Config.playerHuman = false;
			
			TennisMatchBallMachine ballMachine = new TennisMatchBallMachine(random, player2Config);
			ballMachine.setRandomShotsOn();
			
			// Apart from the match class and the texts, this setup is the same as in
			// TargetTrainingType.
			return new RobotTrainingTennisMatch(random, tourStateCareer,
					new TennisMatchPlayer(random, player1Config, true),
					ballMachine,
					config);
		}

		@Override
		public String getLosingMessage() {
			return "You lost!";
		}

		@Override
		public String getScoringMessage(TrainingConfig config, int score) {
			return "You won "+score+TennisUtils.getPlural(score, " point")+"!";
		}

		@Override
		public String getIntroMessage() {
			// This is the same 4 as in the target text, the training score that ends a session in
			// TrainingTennisMatch.
			return "I challenge you to play 4 points against me!  One of the benefits of being a robot is I never hit shots out.  You have to hit winners, I'm not so fast.\n\nLets see how many you can win...";
		}
	};
}
