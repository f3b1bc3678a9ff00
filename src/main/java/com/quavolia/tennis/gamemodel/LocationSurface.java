/*
 * Court surface kinds a Location can have: grass, clay or hard.
 */
package com.quavolia.tennis.gamemodel;

public enum LocationSurface {

    GRASS, CLAY, HARD
}
