/*
 * Shows a single yellow "Hit the target!" label as the scoreboard during the tutorial. refresh
 * only re-centres that label and ignores the match, so no score or icons are drawn.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.menu.AbstractScoreGroup;

import java.util.List;

import org.bellevo.actors.BeelineLabel;

/**
 * This class is used to represent the score group while you are doing the tutorial (just says hit the target)
 *
 */
class TutorialTennisMatchScoreGroup extends AbstractScoreGroup {
	private final BeelineLabel label;
	private final List<Actor> icons;

	public TutorialTennisMatchScoreGroup(TennisAssets assets, float width, float scale) {
		super(assets, width, scale);

		label = new BeelineLabel("Hit the target!", assets.getSkin());
		label.setColor(TennisAssets.YELLOW);
		label.setFontScale(1f);
		addToScoreboard(label);

		this.icons = Lists.newArrayList();

		refresh();
	}

	@Override
	public void refresh(final TennisMatch match) {
		// Centre alignment keeps the label in the middle whatever the group's current size.
		label.setPositionAndResize(getWidth() / 2, getHeight() / 2, Align.center);
	}
}
