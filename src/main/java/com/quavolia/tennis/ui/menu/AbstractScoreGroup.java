/*
 * Builds a scoreboard panel in three layers: a dark-gray background, a middle group for the score
 * content, and a top overlay at half opacity. Everything added through addToScoreboard lands
 * between the background and the overlay. The base refresh does nothing.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;

public abstract class AbstractScoreGroup extends BeelineGroup {

	private TennisAssets assets;
	private final BeelineGroup middleGroup;
	
	public static final float NORMAL_WIDTH = 960;
	protected AbstractScoreGroup(TennisAssets assets, float width, float scale) {

		this.assets = assets;

		// Both dimensions scale together: the given width and a base height of 160.
		setWidth(width * scale);
		setHeight(160 * scale);		

		final BeelineNinePatch back = new BeelineNinePatch(
				assets.createNinePatchStyle(AssetPath.SCOREBOARD),
				getWidth(), getHeight());
		back.setColor(TennisAssets.DARK_GRAY);
		addActor(back);
	
		this.middleGroup = new BeelineGroup();
		addActor(this.middleGroup);

		final BeelineNinePatch top = new BeelineNinePatch(
				assets.createNinePatchStyle(AssetPath.SCOREBOARDTOP),
				getWidth(), getHeight());

		// Half opacity lets the score content show through the overlay.
		top.getColor().a = .5f;
		addActor(top);
	}

	protected void addToScoreboard(Actor a) {
		this.middleGroup.addActor(a);
	}

	public TennisAssets getAssets() {
		return this.assets;
	}

	public void refresh(TennisMatch tennisMatch) {

	}
}
