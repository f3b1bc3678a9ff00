/*
 * A tappable dark panel that shows whether a player slot is human-controlled ("P1") or
 * computer-controlled ("COM"). Tapping the background flips the state and relabels it. Only
 * borders created as human can be flipped, and those started as AI stay AI.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class PlayerPickerBorder extends BeelineGroup {
    private final BeelineLabel control;
    private final boolean canSwitch;
    private boolean isAi;

    PlayerPickerBorder(TennisAssets assets, boolean isAi, float width, float height) {
        // Decided once at construction and never updated, so a border that is toggled to AI can
        // still be toggled back.
        this.canSwitch = !isAi;
        this.isAi = isAi;
        setWidth(width);
        setHeight(height);
        BeelineNinePatch back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), width, height) {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                if (PlayerPickerBorder.this.canSwitch) {
                    PlayerPickerBorder.this.isAi = !PlayerPickerBorder.this.isAi;
                    PlayerPickerBorder.this.refresh();
                }
            }
        };
        back.setColor(Color.DARK_GRAY);
        addActor(back);

        control = new BeelineLabel("T", assets.getSkin());
        // The label ignores touches, so taps on the text reach the background that handles the
        // toggle.
        control.setTouchable(Touchable.disabled);
        addActor(control);
        refresh();
    }

    @Override
    public void refresh() {
        control.setText(isAi ? "COM" : "P1");
        // The label is re-centred horizontally with its top 16 pixels below the panel's top edge,
        // because the text width changes between "COM" and "P1".
        control.setPositionAndResize(getWidth() / 2, getHeight() - 16, Align.top);
    }

    public boolean isAi() {
        return isAi;
    }
}
