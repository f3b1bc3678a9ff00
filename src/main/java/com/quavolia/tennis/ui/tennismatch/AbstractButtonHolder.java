/*
 * Lays out a single row of buttons centred near the bottom of a fixed-size group. Subclasses
 * supply the actors by overriding getButtons, then call clearAndAddButtons after their own
 * constructor work, as ActorPopup does. Calling clearAndAddButtons again detaches the previous row
 * and rebuilds it from a fresh getButtons call.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineGroup;

public class AbstractButtonHolder extends BeelineGroup {

    private final TennisAssets assets;

    /**
     * Holds the current row so that a rebuild can detach the old row before adding the new one.
     */
    private BeelineGroup buttonGroup;

    public AbstractButtonHolder(final TennisAssets assets, final float width, final float height) {
        this.assets = assets;
        this.setWidth(width);
        this.setHeight(height);
    }

    public final void clearAndAddButtons() {
        if (buttonGroup != null) {
            buttonGroup.remove();
        }
        buttonGroup = new BeelineGroup();

        final List<Actor> buttonsAdded = Lists.newArrayList();
        for (final Actor button : getButtons(assets)) {
            final float xOffset;
            if (buttonsAdded.isEmpty()) {
                xOffset = 0;
            } else {
                final Actor last = buttonsAdded.get(buttonsAdded.size() - 1);
                // Each button starts 32 units to the right of the previous button's right edge;
                // e.g. widths 100 and 80 give x positions 0 and 132.
                xOffset = last.getX() + last.getWidth() + 32;
            }
            button.setPosition(xOffset, 0);
            buttonsAdded.add(button);
            buttonGroup.addActor(button);
            // ASSUMING we add these in the right order to work
            buttonGroup.setWidth(button.getX() + button.getWidth());
        }

        // Anchors the row's bottom centre at half the holder width and 64 units up, which centres
        // the row using the width accumulated in the loop.
        buttonGroup.setPosition(getWidth() / 2, 64, Align.bottom);
        addActor(buttonGroup);
    }

    protected TennisAssets getAssets() {
        return assets;
    }

    /**
     * The default returns an empty list, so the row has no buttons.
     */
    protected List<Actor> getButtons(final TennisAssets assets) {
        return Lists.newArrayList();
    }
}
