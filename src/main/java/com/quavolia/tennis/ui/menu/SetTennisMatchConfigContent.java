/*
 * Base screen for choosing the rules of a set-based match: a location picker near the top, then
 * pickers for sets target (1 to 3), games per set (2, 4, 6) and sudden-death deuce, stacked
 * downward 80 apart. Every picker writes its choice straight into the shared config as soon as it
 * is picked, and the option pickers take input only when the config reports itself editable.
 * Pressing Start hands that same config object to the subclass's onFinished.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfig;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.ArrayList;

abstract class SetTennisMatchConfigContent<T extends SetTennisMatchConfig> extends AbstractTennisScreenContent {
    private final T config;

    public SetTennisMatchConfigContent(TennisAssets assets, MenuScreen screen, final TennisGame tennisGame, final T config, String title, boolean locationEditable, float width, float height) {
        super(assets, screen, BreadcrumbBehaviour.TEMPORARY, title);
        this.config = config;

        setWidth(width);
        setHeight(height);

        LocationPicker picker = new LocationPicker(assets, tennisGame, config, locationEditable, width);
        // Placed 160 above the vertical middle; the option pickers below are positioned from this
        // y, so moving it moves them all.
        picker.setPosition(0, getHeight() / 2 + 160);
        addActor(picker);

        // The initial selection is the config's current value, and each card is as wide as the
        // location picker's cards.
        AbstractOptionPicker<Integer> setPicker = new AbstractOptionPicker<Integer>(assets, "Match sets target?", config.isEditable(), picker.getCardWidth(), Lists.newArrayList(1, 2, 3), config.getTargetSets()) {
            @Override
            protected void onValueSelected(Integer value) {
                config.setTargetSets(value);
            }
        };
        setPicker.setPosition(getWidth() / 2 - setPicker.getWidth() / 2, picker.getY() - setPicker.getHeight() - 80);
        addActor(setPicker);

        AbstractOptionPicker<Integer> setGames = new AbstractOptionPicker<Integer>(assets, "Games per set target?", config.isEditable(), picker.getCardWidth(), Lists.newArrayList(2, 4, 6), config.getSetGames()) {
            @Override
            protected void onValueSelected(Integer value) {
                config.setSetGames(value);
            }
        };
        setGames.setPosition(getWidth() / 2 - setGames.getWidth() / 2, setPicker.getY() - setGames.getHeight() - 80);
        addActor(setGames);

        // The Start button reads the config field when it is touched, not when it is built.
        clearAndAddButtons();

        AbstractOptionPicker<Boolean> deuce = new AbstractOptionPicker<Boolean>(assets, "Sudden death on deuce?", config.isEditable(), picker.getCardWidth(), Lists.newArrayList(true, false), config.isDeuceSuddenDeath()) {
            @Override
            protected void onValueSelected(Boolean value) {
                config.setDeuceSuddenDeath(value);
            }

            @Override
            protected String getValueToString(Boolean value) {
                // Shows Yes or No instead of true and false; a null value shows No.
                return Boolean.TRUE.equals(value) ? "Yes" : "No";
            }
        };
        deuce.setPosition(getWidth() / 2 - deuce.getWidth() / 2, setGames.getY() - deuce.getHeight() - 80);
        addActor(deuce);
    }

    @Override
    protected ArrayList<Actor> getButtons(TennisAssets assets) {
        IconTennisButton startGame = new IconTennisButton.NextButton(assets, "Start") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                onFinished(config);
            }
        };
        // Back button first, then Start.
        return Lists.newArrayList(createBackButton(assets), startGame);
    }

    protected abstract void onFinished(T config);

    /**
     * Nothing to update here: the pickers hold their own state and write directly into the config.
     */
    @Override
    public void refresh() {
    }
}
