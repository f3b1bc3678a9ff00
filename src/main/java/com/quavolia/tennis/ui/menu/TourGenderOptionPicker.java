/*
 * Option picker with no title that offers men's then women's tours; the caller sets whether it is
 * editable, its width, and the starting choice.
 */
package com.quavolia.tennis.ui.menu;

import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.ui.TennisAssets;

abstract class TourGenderOptionPicker extends AbstractOptionPicker<TourGender> {

	public TourGenderOptionPicker(TennisAssets assets, boolean editable, float width, TourGender defaultOption) {
		super(assets, null, editable, width, Lists.newArrayList(TourGender.MENS, TourGender.WOMENS), defaultOption);
	}

}
