/*
 * Builds a row of two tappable links, each a black bar with a larger icon on its left and a
 * wrapped caption over the bar, and hands taps to the game's link provider to open an external
 * page. Each Link subclass supplies onLinkUp, which both the bar and the icon call after their own
 * touch-up handling. The outer group lays the second link 16 units to the right of the first and
 * sizes itself to cover both, so a parent can place the row by its bounds.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;

class MenuLinks extends BeelineGroup {

    MenuLinks(final TennisAssets assets, final TennisGame tennisGame) {

        Link fb = new Link(assets, AssetPath.FB, "Follow the game on Facebook!") {
            @Override
            void onLinkUp() {
                tennisGame.getLinkProvider().openFacebookPage("fb://page/FACEBOOK_PAGE_ID", "https://game-page.example/");
            }
        };

        Link play = new Link(assets, AssetPath.PLAY, "Please rate the game!") {
            @Override
            void onLinkUp() {
                tennisGame.getLinkProvider().openPlayStore();
            }
        };

        // The first link stays at the origin, so this x is its width plus a 16 unit gap.
        play.setPosition(fb.getX() + fb.getWidth() + 16, 0);

        // The width reaches the right edge of the second link, so it spans both links and the gap.
        setWidth(play.getX() + play.getWidth());
        setHeight(play.getHeight());

        addActor(fb);
        addActor(play);
    }


    private abstract class Link extends BeelineGroup {

        abstract void onLinkUp();

        private Link(final TennisAssets assets, AssetPath assetPath, String text) {

            BeelineNinePatch back = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), 640, 128) {
                @Override
                public void onTouchUp() {
                    super.onTouchUp();
                    Link.this.onLinkUp();
                }
            };

            back.setColor(Color.BLACK);

            // The icon is 32 units taller than the bar, so once centred it overhangs by 16 above
            // and below.
            float iconSize = back.getHeight() + 32;

            BeelineActor linkIcon = new BeelineActor(assets.createSprite(assetPath), iconSize, iconSize) {
                @Override
                public void onTouchUp() {
                    super.onTouchUp();
                    Link.this.onLinkUp();
                }
            };

            // Puts the bar's left-middle point at the icon's vertical centre, so bar and icon
            // share a centre line.
            back.setPosition(0, linkIcon.getHeight() / 2, Align.left);

            BeelineLabel label = new BeelineLabel(text, assets.getSkin());
            // The label is added last and sits on top, so it ignores touches and a tap on the text
            // reaches the bar underneath.
            label.setTouchable(Touchable.disabled);
            label.setWrap(true);
            // The caption wraps within the part of the bar not covered by the icon, starting 8
            // units right of it.
            label.setWidth(back.getWidth() - linkIcon.getWidth());
            label.setPosition(linkIcon.getWidth() + 8, linkIcon.getHeight() / 2, Align.left);

            addActor(back);
            addActor(linkIcon);
            addActor(label);

            // Bounds come from the bar alone, so the icon's overhang is not counted in the link's
            // size.
            setWidth(back.getWidth());
            setHeight(back.getHeight());
        }
    }
}
