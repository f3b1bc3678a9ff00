/*
 * Static helpers for match types: one picks the court area where a shot must land, and the other
 * places both players and the ball for the next serve. Serve placement depends on who serves and
 * on whether the number of points played in the current game is even or odd.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

class SetTennisMatchHelper implements Serializable {
	private static final long serialVersionUID = 1L;

	public static TennisCourtArea getValidShotArea(final TennisMatch tennisMatch, final TennisBall ball,
			boolean bottomArea) {

		// After the serve, or for any match that is not a SetTennisMatch, the baseline area is
		// used. For the serve of a set match, the service box is chosen by point parity.
		return ball.getHits() > 1 || !(tennisMatch instanceof SetTennisMatch) ? tennisMatch.getTennisCourt()
				.getBaselineShotArea(bottomArea) : tennisMatch.getTennisCourt().getServiceBoxShotArea(
				bottomArea, tennisMatch.isPointEvenNumber());
	}

	public static void resetPlayerPositions(TennisMatch tennisMatch, final Player server) {
		tennisMatch.getBall().resetHits();
		tennisMatch.getBall().setStarted(false);

		final TennisCourt court = tennisMatch.getTennisCourt();
		final TennisMatchPlayer bottomPlayer = tennisMatch.getTennisCourt().getBottomPlayer();
		final TennisMatchPlayer topPlayer = tennisMatch.getTennisCourt().getTopPlayer();

		// The server stands a quarter of the half-width to the left of centre, shifted by up to
		// 0.1 at random. For example, a width of 8 gives x between -1.1 and -1.
		float serverX = -(court.getWidth() / 2f) / 4f
				- tennisMatch.getRandom().nextFloat() * 0.1f;
		float serverY = court.getHeight() / 2f;

		// The receiver stands at three quarters of the half-width on the other side, shifted by up
		// to 0.1, and slightly beyond half the height.
		float receiverX = (court.getWidth() / 2f) / 4f
				* 3f + tennisMatch.getRandom().nextFloat() * 0.1f;
		float receiverY = court.getHeight() / 1.8f
				+ tennisMatch.getRandom().nextFloat() * 0.025f;

		// On odd points both x values are mirrored so the serve comes from the other side.
		if (!tennisMatch.isPointEvenNumber()) {
			serverX *= -1f;
			receiverX *= -1f;
		}

		float ballYDelta = 0.085f;
		final float ballX;
		final float ballY;
		// When the bottom player serves, x is mirrored again and the server gets a negative y. The
		// ball starts 0.1 above the server and its y delta is made negative.
		if (bottomPlayer.getPlayer().equals(server)) {
			serverX *= -1f;
			receiverX *= -1f;
			bottomPlayer.setCourtPosition(serverX, -serverY);
			topPlayer.setCourtPosition(receiverX, receiverY);

			ballX = bottomPlayer.getCourtX();
			// fudge for ball serve high enough to account for player head
			ballY = bottomPlayer.getCourtY() + 0.1f;
			ballYDelta *= -1f;
		} else {
			// When the top player serves, the receiver is placed at the bottom with a negative y,
			// and the ball starts 0.1 below the server with a positive y delta.
			bottomPlayer.setCourtPosition(receiverX, -receiverY);
			topPlayer.setCourtPosition(serverX, serverY);

			ballX = topPlayer.getCourtX();
			ballY = topPlayer.getCourtY() - 0.1f;// fudge
			ballYDelta *= 1f;
		}

		tennisMatch.getBall().setCourtPositionAndResetAcceleration(ballX, ballY, 0f);
		// The previous position is set equal to the new one so the reset is not read as movement.
		tennisMatch.getBall().setPreviousCourtPositionToCurrentCourtPosition();
		tennisMatch.getBall().setDeltaAndFireBallHitEvent(tennisMatch,
				court,
				null,
				null,
				0f, ballYDelta, 2.25f);
	}

}
