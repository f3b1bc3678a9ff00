package org.bellevo.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A Label that can size itself to its text, optionally no wider than a maximum width.
 */
public class BeelineLabel extends Label {

	private float maxWidth;
	/**
	 * True while wrapping is on only because the text was wider than maxWidth.
	 */
	private boolean wrappedForMaxWidth;

	/**
	 * Makes a label with the skin's default LabelStyle.
	 */
	public BeelineLabel(CharSequence text, Skin skin) {
		super(text, skin);
	}

	/**
	 * Caps the width that {@link #setPositionAndResize} may give; text that is wider wraps onto
	 * more lines. Zero or less means no cap.
	 */
	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	/**
	 * Resizes the label to its preferred size for the current text, font scale and wrap, then
	 * places the given alignment point at (x, y). A wrapping label keeps its width (capped by the
	 * maximum width) and only takes its height.
	 */
	public void setPositionAndResize(float x, float y, int alignment) {
		if (wrappedForMaxWidth) {
			setWrap(false);
			wrappedForMaxWidth = false;
		}
		if (getWrap()) {
			if (maxWidth > 0 && getWidth() > maxWidth) {
				setWidth(maxWidth);
			}
		} else {
			float width = getPrefWidth();
			if (maxWidth > 0 && width > maxWidth) {
				setWrap(true);
				wrappedForMaxWidth = true;
				width = maxWidth;
			}
			setWidth(width);
		}
		setHeight(getPrefHeight());
		setPosition(x, y, alignment);
	}
}
