/*
 * Shows a popup as wide as the content minus 80, with wrapped left-aligned body text and one OK
 * button that calls onOk after its normal touch handling.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineLabel;

public class PopupWithBody extends AbstractPopup{
    public PopupWithBody(final TennisAssets assets, final AbstractTennisScreenContent abstractTennisScreenContent, final float height, String title, final String body) {
        super(assets, abstractTennisScreenContent, abstractTennisScreenContent.getWidth() - 80, height, title);
        final BeelineLabel label = new BeelineLabel(body, assets.getSkin());
        // The body sits 80 px in from the left and 80 above the vertical middle, and wrapping at
        // the width set below leaves an 80 px margin on each side.
        label.setPositionAndResize(80, (getHeight() / 2) + 80, Align.left);
        label.setWrap(true);
        label.setWidth(getWidth() - 160);
        addActor(label);
        clearAndAddButtons();
    }

    @Override
    protected List<Actor> getButtons(TennisAssets assets) {
        final IconTennisButton submit = new IconTennisButton.YesButton(assets, "OK") {

            @Override
            public void onTouchUp() {
                // Calling super first lets the button's own touch-up behaviour run before the
                // popup reacts.
                super.onTouchUp();
                PopupWithBody.this.onOk();
            }
        };

        return Lists.<Actor>newArrayList(submit);
    }
}
