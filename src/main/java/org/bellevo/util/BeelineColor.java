package org.bellevo.util;

import com.badlogic.gdx.graphics.Color;

import java.io.Serializable;

/**
 * A serializable copy of a libGDX Color, which itself is not serializable.
 */
public class BeelineColor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float r;
	private final float g;
	private final float b;
	private final float a;

	/**
	 * Copies the components of the given colour.
	 */
	public BeelineColor(Color color) {
		this.r = color.r;
		this.g = color.g;
		this.b = color.b;
		this.a = color.a;
	}

	/**
	 * Returns a new Color with the stored components, so callers may change it freely.
	 */
	public Color toColor() {
		return new Color(r, g, b, a);
	}
}
