/*
 * Lays out four yes/no pickers in a two-by-two table covering the group: music, sound, inverted
 * aim and aiming help. Each picker starts from the setting stored in assets and writes the choice
 * back there when one is selected. Subclasses decide only whether aiming help may be changed.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.quavolia.tennis.ui.menu.AbstractOptionPicker;

import org.bellevo.actors.BeelineGroup;

public abstract class OptionsGroup extends BeelineGroup {

    public OptionsGroup(final TennisAssets assets, float width, float height) {

        setWidth(width);
        setHeight(height);

        Table table = new Table();
        table.setWidth(width);
        table.setHeight(height);

        // Each handler writes straight to assets, so a selection takes effect immediately rather
        // than on confirmation.
        AbstractOptionPicker.BooleanPicker musicPicker = new AbstractOptionPicker.BooleanPicker(assets, "Music?", true, 560, assets.isMusicEnabled()) {
            @Override
            protected void onValueSelected(Boolean value) {
                assets.setMusicEnabled(value);
            }
        };

        AbstractOptionPicker.BooleanPicker effectPicker = new AbstractOptionPicker.BooleanPicker(assets, "Sound?", true, 560, assets.isSoundEnabled()) {
            @Override
            protected void onValueSelected(Boolean value) {
                assets.setSoundEnabled(value);
            }
        };

        AbstractOptionPicker.BooleanPicker controlsInvertedPicker = new AbstractOptionPicker.BooleanPicker(assets, "Invert Aim?", true, 560, assets.isControlsInverted()) {
            @Override
            protected void onValueSelected(Boolean value) {
                assets.setControlsInverted(value);
            }
        };

        // When aiming help is not editable, its picker shows false whatever is stored.
        // isAimingHelpEditable runs inside this superclass constructor, before subclass fields are
        // initialised, so overrides must not read them.
        boolean aimingHelpOn = isAimingHelpEditable() ?  assets.isAimingHelpOn() : false;
        AbstractOptionPicker.BooleanPicker aimingHelpPicker = new AbstractOptionPicker.BooleanPicker(assets, "Aiming Help?", isAimingHelpEditable(), 560, aimingHelpOn) {
            @Override
            protected void onValueSelected(Boolean value) {
                assets.setAimingHelp(value);
            }
        };

        table.add(musicPicker).pad(32f);
        table.add(effectPicker).pad(32f);
        table.row();
        table.add(controlsInvertedPicker).pad(32f);
        table.add(aimingHelpPicker).pad(32f);

        addActor(table);
    }

    protected abstract boolean isAimingHelpEditable();
}
