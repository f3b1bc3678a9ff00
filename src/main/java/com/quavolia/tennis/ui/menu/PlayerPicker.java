/*
 * A picker over player cards that writes each selection into a PlayerConfig. When editable it
 * offers every player ordered by tour, and otherwise only the configured player. Its header adds a
 * tour picker that jumps to the first player of the chosen tour. onSelected keeps that tour
 * picker's toggled button in step with the selected player's tour. Subclasses supply the config
 * and tour state that the cards, ranks and colours come from.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.ui.TennisAssets;

import org.bellevo.actors.BeelineGroup;

abstract class PlayerPicker extends AbstractPicker<Player, PlayerCard> {
    private boolean isAi;
    private TourOptionPicker miniTourPicker;
    public static final float CARD_HEIGHT = 816;

    PlayerPicker(TennisAssets assets, TourState tourState, PlayerConfig playerConfig, String title, boolean isAi, boolean editable, float width) {
        super(assets,
                title,
                editable ? tourState.getAllPlayersOrderedByTour() : Lists.newArrayList(playerConfig.player),
                editable,
                width,
                CARD_HEIGHT,
                STANDARD_CARD_WIDTH);
        this.isAi = isAi;
        // getPlayerConfig is called here, before a subclass's own constructor body has run, so
        // implementations must already be able to return the config at this point.
        setSelected(getPlayerConfig().player);
    }

    @Override
    protected Group createHeader(TennisAssets assets, String title, float cardWidth) {
        BeelineGroup headerGroup = new BeelineGroup();
        Group standardHeader = super.createHeader(assets, title, cardWidth);

        // Choosing a tour selects the first player in model order whose tour matches. If no player
        // belongs to that tour, the selection is left unchanged.
        miniTourPicker = new TourOptionPicker(assets, isEditable(), cardWidth, TourGroup.PRO) {
            @Override
            protected void onValueSelected(TourGroup value) {
                Player playerForTour = null;
                for (Player player : PlayerPicker.this.getModels()) {
                    if (PlayerPicker.this.getTourState().getTour(player).equals(value)) {
                        playerForTour = player;
                        break;
                    }
                }
                if (playerForTour != null) {
                    PlayerPicker.this.setSelected(playerForTour);
                }
            }
        };
        headerGroup.addActor(standardHeader);
        headerGroup.addActor(miniTourPicker);
        // The standard title header is stacked 16 pixels above the tour picker, and the group's
        // height runs up to the title's top.
        standardHeader.setPosition(miniTourPicker.getX(), miniTourPicker.getY() + miniTourPicker.getHeight() + 16);
        headerGroup.setWidth(standardHeader.getWidth());
        headerGroup.setHeight(standardHeader.getY() + standardHeader.getHeight());
        return headerGroup;
    }

    abstract PlayerConfig getPlayerConfig();
    abstract TourState getTourState();

    public void setAi(boolean ai) {
        isAi = ai;
    }

    public boolean isAi() {
        return isAi;
    }

    @Override
    protected void onSelected(Player selected) {
        getPlayerConfig().player = selected;
        // The AI flag is stored inverted as playerHuman at selection time, so a later setAi call
        // only takes effect on the next selection.
        getPlayerConfig().playerHuman = !isAi;
        // The tour picker is only built in createHeader, so the sync is skipped until it exists.
        if (miniTourPicker != null) {
            miniTourPicker.getOptionPickerValues().toggleButton(getTourState().getTour(selected));
        }
    }

    @Override
    protected PlayerCard createCard(TennisAssets assets, float cardHeight, Player model) {
        // Each card's colour comes from the player's tour and its rank from the tour state.
        return new PlayerCard(assets, getCardWidth(), cardHeight, getTourState().getTour(model).getColor(), getTourState().getRanking(model), model);
    }

    @Override
    public void refresh() {

    }
}
