/*
 * Lets the player pick the match location, writing each choice straight into the shared
 * LocationConfig. When editable, it offers every known location; otherwise it offers only the
 * location already configured, so the choice cannot change.
 */
package com.quavolia.tennis.ui.menu;

import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationConfig;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.ui.TennisAssets;

class LocationPicker extends AbstractPicker<Location, LocationCard> {
    private final TennisGame tennisGame;
    private final LocationConfig config;

    LocationPicker(TennisAssets tennisAssets, TennisGame tennisGame, LocationConfig config, boolean editable, float width) {
        super(tennisAssets, "Match Location", editable ? LocationHelper.getAllLocations() : Lists.newArrayList(config.getLocation()), editable, width, STANDARD_CARD_HEIGHT, STANDARD_CARD_WIDTH);
        this.tennisGame = tennisGame;
        this.config = config;
        // Starts with the configured location selected, before sound is switched on.
        setSelected(config.getLocation());
        turnSoundOn();
    }

    @Override
    protected void onSelected(Location selected) {
        // Writes each selection straight into the shared config, so the config always holds the
        // chosen location.
        config.setLocation(selected);
    }

    @Override
    protected LocationCard createCard(TennisAssets tennisAssets, float cardHeight, Location model) {
        // Cards use the picker's card width and the height given by the caller.
        return new LocationCard(tennisAssets, tennisGame, getCardWidth(), cardHeight, model);
    }

    @Override
    public void refresh() {

    }
}
