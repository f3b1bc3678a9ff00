/*
 * Option picker over the PRO, ACE, and CLUB tour groups, in that order, with optional title. Each
 * option's button takes its tour's colour, and multi-word names break onto one line per word.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.ui.TennisAssets;

abstract class TourOptionPicker extends AbstractOptionPicker<TourGroup> {

	public TourOptionPicker(TennisAssets assets, String title, boolean editable, float cardWidth, TourGroup defaultValue) {
		super(assets, title, editable, cardWidth, Lists.newArrayList(TourGroup.PRO, TourGroup.ACE, TourGroup.CLUB), defaultValue);
	}

	public TourOptionPicker(TennisAssets assets, boolean editable, float cardWidth, TourGroup defaultValue) {
		super(assets, editable, cardWidth, Lists.newArrayList(TourGroup.PRO, TourGroup.ACE, TourGroup.CLUB), defaultValue);
	}

	@Override
	protected TextButton.TextButtonStyle getOptionStyle(TennisAssets assets, TourGroup value) {
		Color tourColor = value.getColor();
		// The disabled colour is the tour colour moved 80% of the way toward dark gray, so it is
		// mostly gray with a tint of the tour.
		Color disabledColor = new Color(tourColor).lerp(Color.DARK_GRAY, 0.8f);
		return assets.getClickButtonStyle(false, disabledColor, tourColor);
	}

	@Override
	protected String getValueToString(TourGroup value) {
		// Every space becomes a newline, so a two-word name shows on two lines.
		return value.getName().replace(" ", "\n");
	}
}
