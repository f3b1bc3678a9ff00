/*
 * Static catalogue of the twelve built-in venues, each with a distinct string id from "1" to "12",
 * and a method that returns all of them in a fixed order. The fields are public and static but not
 * final, so any code can reassign them.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.graphics.Color;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

public class LocationHelper {

	/**
	 * Colours are parsed from six-digit hex strings by Color.valueOf. Across the catalogue, bounce
	 * factors run from 0.60 to 0.75 and skid factors from 0.70 to 0.95, and every coin multiplier
	 * is 1.
	 */
	public static Location LONDON = new Location("1", Nationality.UK, LocationSurface.GRASS, "London", Color.valueOf("14a02e"), 0.60f,
            0.95f, 1);

    public static Location KENSINGTON = new Location("2", Nationality.UK, LocationSurface.GRASS, "Kensington", Color.valueOf("1a7a3e"), 0.65f,
            0.9f, 1);

    public static Location HALLE = new Location("3", Nationality.GERMANY, LocationSurface.GRASS, "Halle", Color.valueOf("1a7a3e"), 0.65f,
            0.85f, 1);

	/**
	 * Hard courts pass a second colour, so their court colour differs from the first colour, while
	 * grass and clay venues use one colour for both.
	 */
	public static Location NEW_YORK = new Location("4", Nationality.USA, LocationSurface.HARD, "New York", Color.valueOf("328464"), Color.valueOf("285cc4"), 0.75f,
            0.85f, 1);

    public static Location MIAMI = new Location("5", Nationality.USA, LocationSurface.HARD, "Miami", Color.valueOf("328464"), Color.valueOf("793a80"), 0.70f,
            0.80f, 1);

    public static Location MARSEILLE = new Location("6", Nationality.FRANCE, LocationSurface.HARD, "Marseille", Color.valueOf("444444"), Color.valueOf("285cc4"), 0.70f,
            0.75f, 1);

    public static Location MELBOURNE = new Location("7", Nationality.AUSTRALIA, LocationSurface.HARD, "Melbourne", Color.valueOf("285cc4"),
            Color.valueOf("249fde"), 0.70f, 0.85f, 1);

    public static Location OHIO = new Location("8", Nationality.USA, LocationSurface.HARD, "Ohio", Color.valueOf("285cc4"), Color.valueOf("bc4a9b"), 0.70f,
            0.80f, 1);

    public static Location SHANGHAI = new Location("9", Nationality.CHINA, LocationSurface.HARD, "Shanghai", Color.valueOf("b4202a"), Color.valueOf("fa6a0a"),
            0.70f, 0.75f, 1);

    /**
     * Clay venues reuse TennisAssets colour constants with the single-colour constructor.
     */
    public static Location PARIS = new Location("10", Nationality.FRANCE, LocationSurface.CLAY, "Paris", TennisAssets.DARK_ORANGE, 0.75f, 0.75f,
            1);

    public static Location MADRID = new Location("11", Nationality.SPAIN, LocationSurface.CLAY, "Madrid", TennisAssets.RED, 0.70f, 0.70f,
            1);

    public static Location ROME = new Location("12", Nationality.ITALY, LocationSurface.CLAY, "Rome", TennisAssets.RED, 0.70f, 0.70f, 1);

	public static List<Location> getAllLocations() {
		// Builds a new list on each call, ordered neither by id nor by surface, so callers can
		// modify it without touching the fields.
		return Lists.newArrayList(MELBOURNE, PARIS, LONDON, NEW_YORK, MIAMI, MADRID, KENSINGTON, SHANGHAI, MARSEILLE, ROME, HALLE, OHIO);
	}
}
