/*
 * Wraps any actor in a popup 160 wider and 640 taller than the actor and centres the actor inside.
 * The OK row is built last, after the content is added.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.TennisAssets;

public class ActorPopup extends AbstractPopup {

    public ActorPopup(final TennisAssets assets, final AbstractTennisScreenContent abstractTennisScreenContent, final String title, final Actor actor) {
        super(assets, abstractTennisScreenContent, actor.getWidth() + 160, actor.getHeight() + 640, title);
        actor.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(actor);

        clearAndAddButtons();
    }
}
