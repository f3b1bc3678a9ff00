/*
 * A TennisButton whose shorter constructor uses the standard button size from TennisAssets.
 */
package com.quavolia.tennis.ui;

public class StandardTennisButton extends TennisButton {

    public StandardTennisButton(TennisAssets assets, float width, float height, String text) {
        super(assets, width, height, text);
    }

    public StandardTennisButton(TennisAssets assets, String text) {
        this(assets, TennisAssets.BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, text);
    }
}
