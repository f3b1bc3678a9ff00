/*
 * Shows a popup pairing the local and remote player of a multiplayer match, each on a card that
 * flashes "Connecting..." until that player is reported connected. onPlayerConnected picks the
 * card by comparing the player with the local one, turns it to "Ready" with a tick and loads its
 * ranking stats. A connection by any other player also closes the popup one second later. The
 * constructor reports the local player as connected at once, both to the match and to the popup
 * itself, and chat messages are ignored.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.ChatMessage;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatchListener;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gateway.api.TennisAPI;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisShadowLabel;
import com.quavolia.tennis.ui.tennismatch.AbstractPopup;
import com.quavolia.tennis.util.TennisUtils;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineLabel;

class MultiplayerLoadingPopup extends AbstractPopup implements MultiplayerSetTennisMatchListener {

    private TennisAssets assets;
    private TennisGame tennisGame;
    private AbstractTennisScreenContent content;
    private MultiplayerSetTennisMatch tennisMatch;
    private final MultiplayerPlayerCard localCard;
    private final MultiplayerPlayerCard remoteCard;

    public MultiplayerLoadingPopup(TennisAssets assets, TennisGame tennisGame, AbstractTennisScreenContent content, MultiplayerSetTennisMatch tennisMatch) {
        // The popup is 80 narrower and 1280 shorter than the content it is shown on.
        super(assets, content, content.getWidth() - 80, content.getHeight() - 1280, "Multiplayer Match");
        this.assets = assets;
        this.tennisGame = tennisGame;
        this.content = content;
        this.tennisMatch = tennisMatch;

        // These build the inner card subclass declared below, which reads the outer assets,
        // tennisGame and content fields, so those must be assigned first, as above.
        localCard = new MultiplayerPlayerCard(tennisMatch.getLocalTennisMatchPlayer());
        remoteCard = new MultiplayerPlayerCard(tennisMatch.getRemoteTennisMatchPlayer());

        // With Align.top the local card's top edge sits 160 below the centre, and with
        // Align.bottom the remote card's bottom edge sits 160 above it, leaving a gap for the
        // centred vs label.
        localCard.setPosition(getWidth() / 2,getHeight() / 2 - 160, Align.top);
        remoteCard.setPosition(getWidth() / 2,getHeight() / 2 + 160, Align.bottom);
        addActor(localCard);
        addActor(remoteCard);

        TennisShadowLabel vsLabel = new TennisShadowLabel("vs",getAssets().getSkin());
        vsLabel.setFontScale(1f);
        vsLabel.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(vsLabel);

        // Reports the local player to the match as connected as soon as the popup exists. The
        // match's listeners do not hold this popup yet, so it sets its own card ready itself.
        tennisMatch.onPlayerConnected(tennisMatch.getLocalPlayerId(), tennisMatch.getLocalTennisMatchPlayer().getPlayer());
        onPlayerConnected(tennisMatch.getLocalPlayerId(), tennisMatch.getLocalTennisMatchPlayer().getPlayer());
    }

    @Override
    public void onPlayerConnected(String playerId, Player player) {
        MultiplayerPlayerCard cardToChange;
        // Any player not equal to the local one counts as remote. Its card turns ready at once
        // while the close waits one second, and each such call schedules its own close.
        if (player.equals(tennisMatch.getLocalTennisMatchPlayer().getPlayer())) {
            cardToChange = localCard;
        } else {
            cardToChange = remoteCard;
            RunnableAction closePopupAction = new RunnableAction();
            closePopupAction.setRunnable(() -> getAbstractTennisScreenContent().closePopup());
            addAction(Actions.sequence(Actions.delay(1f, closePopupAction)));
        }
        cardToChange.setReady(playerId, player);
    }

    @Override
    public void onChatMessageReceived(TennisMatchPlayer tennisMatchPlayer, ChatMessage message) {}

    /**
     * Adds a connection status label and a tick to the shared card, with no background colour.
     */
    private class MultiplayerPlayerCard extends com.quavolia.tennis.ui.menu.MultiplayerPlayerCard {

        private final BeelineLabel statusLabel;
        private final BeelineActor tick;

        private MultiplayerPlayerCard(TennisMatchPlayer tennisMatchPlayer) {
            super(assets, tennisGame, content, tennisMatchPlayer.getPlayer(), Optional.absent());
            statusLabel = new BeelineLabel("Connecting...",getAssets().getSkin());

            statusLabel.setPosition(getNameLabel().getX() + getNameLabel().getWidth() + 80, getNameLabel().getY() + 8, Align.bottomLeft);
            // Starts the label flashing while the player is awaited; clearActions first drops
            // anything already running on it.
            statusLabel.clearActions();
            statusLabel.addAction(TennisUtils.createFlashingAction());
            addActor(statusLabel);

            tick = new BeelineActor(getAssets().createSprite(AssetPath.TICK), 64, 64);
            // The tick is placed now but is only added to the card by setReady.
            tick.setPosition(statusLabel.getX() + statusLabel.getWidth() - 160, statusLabel.getY() + (statusLabel.getHeight() / 2), Align.left);

            refresh();
        }

        private void setReady(String playerId, Player player) {
            statusLabel.setText("Ready");
            statusLabel.clearActions();
            statusLabel.addAction(TennisUtils.endFlashingAction());
            addActor(tick);
            try {
                // Fetches the player's rank for the season in the API config, and the name
                // override keeps the card showing the player's name instead of a ranking line. If
                // the API throws, only the stack trace is printed and the stats stay as they were.
                refresh(new TennisAPI().getRankingForPlayer(new TennisAPI().getTennisConfig().season, playerId), Optional.of(player.getName()));
            } catch (TennisAPIException e) {
                ThrowableExtension.printStackTrace(e);
            }
            refresh();
        }
    }

}
