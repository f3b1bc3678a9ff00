/*
 * Builds buttons that stack a second nine-patch carrying the title, plus a square icon, on top of
 * the base TennisButton. The base patch gets an empty label. The title, later text changes and the
 * touch-up that fires this button's onTouchUp all go through the highlights patch, while the icon
 * ignores touches. Nested subclasses fix the icon and default title, and two of them use a height
 * of 150.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineNinePatch;

public class IconTennisButton extends TennisButton {

    /**
     * Left border of the base nine-patch; four times it, 104, is also the x of the icon's bottom
     * centre.
     */
    private final static int BORDER_LEFT = 26;

    private final BeelineNinePatch iconHighlights;

    private IconTennisButton(final TennisAssets assets, final AssetPath icon, final String title) {
        this(assets, icon, TennisAssets.BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, title);
    }

    /**
     * The base patch uses ICON_BUTTON for all four state slots with borders 26, 3, 3, 3. The
     * highlights patch has borders 32, 8, 8, 8 and the same width and height.
     */
    private IconTennisButton(final TennisAssets assets, final AssetPath icon, final float width, final float height, final String title) {
        super(assets, assets.createNinePatchStyle(AssetPath.ICON_BUTTON, AssetPath.ICON_BUTTON, AssetPath.ICON_BUTTON, AssetPath.ICON_BUTTON,
                TennisAssets.BLUE, TennisAssets.BLUE, TennisAssets.DARK_GRAY,
                Color.BLUE, Color.WHITE, Color.WHITE, Color.DARK_GRAY, BORDER_LEFT, 3, 3, 3), width, height, "");
        this.iconHighlights = new BeelineNinePatch(
                assets.createNinePatchStyle(AssetPath.ICON_BUTTON_HIGHLIGHTS, AssetPath.BUTTON_HIGHLIGHTS_DOWN, AssetPath.ICON_BUTTON_HIGHLIGHTS,
                        AssetPath.ICON_BUTTON_HIGHLIGHTS,
                        Color.WHITE, Color.WHITE, Color.WHITE,
                        Color.WHITE, Color.WHITE, Color.WHITE, Color.DARK_GRAY, 32, 8, 8, 8), width, height, title) {
            @Override
            public void onTouchUp() {
                IconTennisButton.this.onTouchUp();
            }
        };
        addActor(this.iconHighlights);
        // The icon is a square of side height, placed by its bottom centre: with height 150 it
        // spans x 29 to 179 and rests on the bottom edge.
        BeelineActor iconActor = new BeelineActor(assets.createSprite(icon), height, height);
        // Disabled so hit tests skip the icon and fall to the patches under it.
        iconActor.setTouchable(Touchable.disabled);
        iconActor.setPosition(BORDER_LEFT * 4, 0, Align.bottom);
        addActor(iconActor);
    }

    /**
     * The final field is still null while the superclass constructor runs, so calls made then skip
     * it; later calls keep the highlights patch as wide as the button, and setHeight below does
     * the same for height.
     */
    @Override
    public void setWidth(final float width) {
        super.setWidth(width);
        if (this.iconHighlights != null) {
            this.iconHighlights.setWidth(width);
        }
    }

    @Override
    public void setHeight(final float height) {
        super.setHeight(height);
        if (this.iconHighlights != null) {
            this.iconHighlights.setHeight(height);
        }
    }

    @Override
    public void setText(String text) {
        iconHighlights.setText(text);
    }

    public static class NoButton extends IconTennisButton {

        public NoButton(TennisAssets assets) {
            this(assets, "No");
        }

        public NoButton(TennisAssets assets, String title) {
            super(assets, AssetPath.ICON_NO, title);
        }
    }

    public static class YesButton extends IconTennisButton {

        public YesButton(TennisAssets assets) {
            this(assets, "Yes");
        }

        public YesButton(TennisAssets assets, String title) {
            super(assets, AssetPath.ICON_YES, title);
        }
    }

    public static class SponsorsButton extends IconTennisButton {

        public SponsorsButton(TennisAssets assets) {
            super(assets, AssetPath.ICON_SPONSORS, TennisAssets.BUTTON_WIDTH, 150, "Sponsors");
        }
    }

    public static class TrainingButton extends IconTennisButton {

        public TrainingButton(TennisAssets assets) {
            super(assets, AssetPath.ICON_TRAINING, TennisAssets.BUTTON_WIDTH, 150, "Training");
        }
    }

    public static class NextButton extends IconTennisButton {
        public NextButton(TennisAssets assets) {
            this(assets, "Next");
        }

        public NextButton(TennisAssets assets, String title) {
            super(assets, AssetPath.ICON_NEXT, title);
        }
    }

    public static class BackButton extends IconTennisButton {
        public BackButton(TennisAssets assets) {
            super(assets, AssetPath.ICON_BACK, "Back");
        }
    }
}
