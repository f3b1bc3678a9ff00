/*
 * Builds the main menu: a links row, an enlarged logo, a table of mode buttons, a version label
 * and a timed intro. Each button's touch handler either hands control to the MenuScreen through
 * one of its set...Content methods or first shows a popup on this content. Exhibition and
 * Tournament first try to load a saved game and ask whether to load it or start anew when it is
 * unfinished. Multiplayer signs in and fetches the server config before choosing a screen or
 * popup. The intro plays music, waits, optionally slides the table in, then adds a particle burst
 * and sets willExitOnBack, which onBack reads; a touch anywhere cuts the wait short.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationConfig;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.TennisMatchBallMachine;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.TrainingState;
import com.quavolia.tennis.gamemodel.TutorialTennisMatch;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gateway.api.TennisAPI;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.gateway.api.models.TennisConfig;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.StandardTennisButton;
import com.quavolia.tennis.ui.TennisAPIRequest;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.ui.TennisTournamentConfigCreatedListener;
import com.quavolia.tennis.ui.tennismatch.LoadOrNewPopup;
import com.quavolia.tennis.ui.tennismatch.OptionsPopup;
import com.quavolia.tennis.ui.tennismatch.PopupWithBody;
import com.quavolia.tennis.util.Constants;

import java.util.List;
import java.util.Random;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.ParticleEffectActor;
import org.bellevo.exception.BeelineLoadFileNotFoundException;

public class MenuScreenContent extends AbstractTennisScreenContent {

    /**
     * Stays false until the intro's particle action runs, so a back press with no popup open does
     * nothing during the intro and only quits the app after it.
     */
    private boolean willExitOnBack;
    /**
     * Shared by the tutorial match and both of its participants; createTournament builds its own
     * generator instead.
     */
    private final Random random;

    public MenuScreenContent(final TennisAssets assets,
                             final TennisGame tennisGame,
                             final MenuScreen menuScreen,
                             float width,
                             float height) {
        super(assets, menuScreen);
        // Size is set before any layout because the table centring, the version label's top-left
        // placement and every popup's vertical offset read getWidth or getHeight.
        setWidth(width);
        setHeight(height);

        random = new Random();

        Sprite logoSprite = assets.createSprite(AssetPath.LOGO);
        // The logo is drawn at eight times its sprite size, e.g. a 100x30 sprite becomes 800x240,
        // and the table uses that width as the logo cell's minimum.
        Actor logo = new BeelineActor(logoSprite, logoSprite.getWidth() * 8, logoSprite.getHeight() * 8);

        TennisButton exhibition = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Exhibition") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                try {
                    // Loading either returns the saved match or throws; a match whose score
                    // already has a winner counts as finished, so a fresh exhibition starts
                    // without asking.
                    final SetTennisMatch setTennisMatch = tennisGame.loadExhibition();
                    if (setTennisMatch.getScore().getWinner().isPresent()) {
                        newExhibition(menuScreen, tennisGame);
                    } else {
                        // Unfinished match: the popup resumes the captured saved match through
                        // setTennisMatchContent or discards it through newExhibition.
                        MenuScreenContent.this.showPopup(new LoadOrNewPopup(assets, MenuScreenContent.this, MenuScreenContent.this.getHeight() - 1280f,
                                "Exhibition in progress", "You already have an existing Exhibition in progress, " +
                                "would you like to load this exhibition or start a new one?") {

                            @Override
                            protected void onLoad() {
                                menuScreen.setTennisMatchContent(setTennisMatch);
                            }

                            @Override
                            protected void onNew() {
                                newExhibition(menuScreen, tennisGame);
                            }
                        });
                    }
                } catch (BeelineLoadFileNotFoundException e) {
                    // A missing save file is the ordinary first-play case, so a new exhibition
                    // starts with no message.
                    e.printStackTrace();
                    newExhibition(menuScreen, tennisGame);
                } catch (Exception e) {
                    // Any other load failure also starts a new exhibition, then shows
                    // CannotLoadPopup on the screen's current content, looked up after
                    // newExhibition has run rather than on this menu.
                    e.printStackTrace();
                    newExhibition(menuScreen, tennisGame);
                    MenuScreenContent.this.getScreen().getScreenContent().showPopup(
                            new CannotLoadPopup(assets, MenuScreenContent.this.getScreen().getScreenContent(), "Exhibition"));
                }
            }
        };

        TennisButton tournament = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Tournament") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                try {
                    final TennisTournament tournament = tennisGame.loadTournament();
                    // Same rule as exhibitions: a finished tournament is replaced by a new one
                    // without a prompt.
                    if (tournament.isFinished()) {
                        createTournament(menuScreen, tennisGame);
                    } else {
                        // Unfinished tournament: onLoad resumes the loaded tournament, onNew goes
                        // through createTournament to the config screen.
                        MenuScreenContent.this.showPopup(new LoadOrNewPopup(assets, MenuScreenContent.this, MenuScreenContent.this.getHeight() - 1280f,
                                "Tournament in progress", "You already have an existing " +
                                "Tournament in progress, would you like to load this tournament or start a new one?") {

                            @Override
                            protected void onLoad() {
                                menuScreen.setTournamentContent(tennisGame, tournament);
                            }

                            @Override
                            protected void onNew() {
                                createTournament(menuScreen, tennisGame);
                            }
                        });
                    }
                } catch (BeelineLoadFileNotFoundException e) {
                    // No saved tournament: go straight to configuring a new one.
                    e.printStackTrace();
                    createTournament(menuScreen, tennisGame);
                } catch (Exception e) {
                    // Other failures still open tournament configuration, then report the failed
                    // load on the screen's current content.
                    e.printStackTrace();
                    createTournament(menuScreen, tennisGame);
                    MenuScreenContent.this.getScreen().getScreenContent().showPopup(
                            new CannotLoadPopup(assets, MenuScreenContent.this.getScreen().getScreenContent(), "Tournament"));
                }
            }
        };

        TennisButton career = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Career") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // Career has no load check here; the picker screen receives control directly.
                menuScreen.setCareerPickerContent();
            }
        };

        TennisButton multi = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Multiplayer") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();

                // Sign-in is attempted first and the state is read again afterwards, so
                // multiplayer only proceeds on this tap if the player is signed in once signIn
                // returns.
                if (!tennisGame.getPlatformUtils().isSignedIn()) {
                    tennisGame.getPlatformUtils().signIn(tennisGame);
                }

                if (tennisGame.getPlatformUtils().isSignedIn()) {
                    // This loading popup stays up until onResponse closes it.
                    PopupWithBody popup = new PopupWithBody(assets, MenuScreenContent.this,
                            MenuScreenContent.this.getHeight() - 1440f,
                            "Loading", "Please wait, multiplayer is loading.");
                    popup.clearAndAddButtons();
                    MenuScreenContent.this.showPopup(popup);

                    // process performs the config fetch; its result arrives in onResponse, and a
                    // TennisAPIException in onTennisAPIException.
                    new TennisAPIRequest<TennisConfig>(tennisGame) {
                        @Override
                        protected TennisConfig process() throws TennisAPIException {
                            return new TennisAPI().getTennisConfig();
                        }

                        @Override
                        protected void onResponse(TennisConfig response) {
                            // The loading popup is closed before one of three outcomes is picked:
                            // server not live, client new enough, or client too old.
                            MenuScreenContent.this.closePopup();
                            int versionCode = tennisGame.getPlatformUtils().getVersionCode();
                            // Liveness is checked first, so the maintenance message wins even when
                            // the installed version is also too old.
                            if (!response.live) {
                                PopupWithBody popup = new PopupWithBody(assets, MenuScreenContent.this,
                                        MenuScreenContent.this.getHeight() - 1440f,
                                        "Multiplayer down for maintenance", "Sorry multiplayer " +
                                        "is currently down for maintenance.  Try again soon.");
                                popup.clearAndAddButtons();
                                MenuScreenContent.this.showPopup(popup);
                            } else if (versionCode >= response.minVersionCode) {
                                try {
                                    // Building the multiplayer home calls the API and can throw;
                                    // the failure is routed to the same connection-problem popup
                                    // as a failed config request.
                                    menuScreen.setMultiplayerHomeContent(tennisGame, response);
                                } catch (TennisAPIException e) {
                                    onTennisAPIException(e);
                                }
                            } else {
                                PopupWithBody popup = new PopupWithBody(assets, MenuScreenContent.this,
                                        MenuScreenContent.this.getHeight() - 1440f,
                                        "Version out of date", "Sorry, you need to update to " +
                                        "the latest version to  game to play multiplayer.") {
                                    @Override
                                    protected List<Actor> getButtons(TennisAssets assets) {
                                        StandardTennisButton upgrade = new StandardTennisButton(assets,
                                                "Upgrade") {
                                            @Override
                                            protected void onTouchUp() {
                                                super.onTouchUp();
                                                tennisGame.getLinkProvider().openPlayStore();
                                            }
                                        };
                                        List<Actor> buttons = super.getButtons(assets);
                                        buttons.add(upgrade);
                                        return buttons;
                                    }
                                };
                                popup.clearAndAddButtons();
                                MenuScreenContent.this.showPopup(popup);
                            }
                        }

                        @Override
                        protected void onTennisAPIException(TennisAPIException e) {
                            PopupWithBody popup = new PopupWithBody(assets, MenuScreenContent.this,
                                    MenuScreenContent.this.getHeight() - 1440f,
                                    "Multiplayer Connection Problem", "Sorry, you could not connect " +
                                    "you to the multiplayer server multiplayer, you may have an internet problem or the server might be down.\n\n" +
                                    "Please check back again soon.");
                            popup.clearAndAddButtons();
                            MenuScreenContent.this.showPopup(popup);
                        }
                    };
                }
            }
        };
        // "NEW" badge on the Multiplayer button: a red 96x48 rectangle with a label, both centred
        // on the group's origin.
        BeelineGroup newButtonGroup = new BeelineGroup();
        Actor newButton = new BeelineActor(assets.createSprite(AssetPath.SQUARE), 96f, 48f);
        newButton.setPosition(0f, 0f, Align.center);
        newButton.setColor(TennisAssets.RED);
        // Badge parts ignore touches so taps on them still reach the Multiplayer button
        // underneath.
        newButton.setTouchable(Touchable.disabled);
        newButtonGroup.addActor(newButton);
        BeelineLabel newLabel = new BeelineLabel("NEW", assets.getSkin());
        newLabel.setFontScale(0.6f);
        newLabel.setPositionAndResize(0f, 0f, Align.center);
        newLabel.setTouchable(Touchable.disabled);
        newButtonGroup.addActor(newLabel);
        // Placed at (72, 56) in the button's coordinates, since the group is added as a child of
        // the button below.
        newButtonGroup.setPosition(72f, 56f, Align.center);
        // Transform is enabled so the -15 degree rotation is applied to the group's children when
        // drawn.
        newButtonGroup.setTransform(true);
        newButtonGroup.setRotation(-15f);
        multi.addActor(newButtonGroup);
        TennisButton challenge = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Superstar Challenge") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                menuScreen.setChallengesHomeContent(tennisGame);
            }
        };
        TennisButton tutorial = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Tutorial") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // Both sides get the perfect player; only player 1 is human, and the opponent is a
                // ball machine.
                PlayerConfig player1Config = new PlayerConfig();
                player1Config.player = PlayerHelper.getPerfectPlayer();
                player1Config.playerHuman = true;
                PlayerConfig player2Config = new PlayerConfig();
                player2Config.player = PlayerHelper.getPerfectPlayer();
                player2Config.playerHuman = false;
                TutorialTennisMatch tennisMatch = new TutorialTennisMatch(
                        random, new TennisMatchPlayer(random, player1Config, true),
                        new TennisMatchBallMachine(random, player2Config), new LocationConfig() {
                    @Override
                    public Location getLocation() {
                        return LocationHelper.LONDON;
                    }

                    @Override
                    public void setLocation(Location location) {}
                });
                menuScreen.setTennisMatchContent(tennisMatch);
            }
        };
        TennisButton training = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Training") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // Training starts from a fresh TrainingState with PlayerHelper.RAFA, an absent
                // Optional and false.
                menuScreen.setTrainingConfig(PlayerHelper.RAFA, new TrainingState(),
                        Optional.absent(), false);
            }
        };
        TennisButton options = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Settings") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // Settings popup whose only button is this menu's back button; its onBack closes
                // just the popup, so the menu's onBack routes a back press there instead of
                // quitting.
                MenuScreenContent.this.showPopup(new OptionsPopup(assets, MenuScreenContent.this, "Settings") {
                    @Override
                    protected List<Actor> getButtons(TennisAssets assets) {
                        return Lists.newArrayList(
                                MenuScreenContent.this.createBackButton(assets)
                        );
                    }

                    @Override
                    public void onBack() {
                        close();
                    }
                });
            }
        };
        TennisButton leaderboards = new TennisButton(assets, TennisAssets.MENU_BUTTON_WIDTH, TennisAssets.BUTTON_HEIGHT, "Leaderboards") {
            @Override
            public void onTouchUp() {
                super.onTouchUp();
                // Leaderboards are shown by the platform layer, not by a screen in this menu.
                tennisGame.getPlatformUtils().showAllLeaderboards(tennisGame);
            }
        };

        // Layout: links and logo each span both columns, then three rows of two buttons, then
        // Settings and Leaderboards each alone on a row spanning both columns.
        Table table = new Table();

        final float padding = 32f;

        MenuLinks menuLinks = new MenuLinks(assets, tennisGame);
        // The links cell is at least 200 high with 16 padding on every side, half the button
        // padding.
        table.add(menuLinks).minWidth(menuLinks.getWidth()).minHeight(200f).pad(padding/2f)
                .colspan(2).row();
        table.add(logo).minWidth(logo.getWidth()).minHeight(200f).pad(2 * padding).colspan(2).row();
        table.add(exhibition).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding);
        table.add(tournament).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding).row();
        table.add(career).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding);
        table.add(multi).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding).row();
        table.add(challenge).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding);
        table.add(tutorial).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding).row();
        table.add(options).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding).colspan(2).row();
        table.add(leaderboards).minWidth(TennisAssets.MENU_BUTTON_WIDTH).minHeight(TennisAssets.BUTTON_HEIGHT).pad(padding).colspan(2).row();

        // The table is sized to its preferred size so that Align.center below centres the whole
        // table rather than a zero-sized corner.
        table.setSize(table.getPrefWidth(), table.getPrefHeight());

        table.setPosition(getWidth()/2, getHeight()/2, Align.center);

        RunnableAction particleAction = new RunnableAction();

        // The burst effect is loaded and started only when this action runs, at the end of the
        // intro, so it plays once the table is in place.
        particleAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                ParticleEffect effect = new ParticleEffect();
                effect.load(Gdx.files.internal("particles/menuburst"), assets.getTextureAtlas());
                effect.start();
                ParticleEffectActor effectActor = new ParticleEffectActor(effect);
                addActor(effectActor);
                float x = table.getX();
                // x centres the first emitter's spawn width on the table; y = table top - logo
                // height - links height - 16 - 64, e.g. top 2000 with a 240 logo and 200 links
                // gives 1480.
                effectActor.setPosition(table.getWidth()/2 + x - effect.getEmitters().get(0).getSpawnWidth().getHighMax()/2,
                        table.getY() + table.getHeight() - logo.getHeight() - menuLinks.getHeight() - 16f - padding*2f);
                // From here on a back press with no popup quits the app.
                willExitOnBack = true;
            }
        });

        RunnableAction musicAction = new RunnableAction();

        musicAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                // Music is first in both sequences, so it starts at once rather than after the
                // delay.
                assets.playMusic(TennisAssets.MENU_MUSIC, 1f);
            }
        });

        BeelineLabel versionName = new BeelineLabel("version " +
                tennisGame.getPlatformUtils().getVersionName(), assets.getSkin());
        versionName.setFontScale(0.75f);
        // Pinned to the content's top-left corner, outside the table.
        versionName.setPositionAndResize(0f, getHeight(), Align.topLeft);
        addActor(versionName);

        // With transitions the table is moved 3000 down at once, waits 6 seconds, then slides back
        // up over 1 second with circleOut easing, 7 seconds before the burst; without them the
        // wait is 6 seconds.
        final int yShift = 3000;
        int delay = 6;
        int duration = 1;
        // One shared DelayAction, so the touch listener below can cut the wait short in either
        // branch. It is not taken from the action pool: the listener may finish it long after it
        // ends, when a pooled one would already belong to another actor.
        final DelayAction delayAction = new DelayAction(delay);
        if (Constants.TRANSITIONS) {
            table.addAction(Actions.sequence(musicAction, Actions.moveBy(0, -yShift), delayAction,
                    Actions.moveBy(0, yShift, duration, Interpolation.circleOut), particleAction));
        } else {
            // Without transitions the sequence runs on this content rather than the table, keeping
            // the music, the wait and the burst but not the slide.
            addAction(Actions.sequence(musicAction, delayAction, particleAction));
        }

        addActor(table);

        addListener(new DragListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A touch anywhere finishes the shared delay so the rest of the sequence (the
                // slide, if any, then the burst) runs next, and tells the screen its transition
                // delay is over.
                delayAction.finish();
                getScreen().setTransistionDelayFinished();
            }
        });


    }

    /**
     * Opens the config screen with a fresh config; only when it reports a finished config is the
     * tournament built, using the tour state for that config's gender, and shown.
     */
    private void createTournament(MenuScreen menuScreen, final TennisGame tennisGame) {
        final TennisTournamentConfig config = new TennisTournamentConfig();
        menuScreen.setTournamentConfigContent(tennisGame, config, new TennisTournamentConfigCreatedListener() {
            @Override
            public void onTennisTournamentConfigCreated(TennisTournamentConfig config) {
                Random random = new Random();
                TennisTournament tennisTournament = new TennisTournament(random,
                        tennisGame.getTourState(config.tourGender), config);
                menuScreen.setTournamentContent(tennisGame, tennisTournament);
            }
        });
    }

    /**
     * Starts the two-player picker with a fresh editable config whose description and picker title
     * are both "Exhibition".
     */
    private void newExhibition(MenuScreen menuScreen, TennisGame tennisGame) {
        SetTennisMatchConfigWithPlayersEditable config = new SetTennisMatchConfigWithPlayersEditable();
        config.setMatchDescription("Exhibition");
        menuScreen.setPickTwoPlayersContent(tennisGame, config, true, "Exhibition");
    }

    @Override
    public boolean shouldCancelBackgroundGame() {
        return false;
    }

    @Override
    public void onBack() {
        if (hasPopup()) {
            getPopup().onBack();
        } else if (willExitOnBack) {
            Gdx.app.exit();
        }
    }
}
