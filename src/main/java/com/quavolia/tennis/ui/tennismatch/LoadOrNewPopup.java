/*
 * An abstract body popup that offers Load and New buttons, with subclasses supplying what each
 * choice does through onLoad and onNew.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.common.collect.Lists;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;

import java.util.List;

public abstract class LoadOrNewPopup extends PopupWithBody {

    public LoadOrNewPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent, float height, String title, String body) {
        super(assets, abstractTennisScreenContent, height, title, body);
    }

    protected abstract void onLoad();

    protected abstract void onNew();
    @Override
    protected List<Actor> getButtons(TennisAssets assets) {
        final Actor yes = new TennisButton(assets, "Load") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // The popup closes before the subclass hook runs, and both buttons keep this
                // order.
                close();
                onLoad();
            }
        };
        final Actor no = new TennisButton(assets, "New") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                close();
                onNew();
            }
        };
        return Lists.newArrayList(yes, no);
    }

    @Override
    public void onBack() {
        // Back only closes the popup; neither onLoad nor onNew is called.
        close();
    }
}
