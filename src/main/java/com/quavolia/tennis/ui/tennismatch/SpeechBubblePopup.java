/*
 * Popup that shows a player figure with a speech bubble above it holding the given text, under the
 * given title. The bubble is 80% of the popup's width and sits with its bottom at y 640, over the
 * player's bottom at 384, both centred horizontally. It is added after the player, so it draws on
 * top.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.SpeechBubble;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;
import java.util.Random;

public class SpeechBubblePopup extends AbstractPopup {

	public SpeechBubblePopup(TennisAssets tennisAssets, AbstractTennisScreenContent screen, Player player, String title, String text) {
		// Default size is the screen less 160 in width and 960 in height; a 1080x1920 screen gives
		// 920x960.
		this(tennisAssets, screen, player, screen.getWidth() - 160f, screen.getHeight() - 960f, title, text);
	}

	public SpeechBubblePopup(TennisAssets tennisAssets, AbstractTennisScreenContent screen, Player player, float popupWidths, float popupHeights, String title, String text) {
		super(tennisAssets, screen, popupWidths, popupHeights, title);

		final SpeechBubble speechBubble = new SpeechBubble(tennisAssets, 0.9f, getWidth() * 0.8f, text);
		speechBubble.setPosition(getWidth() / 2, 640f, Align.bottom);
		speechBubble.show(0);

		final PlayerActor playerActor = new PlayerActor(tennisAssets, new Random(), player, true);
		playerActor.setPosition(getWidth() / 2, 384f, Align.bottom);

		addActor(playerActor);
		addActor(speechBubble);
	}

	@Override
	protected List<Actor> getButtons(TennisAssets tennisAssets) {
		return super.getButtons(tennisAssets);
	}

}
