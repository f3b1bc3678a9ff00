/*
 * Immutable description of a match venue: surface, country, display name, two colours, ball
 * physics factors and a coin multiplier. Colours are held as BeelineColor and turned back into
 * libGDX Color by the getters. Equality and hashing use only the id, so two instances with the
 * same id are interchangeable in sets and maps.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.graphics.Color;
import com.google.common.base.Objects;

import java.io.Serializable;

import org.bellevo.util.BeelineColor;

public class Location implements Serializable {

    /* FIELDS */
	private static final long serialVersionUID = 2L;

	private final String id;
	private final LocationSurface surface;
	private final Nationality nationality;
    private final String name;
    private final BeelineColor color;
    private final BeelineColor courtColor;
	private final float bounceFactor;
	private final float skidFactor;
	private final int tournamentCoinMultiplier;


	/* CONSTRUCTORS */
    Location(String id, Nationality nationality, LocationSurface surface, String name, Color color, float bounceFactor, float skidFactor,
             int tournamentCoinMultiplier) {
        // Delegates with the same colour for both color and courtColor.
        this(id, nationality, surface, name, color, color, bounceFactor, skidFactor, tournamentCoinMultiplier);
    }

	Location(String id, Nationality nationality, LocationSurface surface, String name, Color color, Color courtColor, float bounceFactor,
             float skidFactor,
			int tournamentCoinMultiplier) {
		this.id = id;
		this.nationality = nationality;
		this.surface = surface;
		this.name = name;
		this.color = new BeelineColor(color);
        this.courtColor = new BeelineColor(courtColor);
		this.bounceFactor = bounceFactor;
		this.skidFactor = skidFactor;
		this.tournamentCoinMultiplier = tournamentCoinMultiplier;
	}

    /* PUBLIC METHODS */
	public String getId() {
		return this.id;
	}

    public String getName() {
        return this.name;
    }

	public float getBounceFactor() {
		return this.bounceFactor;
	}

	public float getSkidFactor() {
		return this.skidFactor;
	}

    public Color getColor() {
        return this.color.toColor();
    }

    public Color getCourtColor() {
        return this.courtColor.toColor();
    }

	public int getTournamentCoinMultiplier() {
		return this.tournamentCoinMultiplier;
	}

	public Nationality getNationality() {
		return this.nationality;
	}

	public LocationSurface getSurface() {
		return this.surface;
	}

    @Override
    public String toString() {
        // The display name doubles as the string form, so lists and labels show the name rather
        // than the id.
        return getName();
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The exact class comparison means a subclass instance never equals a Location, even when
		// it has the same id.
		if (o == null || getClass() != o.getClass()) return false;
		Location location = (Location) o;
		return Objects.equal(id, location.id);
	}

	@Override
	public int hashCode() {
		// Hashes only the id, consistent with equals.
		return Objects.hashCode(id);
	}
}
