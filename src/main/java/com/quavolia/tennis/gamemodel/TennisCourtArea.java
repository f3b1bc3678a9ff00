/*
 * Describes an axis-aligned rectangle on the court: it tests whether a landing point is inside or
 * near an edge, and picks a target point inside it weighted by a player's risk factor.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;
import java.util.Random;

import org.bellevo.util.Point;

public class TennisCourtArea implements Serializable {
	private static final long serialVersionUID = 1L;
	private final float minX,maxX,minY,maxY;

	TennisCourtArea(float minX, float maxX, float minY, float maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public boolean isShotValid(float x, float y) {
		// The inequalities are strict, so a point exactly on a boundary is out.
		return x > minX && x < maxX && y > minY && y < maxY;
	}

	public Point findTarget(Random random, TennisMatchPlayer tennisMatchPlayer) {
		float xHalfGap = (maxX - minX) / 2f;
		float xMiddle = minX + xHalfGap;
		float yGap = (maxY - minY);
		float threeQuartersYGap = (yGap / 4f) * 3f;
		float quarterYGap = yGap / 4f;
		float riskFactorX = tennisMatchPlayer.getPlayer().getPlayerShotPlacementRiskFactor().getShotPlacementRiskFactor(random);
		float riskFactorY = tennisMatchPlayer.getPlayer().getPlayerShotPlacementRiskFactor().getShotPlacementRiskFactor(random);
		boolean right = random.nextInt(2) == 0;
		
		// Moves from the centre toward a random side by the risk factor times half the width.
		// Example: width 1.42 and risk 0.5 give x = ±0.355.
		float x = xMiddle + ((right ? +1 : -1) * xHalfGap * riskFactorX);
		float sig = Math.signum(minY + maxY);
		// y is measured from zero, toward the side given by the sign of minY + maxY. Example: minY
		// 0, maxY 2 and risk 0.5 give 0.5 + 0.75 = 1.25. The clamps below keep both values within
		// the bounds.
		float y = (quarterYGap * sig) + (riskFactorY * threeQuartersYGap * sig);
		
		x = Math.min(Math.max(x, minX), maxX);
		y = Math.min(Math.max(y, minY), maxY);
		
		return new Point(x, y);
	}

	public boolean isShotValidAndOnEdge(float x, float y) {
		return isShotValid(x, y) && isOnEdge(x, y);
	}

	private boolean isOnEdge(float x, float y) {
		float ballD = TennisBall.DIMENSION;
		// True when the point is within one ball dimension of any edge.
		return x < minX+ballD || x > maxX-ballD || y < minY+ballD || y > maxY-ballD;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxY() {
		return maxY;
	}
}
