/*
 * Draws a target on the court as a square outline with a small crosshair at its centre, all made
 * of black line actors that TennisCourtActor builds in court model coordinates. The target's x and
 * y are measured from the court centre, so half the court's width and height are added. Example:
 * court width 10, target x 0 and width 2 give centre 5 and left edge 4. remove takes the lines
 * away with the group.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Target;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.VisibleActor;
import org.bellevo.actors.VisibleModel;

public class TargetGroup extends BeelineGroup implements VisibleActor {

	private final List<BeelineActor> lines;

	private final Target target;

	public TargetGroup(TennisAssets tennisAssets, TennisCourtActor tennisCourtActor, TennisMatch tennisMatch, Target target) {
		this.target = target;

		// Lines are half the ball's dimension thick, and edges are inset by half that width so the
		// stroke stays inside the square.
		float lineWidth = tennisMatch.getBall().getDIMENSION() / 2f;
		float halfLineWidth = lineWidth / 2;

		float squareModelW = target.getWidth();
		float squareModelX = target.getX() + tennisMatch.getTennisCourt().getWidth() / 2;
		float squareModelY = target.getY() + tennisMatch.getTennisCourt().getHeight() / 2;

		float originModelX = squareModelX - squareModelW / 2;
		float originModelY = squareModelY - squareModelW / 2;

		setOrigin(squareModelX, squareModelY);

		// Each crosshair arm reaches 0.05 model units either side of the centre.
		float crossHairHeight = .05f;

		lines = Lists.newArrayList();
		
		lines.add(tennisCourtActor.refreshVLine(this, tennisAssets, squareModelX, squareModelY - crossHairHeight, squareModelY + crossHairHeight, lineWidth, Align.bottom));
		lines.add(tennisCourtActor.refreshHLine(this, tennisAssets, squareModelX - crossHairHeight, squareModelX + crossHairHeight, squareModelY, lineWidth, Align.bottomLeft));

		lines.add(tennisCourtActor.refreshVLine(this, tennisAssets, originModelX + halfLineWidth, originModelY + halfLineWidth, originModelY + squareModelW - halfLineWidth, lineWidth, Align.bottomLeft));
		lines.add(tennisCourtActor.refreshVLine(this, tennisAssets, originModelX + squareModelW - halfLineWidth, originModelY + halfLineWidth, originModelY + squareModelW - halfLineWidth, lineWidth, Align.bottomRight));

		// The horizontal edges start and end one line width inside the vertical edges' inset.
		lines.add(tennisCourtActor.refreshHLine(this, tennisAssets, originModelX + halfLineWidth + lineWidth, originModelX + squareModelW - halfLineWidth - lineWidth, originModelY + squareModelW - halfLineWidth, lineWidth, Align.bottomLeft));
		lines.add(tennisCourtActor.refreshHLine(this, tennisAssets, originModelX + halfLineWidth + lineWidth, originModelX + squareModelW - halfLineWidth - lineWidth, originModelY + halfLineWidth + lineWidth, lineWidth, Align.bottomLeft));
		
		for (BeelineActor line : lines) {
			line.setColor(Color.BLACK);
			
		}
	}

	@Override
	public VisibleModel getModel() {
		return target;
	}

	@Override
	public boolean remove() {
		// Removes each line built in the constructor, then the group, returning the group's own
		// result.
		for (BeelineActor line : lines) {
			line.remove();
		}
		return super.remove();
	}

}
