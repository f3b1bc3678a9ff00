/*
 * A popup 1280 wide saying that a saved entity of the given kind can no longer be loaded, with
 * that kind named in both the title and the body.
 */
package com.quavolia.tennis.ui.menu;

import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.PopupWithBody;

class CannotLoadPopup extends PopupWithBody {
	CannotLoadPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent, String entity) {
		super(assets, abstractTennisScreenContent, 1280, "Cannot load "+entity, "Sorry, unfortunately this saved "+entity+" is no longer compatible with the latest version of the game.\n\nThis can happen when I add new features to make the game even better!");
	}
}
