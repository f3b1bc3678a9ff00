/*
 * Builds a clickable button from two stacked nine-patch layers sized together: a tinted background
 * and a highlight layer that carries the title and receives touches. The highlight layer passes
 * its touch-down and touch-up events to this group's own hooks, so subclasses can react by
 * overriding onTouchDown or onTouchUp. By default a release plays the click sound.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;

public class TennisButton extends BeelineGroup {

	private final BeelineNinePatch back;
	private final BeelineNinePatch highlights;
	private final TennisAssets assets;

	public TennisButton(TennisAssets assets, String title) {
		this(assets, TennisAssets.BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, title);
	}
	
	/**
	 * Uses blue, white and dark-gray styling for the background, with the button asset in every
	 * state.
	 */
	public TennisButton(TennisAssets assets, float width, float height, String title) {
		this(assets, 
				assets.createNinePatchStyle(AssetPath.BUTTON, AssetPath.BUTTON, AssetPath.BUTTON, AssetPath.BUTTON, TennisAssets.BLUE, TennisAssets.BLUE, TennisAssets.DARK_GRAY,
						Color.BLUE, Color.WHITE, Color.WHITE, Color.DARK_GRAY,
						3,3,3,3), 
				width, height, title);
	}

	/**
	 * The background is made untouchable so touches pass through it to the highlight layer. Its
	 * style is also the one that setColor later tints.
	 */
	protected TennisButton(TennisAssets assets, TextButton.TextButtonStyle style, float width, float height, String title) {
		this.assets = assets;
		back = new BeelineNinePatch(style, width, height);
		back.setTouchable(Touchable.disabled);
		addActor(back);

		// The highlight layer has its own style with a separate pressed asset, and it is the only
		// layer given the title.
		highlights = new BeelineNinePatch(
				assets.createNinePatchStyle(AssetPath.BUTTON_HIGHLIGHTS, AssetPath.BUTTON_HIGHLIGHTS_DOWN,
						AssetPath.BUTTON_HIGHLIGHTS, AssetPath.BUTTON_HIGHLIGHTS,
						Color.WHITE, Color.WHITE, Color.WHITE,
						Color.WHITE, Color.WHITE, Color.WHITE, Color.DARK_GRAY,
						8, 8, 8, 8),
				width, height,
				title) {

			@Override
			public void onTouchUp() {
				super.onTouchUp();
				// The layer's own behaviour runs first, then the enclosing button's hook, so
				// overriding the hook adds to the pressed effect and does not replace it.
				TennisButton.this.onTouchUp();
			}

			@Override
			public void onTouchDown() {
				super.onTouchDown();
				TennisButton.this.onTouchDown();
			}
		};

		addActor(highlights);

		// The group takes its size from the background, and these overridden setters also push
		// that size onto both layers.
		setWidth(back.getWidth());
		setHeight(back.getHeight());
	}

	@Override
	public void setColor(Color color) {
		// Only the background's up, down and checked patches are tinted, and the highlights keep
		// their colours. Each drawable must be a NinePatchDrawable or the cast throws.
		TextButton.TextButtonStyle style = back.getStyle();
		((NinePatchDrawable) style.up).getPatch().setColor(color);
		((NinePatchDrawable) style.down).getPatch().setColor(color);
		((NinePatchDrawable) style.checked).getPatch().setColor(color);
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		back.setWidth(width);
		highlights.setWidth(width);
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		back.setHeight(height);
		highlights.setHeight(height);
	}

	/**
	 * Disabled state is read from and written to the background layer alone.
	 */
	public boolean isDisabled() {
		return back.isDisabled();
	}

	public void setDisabled(boolean b) {
		back.setDisabled(b);
	}

	/**
	 * The click sound plays on release, at 0.75 volume.
	 */
	protected void onTouchUp() {
		this.assets.playSound(TennisAssets.CLICK_SOUND, 0.75f);
	}

	protected void onTouchDown() {
	}

	/**
	 * The title lives on the highlight layer, so text changes go there.
	 */
	public void setText(String text) {
		this.highlights.setText(text);
	}
}
