/*
 * Draws a nationality's flag inset 8 units inside a black rectangle, with height two thirds of the
 * width. It also exposes the nationality through ModelHolder.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.quavolia.tennis.gamemodel.Nationality;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.actors.ModelHolder;

public class FlagGroup extends BeelineGroup implements ModelHolder<Nationality> {
    private Nationality nationality;

    public FlagGroup(TennisAssets tennisAssets, Nationality nationality, float width) {
        this.nationality = nationality;

        // For example width 96 gives height 64, leaving an 80 by 48 flag inside the border.
        float height = width * 0.666666667f;

        setWidth(width);
        setHeight(height);

        BeelineNinePatch flagBack = new BeelineNinePatch(tennisAssets.createNinePatchStyle(AssetPath.SQUARE), width, height);
        flagBack.setColor(Color.BLACK);
        addActor(flagBack);

        BeelineNinePatch flag = new BeelineNinePatch(tennisAssets.createNinePatchStyle(nationality.getAssetPath()), width - 16f, height - 16f);
        // The 8-unit offset matches the 16 units taken off each dimension, leaving an even border
        // on all four sides.
        flag.setPosition(flagBack.getX() + 8f, flagBack.getY() + 8f);
        addActor(flag);
    }

    @Override
    public Nationality getModel() {
        return nationality;
    }

    @Override
    public void refresh() {

    }
}
