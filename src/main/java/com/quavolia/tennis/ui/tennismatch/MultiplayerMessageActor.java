/*
 * Draws one multiplayer message as a fixed 1120 by 56 strip: a semi-transparent square backdrop
 * with the message text on it in black. Touch is disabled on the group and on both children.
 * getModel returns the message, which ties the actor to its model.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.MultiplayerMessage;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.VisibleActor;
import org.bellevo.actors.VisibleModel;

class MultiplayerMessageActor extends BeelineGroup implements VisibleActor {
    private MultiplayerMessage message;

    public MultiplayerMessageActor(
            final TennisAssets assets, final MultiplayerMessage message) {
        this.message = message;
        setSize(1120, 56);
        setTouchable(Touchable.disabled);
        BeelineActor back =
                new BeelineActor(assets.createSprite(AssetPath.SQUARE), getWidth(), getHeight());
        back.getColor().a = 0.8f;
        back.setTouchable(Touchable.disabled);
        addActor(back);
        // The text is taken once from message.toString() at construction and is not updated here
        // afterwards.
        BeelineLabel text = new BeelineLabel(message.toString(), assets.getSkin());
        text.setColor(Color.BLACK);
        text.setFontScale(0.8f);
        // The label's left edge sits 16 in from the strip's left, centred vertically in the 56
        // height.
        text.setPosition(16, getHeight() / 2, Align.left);
        text.setTouchable(Touchable.disabled);
        addActor(text);
    }

    @Override
    public VisibleModel getModel() {
        return message;
    }
}
