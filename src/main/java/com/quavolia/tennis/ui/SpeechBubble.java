/*
 * A nine-patch speech bubble that sizes itself once to fit its quoted text, then starts empty and
 * hidden. show drops it, bounces it back into place while fading it in, and types the text out. A
 * touch completes the typing at once, and hide fades it out and removes it.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;

import org.bellevo.actions.TypingAction;
import org.bellevo.actors.BeelineNinePatch;

public class SpeechBubble extends BeelineNinePatch {

    /**
     * Direction values choose the bubble style and the label padding.
     */
    public static int BOTTOM = 0;
    public static int RIGHT = 1;
    public static int TOP = 2;

    private float targetHeight;
    private boolean sizeChangedNotCalled = true;
    private String body;
    private TennisAssets assets;
    private int direction;
    private boolean mute;
    private TypingAction type;

    public SpeechBubble(TennisAssets assets, float fontScale, float width, String body) {
        this(assets, BOTTOM, fontScale, width, body);
    }

    public SpeechBubble(TennisAssets assets, int direction, float fontScale, float width, String body) {
        super(assets.getSpeechBubbleStyle(direction), width, 0f, "");

        // The text is stored with surrounding quotation marks, and those are typed out too.
        this.body = "\"" + body + "\"";
        this.assets = assets;
        this.direction = direction;
        getLabel().setFontScale(fontScale);
        setWidth(width);
        getLabel().setWrap(true);
        getLabel().setAlignment(Align.topLeft);

        getLabelCell().padRight(direction == RIGHT ? 0f : -200f);
        getLabelCell().padTop(direction == RIGHT ? -80f : 0f);
        // Clearing the flag lets the next layout call do its single measuring pass.
        sizeChangedNotCalled = false;

        setVisible(false);
        layout();
    }

    @Override
    public void layout() {
        super.layout();
        if (!sizeChangedNotCalled) {
            // The flag is set before setText and setHeight, so layouts they trigger skip this
            // block. A preferred height of 50 with BOTTOM gives max(150, 160) = 160, and 120 gives
            // 220.
            sizeChangedNotCalled = true;
            setText(body);
            targetHeight = getLabel().getPrefHeight();

            setHeight(Math.max(targetHeight + (direction == BOTTOM ? 100 : 20), 160f));
            getLabel().setHeight(targetHeight);
            // The text is cleared so the typing action can reveal it from empty.
            setText("");
        }
    }

    @Override
    public void onTouchUp() {
        super.onTouchUp();
        // type is assigned only in show, so a touch before show fails. A zero duration makes the
        // typing finish on its next step.
        type.setDuration(0f);
    }

    public void show(float delay) {

        RunnableAction showVisible = new RunnableAction();
        showVisible.setRunnable(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
            }
        });


        RunnableAction pop = new RunnableAction();
        pop.setRunnable(() -> {
            if (!mute) {
            }
        });

        type = new TypingAction(getLabel(), body);

        MoveByAction dropAction = Actions.moveBy(0f, -200f);
        MoveByAction bounceUpAction = Actions.moveBy(0f, 200f, 0.5f, Interpolation.bounceOut);
        AlphaAction fadeAction = Actions.fadeIn(1.0f);
        // The drop of 200 is undone by the bounce of 200, so the bubble ends where it started.
        // Typing begins after the same delay, alongside the animation.
        Action showBubble = Actions.sequence(Actions.fadeOut(0.0f), showVisible, Actions.delay(delay), dropAction, Actions.parallel(pop, bounceUpAction, fadeAction));
        addAction(Actions.parallel(showBubble, Actions.sequence(Actions.delay(delay), type)));
    }

    public void mute() {
        // Read only by the pop step in show.
        mute = true;
    }

    public void hide(int delay) {
        // Waits delay seconds, fades for one second, then removes the bubble from its parent.
        addAction(
                Actions.sequence(
                        Actions.delay(delay),
                        Actions.fadeOut(1.0f), Actions.removeActor()));
    }

    public void setLabelAlignment(int align) {
        getLabel().setAlignment(align);
    }
}
