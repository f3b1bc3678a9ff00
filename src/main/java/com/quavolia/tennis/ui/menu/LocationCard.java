/*
 * Builds a location card: a background in the location's colour, a quarter-scale court preview, a
 * header with the flag and name centred at the top, and a surface label at the bottom. The card's
 * size comes from the background, and every child is placed relative to it.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.TennisCourtActor;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.ModelHolder;

class LocationCard extends BeelineGroup implements ModelHolder {
    private final Location location;
    private final BeelineLabel surface;

    LocationCard(TennisAssets tennisAssets, TennisGame tennisGame, float width, float height, Location location) {
        this.location = location;

        BeelineActor back = new BeelineActor(tennisAssets.createSprite(AssetPath.SQUARE), width, height);
        back.setColor(location.getColor());
        addActor(back);

        setWidth(back.getWidth());
        setHeight(back.getHeight());

        TennisCourtActor tennisCourtActor = new TennisCourtActor(tennisAssets, tennisGame, location);
        // Positions the court from its unscaled size, 16 units below the card's centre, before
        // scaling it to a quarter.
        tennisCourtActor.setPosition(getWidth() / 2 - tennisCourtActor.getWidth() / 2, getHeight() / 2 - tennisCourtActor.getHeight() / 2 - 16f);
        tennisCourtActor.setTouchable(Touchable.disabled);
        tennisCourtActor.setScale(0.25f, 0.25f);
        addActor(tennisCourtActor);

        BeelineGroup nameAndFlag = new BeelineGroup();

        FlagGroup flag = new FlagGroup(tennisAssets, location.getNationality(), 96f);
        flag.setPosition(0f, 0f);
        nameAndFlag.addActor(flag);

        BeelineLabel name = new BeelineLabel(location.getName(), tennisAssets.getSkin());
        name.setPosition(flag.getWidth() + 16f, 0, Align.bottomLeft);
        nameAndFlag.addActor(name);

        // The header spans the flag, the 16-unit gap and the name, so the top-centred placement
        // below centres both together; its height is the name's alone.
        nameAndFlag.setSize(name.getX() + name.getWidth(), name.getHeight());

        // The header's top sits 16 units below the card's top edge.
        nameAndFlag.setPosition(getWidth() / 2, getHeight() - 16f, Align.top);
        addActor(nameAndFlag);

        // Shows the location's surface followed by " Court".
        this.surface = new BeelineLabel(location.getSurface() + " Court", tennisAssets.getSkin());
        surface.setPosition(getWidth() / 2, 16f, Align.bottom);
        addActor(this.surface);
    }

    @Override
    public void refresh() {

    }

    @Override
    public Location getModel() {
        return location;
    }

    public BeelineLabel getSurfaceLabel() {
        return surface;
    }

    /**
     * Returns the same location as getModel.
     */
    public Location getLocation() {
        return location;
    }
}
