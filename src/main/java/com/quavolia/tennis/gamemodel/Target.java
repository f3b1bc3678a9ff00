/*
 * A square target on the court, centred on a point, with a side of width. Its TennisCourtArea is
 * built once for bounce checks. A hit sets a flag that tells the screen to remove it. The static
 * generator places a randomly sized target for a training level somewhere in the far half of the
 * court.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.util.TennisUtils;

import java.util.Random;

import org.bellevo.actors.VisibleModel;
import org.bellevo.util.Point;

public class Target implements VisibleModel {

	private boolean hit = false;
	private final Point point;
	private final float width;

	private final TennisCourtArea area;

	public Target(Point point, float width) {
		this.point = point;
		this.width = width;
		// Example: point (1, 3) and width 0.5 give x from 0.75 to 1.25 and y from 2.75 to 3.25.
		this.area = new TennisCourtArea(point.x - width / 2, point.x + width / 2, point.y - width / 2, point.y + width / 2);
	}

	public float getX() {
		return point.x;
	}

	public float getY() {
		return point.y;
	}

	public float getWidth() {
		return width;
	}

	public TennisCourtArea getArea() {
		return area;
	}

	@Override
	public boolean shouldRemoveFromScreen() {
		return hit;
	}

	public void hit() {
		this.hit = true;
	}

	/**
	 * x is uniform across ±half the court width, and y lies from a quarter to half the court
	 * height. The loop redraws until the square fits inside the sides and the far edge. The near
	 * edge is not tested because y never goes below a quarter of the height.
	 */
	public static Target generateRandomTargetForTrainingLevel(Random random, int level) {
		TennisCourt tennisCourt = new TennisCourt();
		float x;
		float y;
		Target target;
		float halfWidth;
		boolean onScreen; // ensure the whole target lies inside the court
		do {
			float maxXValue = tennisCourt.getWidth() / 2;
			float randomZeroToOne = random.nextFloat();
			boolean negative = random.nextInt(2) == 0;
			x = ((negative ? -1 : 1) * maxXValue * randomZeroToOne);
			y = (((tennisCourt.getHeight() / 4) * random.nextFloat()) + (tennisCourt.getHeight() / 4));
			target = new Target(new Point(x, y), TennisUtils.getValueForTrainingLevel(level, 1.0F, 0.2F));

			halfWidth = target.getWidth() / 2;
			onScreen = x + halfWidth < tennisCourt.getWidth() / 2 && x - halfWidth > -tennisCourt.getWidth() / 2 && y + halfWidth < tennisCourt.getHeight() / 2;
		} while (!onScreen);

		return target;
	}
}
