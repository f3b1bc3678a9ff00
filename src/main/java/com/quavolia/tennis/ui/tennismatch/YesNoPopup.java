/*
 * Base for two-choice popups. The constructor lays out a wrapped body label under the title.
 * getButtons supplies Yes and No buttons that each close the popup and then hand control to the
 * subclass's onYes or onNo.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineLabel;

public abstract class YesNoPopup extends AbstractPopup {
	public YesNoPopup(TennisAssets assets, AbstractTennisScreenContent content, float popupHeight, String title,
	                  String body) {
		super(assets, content, content.getWidth() - 80, popupHeight, title);

		BeelineLabel bodyLabel = new BeelineLabel(body, assets.getSkin());
		bodyLabel.setPositionAndResize(80, getHeight() / 2 + 80, Align.left);
		bodyLabel.setWrap(true);
		// With the label at x = 80 and its width set to the popup width less 160, the wrapped text
		// keeps an 80 px margin on both sides.
		bodyLabel.setWidth(getWidth() - 160);
		addActor(bodyLabel);

		clearAndAddButtons();
	}

	@Override
	protected List<Actor> getButtons(TennisAssets assets) {
		Actor yesButton = new IconTennisButton.YesButton(assets, "Yes") {
			@Override
			public void onTouchUp() {
				super.onTouchUp();
				// The popup closes before the callback, so onYes and onNo run after this popup has
				// been dismissed.
				YesNoPopup.this.close();
				onYes();
			}
		};

		Actor noButton = new IconTennisButton.NoButton(assets, "No") {
			@Override
			public void onTouchUp() {
				super.onTouchUp();
				YesNoPopup.this.close();
				onNo();
			}
		};

		return Lists.newArrayList(yesButton, noButton);
	}

	protected abstract void onNo();

	protected abstract void onYes();
}
