/*
 * Draws one player's card: the player's figure, the name, and three stat boxes for current rating,
 * total games and total wins, over an optional coloured background. The stats start as
 * "Loading...", and refresh fills them from a MultiplayerRank, fading the card out and back in
 * around the change.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gateway.api.models.MultiplayerRank;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.NameValueGroup;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisShadowLabel;
import com.quavolia.tennis.ui.tennismatch.PlayerActor;

import java.util.Random;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;

class MultiplayerPlayerCard extends BeelineGroup {

    private TennisGame tennisGame;
    private final NameValueGroup<String> currentRating;
    private final NameValueGroup<String> totalGames;
    private final NameValueGroup<String> totalWins;
    private final TennisShadowLabel nameLabel;

    MultiplayerPlayerCard(TennisAssets assets, TennisGame tennisGame, AbstractTennisScreenContent content, Player player, Optional<Color> background) {
        this.tennisGame = tennisGame;
        setWidth(content.getWidth() - 160);
        setHeight(320);

        if(background.isPresent()) {
            // The background is added first, so the actors added after it draw on top.
            BeelineActor back = new BeelineActor(assets.createSprite(AssetPath.SQUARE), getWidth(), getHeight());
            back.setColor(background.get());
            addActor(back);
        }

        currentRating = new NameValueGroup<>(assets, 320, 144, "Current Rating");
        totalGames = new NameValueGroup<String>(assets, 320, 144, "Total Games");
        totalWins = new NameValueGroup<>(assets, 320, 144, "Total Wins");

        // Stat boxes run left to right with 8 between them; with 320-wide boxes they start at x
        // 272, 600 and 928.
        currentRating.setPosition(272, 32, Align.bottomLeft);
        totalGames.setPosition(currentRating.getX() + currentRating.getWidth() + 8, currentRating.getY(), Align.bottomLeft);
        totalWins.setPosition(totalGames.getX() + totalGames.getWidth() + 8, currentRating.getY(), Align.bottomLeft);

        addActor(currentRating);
        addActor(totalGames);
        addActor(totalWins);

        Random random = new Random();
        PlayerActor playerActor = new PlayerActor(assets, random, player, true);
        playerActor.setPosition(80, getHeight() / 2, Align.left);
        addActor(playerActor);

        nameLabel = new TennisShadowLabel(player.getName(),assets.getSkin());
        nameLabel.setFontScale(1.5f);
        // The name sits directly above the stat row, at y 32 + 144 = 176 because the boxes are 144
        // tall.
        nameLabel.setPosition(272, totalWins.getY() + totalWins.getHeight(), Align.bottomLeft);
        addActor(nameLabel);

        // A number written by String.valueOf never equals this text, so the first refresh always
        // updates the card.
        currentRating.setCurrentValue("Loading...");
        totalGames.setCurrentValue("Loading...");
        totalWins.setCurrentValue("Loading...");
    }

    public void refresh(MultiplayerRank myRank, Optional<String> nameOverride) {

        // Only a change in the shown rating or game count triggers an update. If the card shows
        // rating 1200 and 10 games, a rank with 1200, 10 games and a new win total changes
        // nothing, the name included.
        boolean recreate = (!currentRating.getCurrentValue().equals(String.valueOf(myRank.rating))) || !(totalGames.getCurrentValue().equals(String.valueOf(myRank.totalGames)));

        if(recreate) {

            RunnableAction changeValues = new RunnableAction();
            // The values are swapped inside the sequence, after the 0.2 s fade-out and before the
            // 0.2 s fade-in, so the change happens while the card is hidden.
            changeValues.setRunnable(() -> {
                // The override wins; otherwise the label shows "Ranked #" with the ranking, or
                // "Unranked" when the rank has none.
                nameLabel.setText(nameOverride.isPresent() ? nameOverride.get() : myRank.getRanking().isPresent() ? "Ranked #" + myRank.getRanking().get() : "Unranked");
                currentRating.setCurrentValue(String.valueOf(myRank.rating));
                totalGames.setCurrentValue(String.valueOf(myRank.totalGames));
                totalWins.setCurrentValue(String.valueOf(myRank.totalWins));
            });
            addAction(Actions.sequence(Actions.fadeOut(.2f), changeValues, Actions.fadeIn(.2f)));
        }
    }

    public TennisShadowLabel getNameLabel() {
        return nameLabel;
    }
}
