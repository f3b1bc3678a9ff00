/*
 * Builds a 40-pixel-high banner as wide as the court actor. It stacks a dark gray nine-patch
 * background, the flag for the nationality of the match location, and a small header label that a
 * TypingAction animates with the header text.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.menu.FlagGroup;

import org.bellevo.actions.TypingAction;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class SetTennisMatchHeader extends BeelineGroup {
    public SetTennisMatchHeader(final TennisAssets assets, TennisMatch tennisMatch, final Actor tennisCourtActor,
                                String header) {
        setWidth(tennisCourtActor.getWidth());
        setHeight(40);
        final BeelineNinePatch back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), getWidth(), getHeight());
        back.setColor(TennisAssets.DARK_GRAY);
        addActor(back);
        FlagGroup flag = new FlagGroup(assets, tennisMatch.getConfig().getLocation().getNationality(), 64);
        // The flag is left-aligned 16 px from the edge and centred vertically. The label's X is
        // computed from the flag's X and width, so the flag has to be positioned before the label.
        flag.setPosition(16, getHeight() / 2, Align.left);
        addActor(flag);
        BeelineLabel label = new BeelineLabel(header, assets.getSkin());
        label.setFontScale(0.6f);
        label.setPositionAndResize(flag.getX() + flag.getWidth() + 16, getHeight() / 2, Align.left);
        addActor(label);
        // The action is attached to this group rather than to the label, so it runs whenever the
        // group acts, with a duration argument of 2f.
        addAction(new TypingAction(label, header, 2f));
    }
}
