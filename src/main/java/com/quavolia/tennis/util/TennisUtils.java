/*
 * Static helpers for the tennis UI and model: round names and colours from a round index counted
 * back from the title, projection of court coordinates to screen coordinates with perspective and
 * camera tilt, plane geometry, random variance, plural words, training-level interpolation and
 * scene2d flashing actions. The projection helpers chain together: courtToScreenForPoint applies
 * the camera, then the x perspective, then the y perspective and tilt.
 */
package com.quavolia.tennis.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.CameraSource;
import com.quavolia.tennis.ui.tennismatch.TennisCourtActor;

import java.util.Random;

import org.bellevo.util.Point;

public class TennisUtils {
	/**
	 * Round indices count rounds back from the title, so index n is the round with 2^n players,
	 * e.g. R16 = 4.
	 */
	public static int WINNER = 0;
	public static int FINAL = 1;
	public static int SEMI = 2;
	public static int QUARTER = 3;
	public static int R16 = 4;
	
	/**
	 * True only for the five named players, compared with equals.
	 */
	public static boolean hasLeaderboard(Player opponent) {
		return opponent.equals(PlayerHelper.RAFA) || opponent.equals(PlayerHelper.ROGER) || opponent.equals(PlayerHelper.ALEX)
				|| opponent.equals(PlayerHelper.GRIGOR) || opponent.equals(PlayerHelper.NOVAK);
	}

	
	
	/**
	 * Quarter, semi and final have names; any other index becomes "Round of 2^n", e.g. 4 gives
	 * "Round of 16" and 5 gives "Round of 32".
	 */
	public static String getRoundName(int stepsRemovedFromWinner) {
		String roundName;
		if (stepsRemovedFromWinner == QUARTER) { roundName = "Quarter Finals"; } 
		else if (stepsRemovedFromWinner == SEMI) { roundName = "Semi Finals"; } 
		else if (stepsRemovedFromWinner == FINAL) { roundName = "Final"; } 
		else { roundName = "Round of " + (int)Math.pow(2, stepsRemovedFromWinner); }
		return roundName;
	}
	
	/**
	 * Same mapping in short form, with "W" for the winner and the bare player count otherwise,
	 * e.g. 6 gives "64".
	 */
	public static String getShortRoundName(int stepsRemovedFromWinner) {
		String shortRoundName;
		if (stepsRemovedFromWinner == QUARTER) { shortRoundName = "QF"; } 
		else if (stepsRemovedFromWinner == SEMI) { shortRoundName = "SF"; } 
		else if (stepsRemovedFromWinner == FINAL) { shortRoundName = "F"; } 
		else if (stepsRemovedFromWinner == WINNER) { shortRoundName = "W"; } 
		else { shortRoundName = "" + (int)Math.pow(2, stepsRemovedFromWinner); }
		return shortRoundName;
	}
	
	/**
	 * The tier colour comes from the first TourGroup whose locations contain the location,
	 * checking PRO then ACE and falling back to CLUB. It is then mixed with dark grey more
	 * strongly for later rounds: 10% at QF, 40% SF, 70% F, full at W, and plain grey for earlier
	 * rounds. A new Color is built each time because libGDX lerp changes the colour it is called
	 * on.
	 */
	public static Color getRoundNameColour(Location location, int stepsRemovedFromWinner) {
		Color color, winnerColor;
		if (TourGroup.PRO.getLocations().contains(location)) {winnerColor = TourGroup.PRO.getColor(); }
		else if (TourGroup.ACE.getLocations().contains(location)) { winnerColor = TourGroup.ACE.getColor(); }
		else { winnerColor = TourGroup.CLUB.getColor(); }
		if (stepsRemovedFromWinner == QUARTER) { color=  new Color(TennisAssets.DARK_GRAY).lerp(winnerColor, 0.1f); } 
		else if (stepsRemovedFromWinner == SEMI) { color=  new Color(TennisAssets.DARK_GRAY).lerp(winnerColor, 0.4f); } 
		else if (stepsRemovedFromWinner == FINAL) { color=  new Color(TennisAssets.DARK_GRAY).lerp(winnerColor, 0.7f); } 
		else if (stepsRemovedFromWinner == WINNER) { color=  new Color(TennisAssets.DARK_GRAY).lerp(winnerColor, 1f); } 
		else { color=  new Color(TennisAssets.DARK_GRAY).lerp(winnerColor, 0f); }
		return color;
	}

	public static float getPerspectiveFactorForYAndAngledHeight(TennisCourt court, float y, CameraSource cameraSource) {
		float perspectiveY = getPerspectiveFactorForY(court, y) * y;
		return getAngledHeight(perspectiveY, cameraSource);
	}
	
	/**
	 * The y value is divided by twice the court height and turned into an angle, and the factor is
	 * 1 minus the arctangent of that angle in radians. For example, if the angle comes to 45°,
	 * atan(0.785) ≈ 0.666 gives a factor of about 0.334. At y = 0 the factor is 1.
	 */
	public static float getPerspectiveFactorForY(TennisCourt court, float y) {
		float perspective = 1f - Constants.PERSPECTIVE_FACTOR;
		float yToCourtHeightFactor = y / (court.getHeight() * 2);
		return (float) (1f - Math.atan(Math.toRadians(perspective * yToCourtHeightFactor * 90f)));
	}
	
	/**
	 * Scales a ground distance by the cosine of the camera tilt plus the source's offset: 0°
	 * leaves it unchanged and 90° flattens it to zero.
	 */
	public static float getAngledHeight(float y, CameraSource cameraSource) {
		return (float) (Math.cos(Math.toRadians(Constants.CAMERA_ANGLE + cameraSource.getCourtAngleOffset())) * y);
	}

	/**
	 * Linear shrink: y = 0 gives 1, and y equal to the court height gives exactly
	 * PERSPECTIVE_FACTOR.
	 */
	public static float getPerspectiveFactorForX(TennisCourt court, float y) {
		float perspective = 1f - Constants.PERSPECTIVE_FACTOR;
		float yFraction = y / court.getHeight();
		return 1f - (yFraction * perspective);
	}

	/**
	 * Sine counterpart of getAngledHeight, for heights above the court rather than distances along
	 * it.
	 */
	public static float getAngledZHeight(float height, TennisCourtActor tennisCourtActor) {
		return (float) (Math.sin(Math.toRadians(Constants.CAMERA_ANGLE + tennisCourtActor.getCourtAngleOffset())) * height);
	}
	

	/**
	 * The quarter turn added to atan2 makes 0° point along negative y: +x gives 90°, +y gives 180°
	 * and -x gives 270°. The raw result lies in (-90, 270], so adding 360 to negatives gives [0,
	 * 360).
	 */
	public static double getAngle(double centerPtX, double centerPtY, double targetPtX, double targetPtY) {
		double angle = Math.toDegrees(Math.atan2(targetPtY - centerPtY, targetPtX - centerPtX) + Math.PI/2);
	
		if(angle < 0){
			angle += 360;
		}
	    return angle;
	}

	public static float getDistance(float x1, float y1, float x2, float y2) {
		return (float)Math.sqrt(Math.pow(x1-x2, 2) + Math.pow(y1-y2, 2));
	}

	public static float randomVariance(Random random, float variance) {
		return randomVariance(random, 1f, variance);
	}

	/**
	 * A coin flip picks the sign; the magnitude is nextFloat raised to power, times variance, so
	 * it lies in [0, variance). A power above 1 pulls results toward zero, e.g. power 2 and a draw
	 * of 0.5 give 0.25 × variance.
	 */
	public static float randomVariance(Random random, float power, float variance) {
		boolean up = random.nextInt(2) == 0;
		float resultAbs = (float) (Math.pow(random.nextFloat(), power) * variance);
		return up ? resultAbs : -resultAbs;
	}
	
	/**
	 * Multiplies by the camera direction, then shifts by the camera's court position, then offsets
	 * y by half the court height so perspective is measured from that edge. It writes the result
	 * into the given point and returns that same object, so callers can reuse one Point.
	 */
	public static Point courtToScreenForPoint(CameraSource cameraSource, TennisCourt tennisCourt, float courtX, float courtY, Point point) {
		courtX *= cameraSource.getCameraDirection();
		courtY *= cameraSource.getCameraDirection();
		courtX += cameraSource.getCameraCourtPosition().x;
		courtY += cameraSource.getCameraCourtPosition().y;
		float courtYWithCameraScaledFromZero = courtY + (tennisCourt.getHeight() / 2);
		float halfCourtWidth = tennisCourt.getWidth() / 2;
		// perspective narrows the court horizontally, centred on the middle of the court
		float x = (getPerspectiveFactorForX(tennisCourt, courtYWithCameraScaledFromZero) * courtX + halfCourtWidth) * Constants.COURT_SCALE;
		float y = Constants.COURT_SCALE * getPerspectiveFactorForYAndAngledHeight(tennisCourt, courtYWithCameraScaledFromZero, cameraSource);
		point.x = x;
		point.y = y;
		return point;
	}

	public static String getPlural(int count, String notPlural) {
		// Both 1 and -1 stay singular; zero and every other count get an "s", e.g. "0 games".
		return count == 1 || count == -1 ? notPlural : notPlural + "s";
	}

	/**
	 * Linear in level: 1 gives levelOne and 10 gives levelTen, with values outside that range
	 * extrapolated. For example, 0.5 to 2.0 gives a step of 1.5 / 9 ≈ 0.167, so level 4 gives 1.0.
	 */
	public static float getValueForTrainingLevel(int level, float levelOne, float levelTen) {
		float levelStep = (levelTen - levelOne) / 9f;
		return ((level - 1) * levelStep) + levelOne;
	}
	
	public static Action createFlashingAction() {
		// Fades to transparent and back over half a second each, repeating without end;
		// endFlashingAction returns the actor to full opacity over the same half second.
		return Actions.forever(Actions.sequence(Actions.alpha(0f, 0.5f), Actions.alpha(1f, 0.5f)));
	}

	public static Action endFlashingAction() {
		return Actions.alpha(1f, 0.5f);
	}
	
}
