/*
 * Lists four career save slots. Each slot has a header, an action button that either loads the
 * saved career or opens setup for a new one, and a Delete button that is enabled only while the
 * slot has a save. Whether a slot exists is checked by actually loading it in doesCareerExists.
 * The buttons' refresh methods use that check to set the action label and the Delete button's
 * enabled state. Refreshing the Delete button also refreshes its paired action button, so one call
 * updates the whole row.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.tours.CareerConfig;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.StandardTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.YesNoPopup;

import java.util.ArrayList;

import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.exception.BeelineLoadFileNotFoundException;

class CareerPickerContent extends AbstractTennisScreenContent {
    private TennisGame tennisGame;

    public CareerPickerContent(TennisAssets assets, final MenuScreen menuScreen, final TennisGame tennisGame) {
        super(assets, menuScreen, BreadcrumbBehaviour.TEMPORARY, "Your Careers");
        this.tennisGame = tennisGame;
        Table layoutTable = new Table();

        // Slots are numbered 1 to 4, and that number is used directly as the careerId for loading,
        // creating and deleting.
        for (int i = 1; i <= 4; i++) {
            float buttonWidth = 1200;
            BeelineNinePatch header = TennisDataTable.createHeaderCell(assets, buttonWidth, "Career Slot " + i, 0);

            layoutTable.add(header).width(buttonWidth).padBottom(8).colspan(2).row();
            final int careerId = i;
            final StandardTennisButton actionButton = new StandardTennisButton(assets, "") {
                @Override
                public void onTouchUp() {
                    super.onTouchUp();
                    try {
                        // The career is loaded a second time after the existence probe. Any
                        // exception, including a failed load of an existing save, shows a
                        // CannotLoadPopup instead of leaving the screen.
                        if (doesCareerExists(careerId)) {
                            TourStateCareer career = tennisGame.loadCareer(careerId);
                            menuScreen.setCareerHomeContent(tennisGame, career);
                        } else {
                            final CareerConfig config = new CareerConfig();
                            menuScreen.setCareerConfigContent(tennisGame, config, careerId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The popup is placed on the screen's current content, which may no longer
                        // be this picker.
                        CareerPickerContent.this.getScreen().getScreenContent().showPopup(new CannotLoadPopup(assets, CareerPickerContent.this.getScreen().getScreenContent(), "Career"));
                    }
                }

                @Override
                public void refresh() {
                    super.refresh();
                    setText(doesCareerExists(careerId) ? "Load Existing Career" : "Start New Career");
                }
            };
            final IconTennisButton deleteButton = new IconTennisButton.NoButton(assets, "Delete") {
                @Override
                public void onTouchUp() {
                    super.onTouchUp();
                    // The disabled state comes from refresh(): it is on whenever the slot has no
                    // save, so an empty slot never offers deletion.
                    if (!isDisabled()) {
                        CareerPickerContent.this.showPopup(new YesNoPopup(assets,
                                CareerPickerContent.this,
                                CareerPickerContent.this.getHeight() - 1600,
                                "Delete?", "Are you sure you want to permanently delete this career?") {
                            @Override
                            protected void onYes() {
                                try {
                                    tennisGame.deleteCareer(careerId);
                                } catch (Exception e) {
                                    // A failed delete reuses the "cannot load" popup, and the row
                                    // is still refreshed afterwards.
                                    e.printStackTrace();
                                    CareerPickerContent.this.getScreen().getScreenContent().showPopup(new CannotLoadPopup(assets, CareerPickerContent.this.getScreen().getScreenContent(), "Career"));
                                }
                                // getThis() is the Delete button, because inside the YesNoPopup
                                // subclass this refers to the popup. Refreshing it updates the
                                // button's enabled state and the action button's label for the
                                // changed slot.
                                getThis().refresh();
                            }

                            @Override
                            protected void onNo() {
                                CareerPickerContent.this.closePopup();
                            }
                        });
                    }
                }

                @Override
                public void refresh() {
                    super.refresh();
                    setDisabled(!doesCareerExists(careerId));
                    actionButton.refresh();
                }

                public IconTennisButton getThis() {
                    return this;
                }
            };

            actionButton.setWidth(880);
            deleteButton.setWidth(480);

            // This first refresh gives the action button its label, which starts empty, and sets
            // the Delete button's initial state before both are added.
            deleteButton.refresh();
            // The 160 bottom padding separates one slot's buttons from the next slot's header.
            layoutTable.add(actionButton).size(actionButton.getWidth(), actionButton.getHeight()).padBottom(160);
            layoutTable.add(deleteButton).size(deleteButton.getWidth(), deleteButton.getHeight()).padBottom(160).row();
        }


        layoutTable.setPosition(getWidth() / 2, getHeight() / 2 + 32, Align.center);
        addActor(layoutTable);


        clearAndAddButtons();
    }

    /**
     * Only BeelineLoadFileNotFoundException marks a slot as empty. Any other load error still
     * counts as existing, so such a slot keeps Load and Delete available. Each call performs a
     * full load.
     */
    private boolean doesCareerExists(int i) {
        boolean careerExists = true;
        try {
            tennisGame.loadCareer(i);
        } catch (BeelineLoadFileNotFoundException e) {
            e.printStackTrace();
            careerExists = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return careerExists;
    }

    @Override
    protected ArrayList<Actor> getButtons(TennisAssets assets) {
        return Lists.newArrayList(createBackButton(assets));
    }


}
