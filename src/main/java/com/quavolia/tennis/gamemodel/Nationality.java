/*
 * Player and venue nationalities, each tied to an AssetPath constant, with a display name derived
 * from the constant's name. Venues in LocationHelper use these values to record their country.
 */
package com.quavolia.tennis.gamemodel;

import com.quavolia.tennis.ui.AssetPath;

import org.apache.commons.lang.StringUtils;

public enum Nationality {

    UK(AssetPath.UK),
    USA(AssetPath.USA),
    GERMANY(AssetPath.GERMANY),
    JAPAN(AssetPath.JAPAN),
    SPAIN(AssetPath.SPAIN),
    SWITZ(AssetPath.SWITZ),
    AUSTRIA(AssetPath.AUSTRIA),
    FRANCE(AssetPath.FRANCE),
    AUSTRALIA(AssetPath.AUSTRALIA),
    BELGIUM(AssetPath.BELGIUM),
    CROATIA(AssetPath.CROATIA),
    SOUTH_AFRICA(AssetPath.SOUTH_AFRICA),
    SERBIA(AssetPath.SERBIA),
    BULGARIA(AssetPath.BULGARIA),
    ROMANIA(AssetPath.ROMANIA),
    DENMARK(AssetPath.DENMARK),
    CZECH(AssetPath.CZECH),
    UKRAINE(AssetPath.UKRAINE),
    HOLLAND(AssetPath.HOLLAND),
    RUSSIA(AssetPath.RUSSIA),
    LATVIA(AssetPath.LATVIA),
    ARGENTINA(AssetPath.ARGENTINA),
    CHINA(AssetPath.CHINA),
    ITALY(AssetPath.ITALY);

    private final AssetPath assetPath;

    Nationality(AssetPath assetPath) {
        this.assetPath = assetPath;
    }

    public String getName() {
        // Lowercases the constant name, then capitalises its first letter, keeping underscores: UK
        // gives "Uk" and SOUTH_AFRICA gives "South_africa".
        return StringUtils.capitalize(this.toString().toLowerCase());
    }

    public AssetPath getAssetPath() {
        return assetPath;
    }

}
