/*
 * Two tour genders, each carrying a display name that getName returns.
 */
package com.quavolia.tennis.gamemodel.tours;

import java.io.Serializable;

public enum TourGender implements Serializable {

	MENS("Mens"), WOMENS("Womens");

	private static final long serialVersionUID = 1L;
	private final String name;

	TourGender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
