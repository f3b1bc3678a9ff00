package org.bellevo.util;

import java.io.Serializable;

/**
 * A mutable 2D point, written in place by its users; serializable because saved game objects hold it.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The horizontal coordinate.
	 */
	public float x;

	/**
	 * The vertical coordinate.
	 */
	public float y;

	/**
	 * Makes a point at (x, y).
	 */
	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
