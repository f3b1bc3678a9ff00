/*
 * Builds the speech-bubble popup shown when a training match ends. The constructor asks two static
 * helpers for the title and body text, and both branch on the match's training score. A score of
 * zero gives a losing title and a fixed suggestion to try an easier level. Any other score gives a
 * scoring title and a body reporting the points won. In career mode the body also reports how the
 * trained attribute changes.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.TrainingConfig;
import com.quavolia.tennis.gamemodel.TrainingTennisMatch;
import com.quavolia.tennis.gamemodel.TrainingTypeAttribute;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.TennisUtils;

/**
 * This popup is shown at the end of player training
 *
 */
class TrainingFinishedPopup extends SpeechBubblePopup {
	/**
	 * Title and body come from static methods because they are arguments to the super constructor
	 * and must exist before the instance does; the bubble is the content width less 160 and the
	 * content height less 1280.
	 */
	public TrainingFinishedPopup(TennisAssets assets, TennisGame game, TennisMatchScreenContent content, Player player, TrainingTennisMatch match) {
		super(assets, content, player, content.getWidth() - 160, content.getHeight()
				- 1280, getTitle(match), getBody(match));

		clearAndAddButtons();
	}

	private static String getTitle(TrainingTennisMatch match) {
		int trainingScore = match.getScore().getTrainingScore();
		TrainingConfig config = match.getConfig();

		// Both titles come from the configured training type; the scoring one also receives the
		// config and the score so it can word the result.
		if (trainingScore == 0) {
			return match.getConfig().trainingType.getLosingMessage();
		} else {
			return match.getConfig().trainingType.getScoringMessage(
					config, trainingScore);
		}
	}

	private static String getBody(TrainingTennisMatch match) {
		int trainingScore = match.getScore().getTrainingScore();
		TrainingConfig config = match.getConfig();

		if (trainingScore == 0) {
			return "Oh dear, that didn't go very well, maybe we should train on an easier level?";
		} else {
			// We need this to work out if we've gained/lost attribute points and mention the type of
			// attr
			Player p = match.getTennisCourt().getBottomPlayer().getPlayer();
			TrainingTypeAttribute attributeTrained = config.trainingType.getAttribute();
			int currentSkillPoints = attributeTrained.getPlayerAttribute(p).getValue();
			int newSkillPoints = config.trainingState.getTotalScore(attributeTrained);
			// The difference is the training state's total for the attribute minus the player's
			// current value: current 10 and total 13 gives +3, reported as an increase of 3;
			// current 13 and total 10 gives -3, and Math.abs reports a decrease of 3.
			int skillPointsDifference = newSkillPoints - currentSkillPoints;

			String attrGainLoss = "";
			if (skillPointsDifference > 0) {
				attrGainLoss = "You have increased my " + attributeTrained + " by "
						+ skillPointsDifference
						+ TennisUtils.getPlural(skillPointsDifference, " skill point") + "!";
			} else if (skillPointsDifference < 0) {
				attrGainLoss = "But you have decreased my " + attributeTrained + " by "
						+ Math.abs(skillPointsDifference)
						+ TennisUtils.getPlural(Math.abs(skillPointsDifference), " skill point") + "!";
			} else {
				// Nothing gained
				if (TourGroup.getTourForLevel(match.getConfig().level).isTrainingPointsWonSafe()) {
					attrGainLoss = "We didn't beat our best score on this level, my "
							+ attributeTrained + " will stay the same.";
				} else {
					attrGainLoss = "However, we scored the same last time, my " + attributeTrained
							+ " will stay the same.";
				}
			}

			// Outside career mode the attribute sentence is replaced by a career-mode hint, so the
			// gain/loss text appears only when config.career is true.
			return "Well done! We won " + trainingScore
					+ TennisUtils.getPlural(trainingScore, " skill point") + "!\n\n"
					+ (!config.career ? "In career mode you can use these points to craft the perfect player!" : attrGainLoss);
		}
	}
}
