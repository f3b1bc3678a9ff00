/*
 * Multiplayer home: the constructor fetches the player's id, their season ranking and 100 rankings
 * around them, then stacks a player card, a "Find Ranked Game" button and the rankings list
 * downward, each placed relative to the one above. While the screen is set, a background thread
 * polls the API every five seconds and posts the results to the render thread with
 * Gdx.app.postRunnable, updating the list, the card and the online-players label. onScreenUnset
 * clears the flag that ends the loop.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gateway.api.TennisAPI;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.gateway.api.models.MultiplayerRank;
import com.quavolia.tennis.gateway.api.models.TennisConfig;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.StandardTennisButton;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;

import org.bellevo.actors.BeelineLabel;

class MultiplayerHomeContent extends AbstractTennisScreenContent {

    /**
     * Read by the polling thread each cycle to see whether a newer thread has replaced it; both
     * fields are volatile because the render thread writes them.
     */
    private volatile Thread updateThread;
    private volatile boolean runUpdatesThread;
    private TennisAssets assets;
    private TennisGame tennisGame;
    private TennisConfig config;
    private String playerId;
    /**
     * Replaced by the polling thread each cycle; the next cycle reads it to choose the rankings
     * window.
     */
    private MultiplayerRank myPlayerRanking;
    private BeelineLabel playersOnlineLabel;
    private MultiplayerRankingsList multiplayerRankingsList;
    private MultiplayerPlayerCard card;
    private StandardTennisButton rankedGameButton;

    public MultiplayerHomeContent(final TennisAssets assets,
                                  MenuScreen menuScreen,
                                  final TennisGame tennisGame,
                                  final TennisConfig config) throws TennisAPIException {
        super(assets, menuScreen, "Multiplayer - Season " + config.season);

        runUpdatesThread = true;

        this.assets = assets;
        this.tennisGame = tennisGame;
        this.config = config;

        clearAndAddButtons();

        // These API calls run on the calling thread while the screen is built. If one throws, the
        // screen is not built and the caller gets the failure.
        try {
            playerId = tennisGame.getPlatformUtils().getPlayerId();

            myPlayerRanking = new TennisAPI().getRankingForPlayer(config.season, playerId);

            // The window starts 50 places above the player's rank and holds 100 entries, e.g. rank
            // 120 requests from 70; with no rank it starts at 0.
            List<MultiplayerRank> rankings = new TennisAPI().getRankings(
                    config.season,
                    myPlayerRanking.getRanking().isPresent()
                            ? myPlayerRanking.getRanking().get() - 50
                            : 0, 100);

            // Starts empty, so the first refresh(int) always finds a different text and fills it
            // in.
            playersOnlineLabel = new BeelineLabel("", assets.getSkin());
            playersOnlineLabel.setColor(Color.LIGHT_GRAY);
            addActor(playersOnlineLabel);

            multiplayerRankingsList = new MultiplayerRankingsList(assets, rankings,
                    myPlayerRanking, false);

            addActor(multiplayerRankingsList);

            Player multiplayerPlayer = PlayerHelper.createMultiplayerPlayer();

            card = new MultiplayerPlayerCard(assets, tennisGame, this, multiplayerPlayer,
                    Optional.absent());
            // card.getY() is the card's bottom after top alignment, so the button's top sits 80
            // below the card and the list's top 160 below the button.
            card.setPosition(getWidth() / 2f, getHeight() - 240f, Align.top);
            addActor(card);

            rankedGameButton = new StandardTennisButton(assets, "Find Ranked Game") {
                @Override
                protected void onTouchUp() {
                    super.onTouchUp();
                    tennisGame.getPlatformUtils().quickMatch(tennisGame);
                }
            };
            rankedGameButton.setPosition(getWidth() / 2f, card.getY() - 80f, Align.top);
            addActor(rankedGameButton);

            multiplayerRankingsList.setPosition(getWidth() / 2f, rankedGameButton.getY() - 160f,
                    Align.top);

            // Called last because refresh() also refreshes the card, which must already exist.
            refresh();
        } catch (TennisAPIException e) {
            e.printStackTrace();
            // Rethrown so setMultiplayerHomeContent's caller can show its connection-problem
            // popup.
            throw e;
        }

    }

    /**
     * Animates only when the count changes: fade out over 0.2s, swap the text, rescale and place
     * it 16 above the rankings list's top, fade back in; must run on the render thread.
     */
    private void refresh(int onlinePlayers) {
        String newText = "Players online now: " + onlinePlayers;
        if (!playersOnlineLabel.getText().toString().equals(newText)) {
            RunnableAction changeText = new RunnableAction();
            changeText.setRunnable(() -> {
                playersOnlineLabel.setText(newText);
                playersOnlineLabel.setFontScale(0.7f);
                playersOnlineLabel.setPositionAndResize(32f, multiplayerRankingsList.getY() + multiplayerRankingsList.getHeight() + 16f, Align.bottomLeft);
            });
            playersOnlineLabel.addAction(Actions.sequence(Actions.fadeOut(0.2f), changeText, Actions.fadeIn(0.2f)));
        }
    }

    @Override
    public void onScreenSet() {
        super.onScreenSet();

        // Reset because onScreenUnset clears it. Each time the screen is set, a new polling thread
        // starts, and one started before stops.
        runUpdatesThread = true;
        updateThread = new Thread(() -> {
            while (runUpdatesThread && updateThread == Thread.currentThread()) {
                try {
                    final List<MultiplayerRank> updatedRankings = new TennisAPI().getRankings(
                            config.season,
                            myPlayerRanking.getRanking().isPresent()
                                    ? myPlayerRanking.getRanking().get() - 50
                                    : 0, 100);

                    final MultiplayerRank updatedMyRanking = new TennisAPI().
                            getRankingForPlayer(config.season, playerId);
                    myPlayerRanking = updatedMyRanking;

                    // Logs one "HOME-REFRESH" event for this player per cycle.
                    new TennisAPI().insertPlayerEvent(playerId, "HOME-REFRESH");

                    // Store in a local variable before doing postRunnable below
                    final int onlinePlayers = new TennisAPI().getOnlinePlayers();

                    // scene2d actors are only touched on the render thread, so all three updates
                    // are posted there together.
                    Gdx.app.postRunnable(() -> {
                        multiplayerRankingsList.refresh(updatedRankings);
                        card.refresh(updatedMyRanking, Optional.absent());
                        refresh(onlinePlayers);
                    });


                } catch (TennisAPIException e) {
                    // A failed request skips this cycle's update; the loop continues after the
                    // sleep.
                    e.printStackTrace();
                } finally {
                    try {
                        // Sleeping in finally makes failed cycles wait five seconds too instead of
                        // retrying at once; an interrupt is only printed and polling goes on.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        updateThread.start();
    }

    @Override
    public void onScreenUnset() {
        super.onScreenUnset();
        // The polling thread exits at its next loop check, after its current request and sleep, so
        // one more posted update may still arrive.
        runUpdatesThread = false;
    }

    @Override
    public void refresh() {
        super.refresh();
        card.refresh();
    }

    @Override
    protected List<Actor> getButtons(TennisAssets assets) {
        // The only button is back.
        return Lists.newArrayList(createBackButton(assets));
    }
}
