package com.quavolia.tennis.util;

import java.io.Serializable;

/**
 * A point in court space: x across the court, y along it (the net at 0) and z the height above
 * the ground. The fields are written in place.
 */
public class ThreeDPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	public float x;
	public float y;
	public float z;

	public ThreeDPoint(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
