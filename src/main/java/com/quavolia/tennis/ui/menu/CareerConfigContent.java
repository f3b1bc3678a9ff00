/*
 * Builds the new-career setup screen around one randomly generated human Player, which is stored
 * in the supplied CareerConfig. The gender picker, nationality picker, Edit Name and Randomize
 * controls each change either that config or that same Player instance, then redraw the shared
 * PlayerCard. The Next button reads the config at touch time and turns it into a TourStateCareer
 * for the given careerId. The widgets are laid out top-down, each one anchored to the widget above
 * it, so the positioning steps must keep their order.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Nationality;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.tours.CareerConfig;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.ui.tennismatch.SpeechBubblePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

class CareerConfigContent extends AbstractTennisScreenContent {
    private final TennisGame tennisGame;
    /**
     * Changed in place by the pickers and buttons. The Next button reads it only when touched, so
     * it sees the latest choices.
     */
    private final CareerConfig config;
    private int careerId;
    private final PlayerCard playerCard;

    CareerConfigContent(TennisAssets assets,
                        final MenuScreen menuScreen,
                        final TennisGame tennisGame,
                        final CareerConfig config, int careerId) {
        super(assets, menuScreen, BreadcrumbBehaviour.TEMPORARY, "New Career");
        this.tennisGame = tennisGame;
        this.config = config;
        this.careerId = careerId;

        // The player is created and stored in the config before any control is built. Every
        // closure below then edits the same instance that the Next button will pass to the career.
        final Player player = PlayerHelper.createBaseCareerPlayer();
        player.randomize(new Random());
        config.playerConfig.player = player;
        config.playerConfig.playerHuman = true;

        // The card is not told about changes automatically, so each control calls refresh() after
        // changing the player.
        playerCard = new PlayerCard(assets, TourGroup.CLUB.getColor(), 48, player);
        addActor(playerCard);

        // The picker starts from the config's current gender and writes each selection straight
        // back into it.
        TourGenderOptionPicker genderPicker = new TourGenderOptionPicker(assets, true, 960, config.tourGender) {
            @Override
            protected void onValueSelected(TourGender value) {
                config.tourGender = value;
            }
        };
        addActor(genderPicker);

        // Copies every Nationality and sorts the copy by display name with String.compareTo. That
        // comparison is case-sensitive, so names starting with uppercase letters sort before
        // lowercase ones.
        final ArrayList<Nationality> nationalities = Lists.newArrayList(Nationality.values());
        Collections.sort(nationalities, (n1, n2) -> {
            return n1.getName().compareTo(n2.getName());
        });

        AbstractPicker<Nationality, FlagGroup> flagPicker = new AbstractPicker<Nationality, FlagGroup>(assets, "Nationality", nationalities, true, getWidth(), 328, 320) {
            @Override
            protected void onSelected(Nationality selected) {
                // Only the player's nationality changes here. The config still holds the same
                // Player, so nothing else needs updating.
                player.setNationality(selected);
                playerCard.refresh();
            }

            @Override
            protected FlagGroup createCard(TennisAssets assets, float cardHeight, Nationality model) {
                return new FlagGroup(assets, model, getCardWidth());
            }
        };
        flagPicker.setSelected(Nationality.UK);
        addActor(flagPicker);

        TennisButton editName = new TennisButton(assets, "Edit Name") {
            @Override
            protected void onTouchUp() {
                super.onTouchUp();
                Input.TextInputListener listener = new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        // Names over 10 characters are first abbreviated to initial, dot and the
                        // part from the first space. For example, "Alexander Ng" (12) becomes "A.
                        // Ng". If that is still too long, the first 10 characters of the original
                        // text are used instead. For example, "Jonathan Smithson" gives "J.
                        // Smithson" (11), so it falls back to "Jonathan S".
                        String subText = text;
                        if (subText.length() > 10) {
                            int spaceIndex = subText.indexOf(" ");
                            // A space at index 0 or no space at all (-1) skips the abbreviation
                            // and goes straight to plain truncation.
                            if (spaceIndex > 0) {
                                String firstNameInitial = subText.substring(0, 1);
                                String lastName = subText.substring(spaceIndex, subText.length());
                                subText = firstNameInitial + "." + lastName;
                            }
                            if (subText.length() > 10) {
                                subText = text.substring(0, 10);
                            }

                            // Shown whenever the typed name was over 10 characters, even when the
                            // abbreviation made it much shorter.
                            SpeechBubblePopup popup = new SpeechBubblePopup(assets, CareerConfigContent.this.getThis(), config.playerConfig.player, "My name is too long", "I have shortened it for you, it must be a maximum of 10 characters.");
                            popup.clearAndAddButtons();
                            CareerConfigContent.this.showPopup(popup);

                        }
                        // Names of 10 characters or fewer are stored unchanged. Cancelling the
                        // dialog does nothing, so the previous name is kept.
                        player.setName(subText);
                        playerCard.refresh();
                    }

                    @Override
                    public void canceled() {
                    }
                };
                // libGDX opens the dialog prefilled with the current name and calls the listener
                // later, once the user confirms or cancels.
                Gdx.input.getTextInput(listener, "Edit Name", player.getName(), "");
            }
        };
        addActor(editName);

        TennisButton randomize = new TennisButton(assets, "Randomize") {
            @Override
            protected void onTouchUp() {
                super.onTouchUp();
                // Re-randomizes the same Player object, so the config and the card still refer to
                // it.
                player.randomize(new Random());
                playerCard.refresh();
            }
        };
        addActor(randomize);


        // The gender picker is centred horizontally, 450 units below the top. The card is placed
        // 80 below it, and the two buttons sit 80 below the card, 32 either side of the centre
        // line. The flag picker goes 80 below the buttons.
        genderPicker.setPosition(getWidth() / 2 - genderPicker.getWidth() / 2, getHeight() - 450);
        playerCard.setPosition(getWidth() / 2, genderPicker.getY() - 80, Align.top);
        editName.setPosition(getWidth() / 2 - 32, playerCard.getY() - 80, Align.topRight);
        randomize.setPosition(getWidth() / 2 + 32, playerCard.getY() - 80, Align.topLeft);
        flagPicker.setPosition(getWidth() / 2, editName.getY() - 80, Align.top);
        clearAndAddButtons();
    }

    /**
     * Returns the outer content from code inside the anonymous listeners, where this refers to the
     * listener.
     */
    private CareerConfigContent getThis() {
        return this;
    }

    @Override
    protected ArrayList<Actor> getButtons(TennisAssets assets) {
        IconTennisButton startGame = new IconTennisButton.NextButton(assets) {
            @Override
            public void onTouchUp() {
                super.onTouchUp();

                // The career is built from whatever gender and player the config holds at this
                // moment, under the slot id given to the constructor.
                TourStateCareer career = new TourStateCareer(careerId, config.tourGender, config.playerConfig.player);
                CareerConfigContent.this.getScreen().setCareerHomeContent(tennisGame, career);
            }
        };
        return Lists.newArrayList(createBackButton(assets), startGame);
    }


}
