/*
 * Builds the tournament setup screen from three option pickers (gender, opponent tour group and
 * draw size) with a player picker below them. Each picker writes its choice straight into the
 * shared TennisTournamentConfig. Picking a gender throws away the player picker and builds a new
 * one, so the players it lists match the new gender. The Next button passes that same config
 * object on to match setup, so every edit made here is seen there.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TourStateProvider;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.IconTennisButton;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisTournamentConfigCreatedListener;

import java.util.ArrayList;

class TournamentConfigContent extends AbstractTennisScreenContent {

  /**
   * Not final because a gender change swaps in a new picker. It is null only until the
   * constructor's first rebuild.
   */
  private PlayerPicker playerPicker;

  private final TennisAssets assets;
  private final TourStateProvider tourStateProvider;
  private final TennisTournamentConfig config;
  private final TennisTournamentConfigCreatedListener tennisTournamentCreatedListener;
  private final float width;
  private final AbstractOptionPicker<Integer> sizePicker;

  TournamentConfigContent(final TennisAssets assets, MenuScreen screen, TourStateProvider tourStateProvider, final TennisTournamentConfig config, TennisTournamentConfigCreatedListener tennisTournamentCreatedListener, float width, float height) {
    super(assets, screen, BreadcrumbBehaviour.TEMPORARY, "Tournament");

    this.assets = assets;
    this.tourStateProvider = tourStateProvider;
    this.config = config;
    this.tennisTournamentCreatedListener = tennisTournamentCreatedListener;
    this.width = width;

    setWidth(width);
    setHeight(height);

    // Must run before the other pickers are built, because their widths come from
    // playerPicker.getCardWidth(). At this point sizePicker is still null, so the rebuild skips
    // positioning and the later refreshPlayerPickerPosition call places the picker.
    rebuildPlayerPicker();
    // Offers draws of 4, 8 or 16 players, with the config's current size preselected.
    this.sizePicker = new AbstractOptionPicker<Integer>(assets, "Number of players?", true, playerPicker.getCardWidth(), Lists.newArrayList(4, 8, 16), config.size) {
      @Override
      protected void onValueSelected(Integer option) {
        config.size = option;
      }
    };
    addActor(sizePicker);
    AbstractOptionPicker<TourGroup> tourPicker = new TourOptionPicker(assets, "Opponent Standard?", true, playerPicker.getCardWidth(), config.tourGroup) {
      @Override
      protected String getValueToString(TourGroup option) {
        // Turns spaces into line breaks so that multi-word tour names wrap one word per line.
        return option.getName().replace(" ", "\n");
      }

      @Override
      protected void onValueSelected(TourGroup option) {
        config.tourGroup = option;
      }
    };
    addActor(tourPicker);
    // The editable flag both sets the picker's own state and decides, below, whether the picker is
    // added at all. When it is not added, it is still positioned, because tourPicker is placed
    // relative to its Y.
    TourGenderOptionPicker genderPicker = new TourGenderOptionPicker(assets, config.getSetTennisMatchConfig().isEditable(), playerPicker.getCardWidth(), config.tourGender) {
      @Override
      protected void onValueSelected(TourGender option) {
        // Writes the gender to both the match config and the tournament config, then rebuilds the
        // player picker so it reads that gender's tour state.
        config.getSetTennisMatchConfig().setTourGender(option);
        config.tourGender = option;
        rebuildPlayerPicker();
      }
    };
    if (config.getSetTennisMatchConfig().isEditable()) {
      addActor(genderPicker);
    }

    // Stacks the pickers from the top: gender 450 below the top edge, then each later picker 80
    // below the one above it. The gender picker is centred using the tour picker's width.
    genderPicker.setPosition(getWidth() / 2 - tourPicker.getWidth() / 2, getHeight() - 450);
    tourPicker.setPosition(getWidth() / 2 - tourPicker.getWidth() / 2, genderPicker.getY() - tourPicker.getHeight() - 80);
    sizePicker.setPosition(getWidth() / 2 - sizePicker.getWidth() / 2, tourPicker.getY() - sizePicker.getHeight() - 80);
    refreshPlayerPickerPosition();

    clearAndAddButtons();
  }

  @Override
  protected ArrayList<Actor> getButtons(TennisAssets assets) {
    IconTennisButton startGame = new IconTennisButton.NextButton(assets) {
      @Override
      public void onTouchUp() {
        super.onTouchUp();
        // Hands the same config, provider, listener and current title on to match setup, so the
        // tournament is completed from there.
        getScreen().setMatchConfigContentForTournament(tourStateProvider, tennisTournamentCreatedListener, config, true, getTitleLabel().getText());
      }
    };
    return Lists.newArrayList(createBackButton(assets), startGame);
  }

  private void rebuildPlayerPicker() {
    if (playerPicker != null) {
      playerPicker.remove();
    }
    // The overrides look up the tour state and player config from config on every call, so they
    // follow config.tourGender rather than the values captured at construction.
    this.playerPicker = new PlayerPicker(assets, tourStateProvider.getTourState(config.tourGender), config.getHumanPlayerConfig(), "Pick your Player", false, true, width) {
      @Override
      TourState getTourState() {
        return tourStateProvider.getTourState(config.tourGender);
      }

      @Override
      PlayerConfig getPlayerConfig() {
        return config.getHumanPlayerConfig();
      }
    };
    // Does nothing until sizePicker exists. On later rebuilds it places the new picker 160 below
    // the size picker.
    refreshPlayerPickerPosition();
    playerPicker.turnSoundOn();
    addActor(playerPicker);
  }

  private void refreshPlayerPickerPosition() {
    // Guards the first call from the constructor, which happens before sizePicker is assigned.
    if (sizePicker != null) {
      playerPicker.setPosition(getWidth() / 2 - playerPicker.getWidth() / 2, sizePicker.getY() - playerPicker.getHeight() - 160);
    }
  }

  @Override
  public void refresh() {

  }
}
