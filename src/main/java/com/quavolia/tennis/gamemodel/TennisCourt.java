/*
 * Holds the court dimensions and the target areas where shots must land, with y = 0 at the net,
 * positive y on the top half and negative y on the bottom half. It also holds the two match
 * players, which addPlayers must set before any player lookup. The dimensions are static and not
 * final, so every court shares them.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

public class TennisCourt implements Serializable {

	private static final long serialVersionUID = 1L;
	private static float WIDTH = 1.42f;
	/**
	 * The net spans the court width plus 0.2.
	 */
	private static float NET_WIDTH = WIDTH+0.2f;
	private static float HEIGHT = 4f;
	private static float SERVICE_BOX_HEIGHT = 1.07f;
	private static float NET_HEIGHT = 0.15f;
	private TennisMatchPlayer p1;
	private TennisMatchPlayer p2;
	
	private final TennisCourtArea topBaselineShotArea;
	private final TennisCourtArea bottomBaselineShotArea;
	
	private final TennisCourtArea topLeftServiceBoxAreaShotArea;
	private final TennisCourtArea topRightServiceBoxAreaShotArea;
	private final TennisCourtArea bottomLeftServiceBoxAreaShotArea;
	private final TennisCourtArea bottomRightServiceBoxAreaShotArea;
	
	
	public TennisCourt() {
		float ballD = TennisBall.DIMENSION;
		
		float halfHeight = HEIGHT/2;
		topBaselineShotArea = new TennisCourtArea(-WIDTH/2, +WIDTH/2, 0, halfHeight);
		bottomBaselineShotArea = new TennisCourtArea(-WIDTH/2, +WIDTH/2, -halfHeight, 0);
		// The left and right service boxes each reach past the centre line by the ball dimension,
		// so a ball landing on the line counts in both boxes.
		topLeftServiceBoxAreaShotArea = new TennisCourtArea(-WIDTH/2, 0+ballD, 0, SERVICE_BOX_HEIGHT);
		topRightServiceBoxAreaShotArea = new TennisCourtArea(0-ballD, WIDTH/2, 0, SERVICE_BOX_HEIGHT);
		bottomLeftServiceBoxAreaShotArea = new TennisCourtArea(-WIDTH/2, 0+ballD, -SERVICE_BOX_HEIGHT, 0);
		bottomRightServiceBoxAreaShotArea = new TennisCourtArea(0-ballD, WIDTH/2, -SERVICE_BOX_HEIGHT, 0);
	}
	
	public float getWidth() {
		return WIDTH;
	}
	
	public float getNetWidth() {
		return NET_WIDTH;
	}

	public float getHeight() {
		return HEIGHT;
	}
	
	public float getNetHeight() {
		return NET_HEIGHT;
	}

	public float getServiceBoxHeight() {
		return SERVICE_BOX_HEIGHT;
	}

	public TennisMatchPlayer getBottomPlayer() {
		// Decides by p1 alone. p2 is returned whenever p1 is not the bottom player.
		return p1.isBottomPlayer() ? p1 : p2;
	}

	public TennisMatchPlayer getTopPlayer() {
		return p1.isBottomPlayer() ? p2 : p1;
	}
	
	public TennisCourtArea getBaselineShotArea(boolean bottomArea) {
		return bottomArea ? bottomBaselineShotArea : topBaselineShotArea;
	}
	
	public TennisCourtArea getServiceBoxShotArea(boolean bottomArea, boolean evenPoint) {
		// On an even point the bottom side uses its right box and the top side uses its left box.
		// On an odd point the two are swapped.
		return (bottomArea ? (evenPoint ? bottomRightServiceBoxAreaShotArea : bottomLeftServiceBoxAreaShotArea) 
				: (evenPoint ? topLeftServiceBoxAreaShotArea :  topRightServiceBoxAreaShotArea));
	}
	
	public TennisMatchPlayer getOtherTennisMatchPlayer(Player player) {
		// Any player who is not the bottom player gets the bottom player back, including a player
		// who is not on this court.
		return getBottomPlayer().getPlayer().equals(player) ? getTopPlayer() : getBottomPlayer();
	}

	
	public boolean hasHumanPlayer() {
		return !getBottomPlayer().isAi() || !getTopPlayer().isAi();
	}

	public void addPlayers(TennisMatchPlayer p1, TennisMatchPlayer p2) {
		this.p1 = p1;
		this.p2 = p2;
	}
}
