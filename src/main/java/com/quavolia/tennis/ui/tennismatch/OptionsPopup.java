/*
 * A popup holding an OptionsGroup, where the aiming-help option is editable only when there is no
 * match or when the match can show the target crosshair.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.OptionsGroup;
import com.quavolia.tennis.ui.TennisAssets;

public class OptionsPopup extends AbstractPopup {
    public OptionsPopup(TennisAssets assets, AbstractTennisScreenContent abstractTennisScreenContent, String title) {
        // Passing null makes isAimingHelpEditable always return true.
        this(assets, null, abstractTennisScreenContent, title);
    }

    public OptionsPopup(final TennisAssets assets, final TennisMatch tennisMatch, AbstractTennisScreenContent abstractTennisScreenContent, String title) {
        // The popup is 160 narrower and 1280 shorter than the content. The group is a further 160
        // smaller in each direction and is centred 80 above the popup's middle.
        super(assets,
                abstractTennisScreenContent,
                abstractTennisScreenContent.getWidth() - 160,
                abstractTennisScreenContent.getHeight() - 1280,
                title);

        OptionsGroup group = new OptionsGroup(assets, getWidth() - 160, getHeight() - 160) {
            @Override
            protected boolean isAimingHelpEditable() {
                return tennisMatch == null || tennisMatch.canShowTargetCrosshair();
            }
        };
        addActor(group);
        group.setPosition(
                getWidth() / 2,
                getHeight() / 2 + 80,
                Align.center);

        clearAndAddButtons();
    }
}
