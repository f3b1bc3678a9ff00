/*
 * Plain rectangular panel of the given size, tinted with the location's colour; refresh does
 * nothing.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;

public class TennisAreaActor extends BeelineGroup {

	public TennisAreaActor(TennisAssets tennisAssets, Location location, float width, float height) {
		BeelineNinePatch background = new BeelineNinePatch(tennisAssets.createNinePatchStyle(AssetPath.SQUARE), width, height);
		background.setColor(location.getColor());
		addActor(background);
	}

	@Override
	public void refresh() {

	}

}
