/*
 * Menu screen that swaps content panels through the base class and keeps a dimmed demo match
 * running behind the panels that allow it. Each set...Content method builds one panel and passes
 * it to setScreenContent or setScreenContentSnap, most with stacking on. Every change goes through
 * the overridden setScreenContent, which creates or removes the background group first, so the
 * demo follows the panel being shown. Match panels share one private setup that adds a zoom-in
 * intro and attaches the game to the match. The delay in the first background fade is kept in a
 * field so setTransistionDelayFinished can end it early.
 */
package com.quavolia.tennis.ui.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.common.base.Optional;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.TourStateProvider;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetMatchScore;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfig;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.TrainingState;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tours.CareerConfig;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.gateway.api.models.TennisConfig;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.TennisBaseScreen;
import com.quavolia.tennis.ui.TennisTournamentConfigCreatedListener;
import com.quavolia.tennis.ui.tennismatch.TennisCourtActor;
import com.quavolia.tennis.ui.tennismatch.TennisMatchScreenContent;
import com.quavolia.tennis.util.Constants;

import java.util.Random;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;

public class MenuScreen extends TennisBaseScreen {

    private final TennisGame tennisGame;
    private final TennisAssets assets;
    /**
     * Non-null only while the demo match exists; it is cleared on removal and rebuilt by the next
     * panel that doesn't cancel it.
     */
    private BeelineGroup backgroundMatchGroup;

    /**
     * Set on the first background build and never cleared, so only that build gets the delayed
     * fade-in.
     */
    private boolean fadeInOnce;
    /**
     * Keeps referring to that first delay, even after later backgrounds are built without one.
     */
    private DelayAction transistionDelay;

    public MenuScreen(final TennisAssets assets, final TennisGame tennisGame, Viewport viewport) {
        super(viewport, tennisGame);
        this.tennisGame = tennisGame;
        this.assets = assets;
    }

    @Override
    protected void setScreenContent(AbstractTennisScreenContent newContent, boolean addToStack, Action oldScreenAction, Action newScreenAction) {
        // When a background already exists and the new panel keeps it, neither branch runs, so
        // consecutive menu panels share one running demo match instead of restarting it.
        if(!newContent.shouldCancelBackgroundGame() && backgroundMatchGroup == null) {
            createBackgroundGame();
        }
        if(newContent.shouldCancelBackgroundGame() && backgroundMatchGroup != null) {
            backgroundMatchGroup.remove();
            backgroundMatchGroup = null;
        }
        // Background handling happens before delegating, so the group is already added or removed
        // when the new content is installed.
        super.setScreenContent(newContent, addToStack, oldScreenAction, newScreenAction);
    }

    // Builds the dimmed demo match that plays behind the menu
    private void createBackgroundGame() {
        backgroundMatchGroup = new BeelineGroup();
        addActor(backgroundMatchGroup);

        // The demo always uses the same location and the same two fixed players from PlayerHelper.
        Location location = LocationHelper.LONDON;

        Random random = new Random();
        SetTennisMatchConfigWithPlayers config = new SetTennisMatchConfigWithPlayersEditable();
        config.setLocation(location);
        config.getPlayer1Config().player = PlayerHelper.RAFA;
        config.getPlayer2Config().player = PlayerHelper.ROGER;

        TennisMatchPlayer player1 = new TennisMatchPlayer(random, config.getPlayer1Config(), true);
        TennisMatchPlayer player2 = new TennisMatchPlayer(random, config.getPlayer2Config(), false);
        // The anonymous subclass only adds a serialVersionUID; match behaviour is that of
        // SetTennisMatch.
        TennisMatch<SetMatchScore, SetTennisMatchConfigWithPlayers> tennisMatch = new SetTennisMatch(
                random, player1, player2, config, tennisGame.getTourStateMens()) {
            private static final long serialVersionUID = 1L;

        };

        TennisCourt tennisCourt = new TennisCourt();
        tennisCourt.addPlayers(player1, player2);

        // The final argument is false here, where the playable match panels below pass true.
        final TennisMatchScreenContent content = new TennisMatchScreenContent(
                assets, tennisGame, this, getWidth(), getHeight(), tennisMatch, false);

        // Court intro: the court is set to 2 degrees and double scale at once, then eases back to
        // no rotation and scale 1 over 5 seconds. At the same time the temporal action eases the
        // court angle offset from 20 to 0 over those 5 seconds, e.g. at percent 0.5 the offset is
        // (1 - 0.5) * 20 = 10.
        content.addCourtActorAction(
                Actions.parallel(

                        Actions.sequence(
                                Actions.rotateTo(2),
                                Actions.scaleTo(2, 2),
                                Actions.parallel(
                                        Actions.scaleTo(1, 1, 5, Interpolation.smooth),
                                        Actions.rotateTo(0, 5, Interpolation.smooth)
                                )),

                        new TemporalAction(5, Interpolation.smooth) {
                            @Override
                            protected void update(float percent) {
                                TennisCourtActor court = content.getTennisCourtActor();
                                court.setCourtAngleOffset(((1 - percent) * 20));
                                court.getCameraCourtPosition().y = (0 * (1 - percent));
                            }
                        }));
        backgroundMatchGroup.addActor(content);


        // A full-screen black square at alpha 0.8 dims the match; it is added after the match
        // content, so it draws over it.
        BeelineActor backgroundFade = new BeelineActor(assets.createSprite(AssetPath.SQUARE), getWidth(), getHeight());
        backgroundFade.setColor(Color.BLACK);
        float backgroundAlpha = 0.8f;
        backgroundFade.getColor().a = backgroundAlpha;

        backgroundMatchGroup.addActor(backgroundFade);


        // Only on the first build with transitions on: alpha drops to 0, the demo shows undimmed
        // for 6 seconds, then the dimming fades back to 0.8 over 1 second. With transitions off
        // the dimming is there from the start.
        if(Constants.TRANSITIONS && !fadeInOnce) {
            fadeInOnce = true;
            transistionDelay = new DelayAction(6);
            backgroundFade.addAction(Actions.sequence(Actions.alpha(0), transistionDelay, Actions.alpha(backgroundAlpha, 1)));
        }
    }

    public void setMenuScreenContent(TennisAssets assets, TennisGame tennisGame) {
        MenuScreenContent content = new MenuScreenContent(assets, tennisGame, this, getWidth(), getHeight());
        // Uses the snap variant and builds from the passed-in assets and game rather than the
        // fields.
        setScreenContentSnap(content, false);
    }

    /**
     * Finishing the delay ends its wait, so the fade back to 0.8 alpha starts without the full 6
     * seconds; before any delayed fade exists this does nothing.
     */
    public void setTransistionDelayFinished() {
        if(transistionDelay != null) {
            transistionDelay.finish();
        }
    }

    public void setPickTwoPlayersContent(
            TourStateProvider tourStateProvider,
            SetTennisMatchConfigWithPlayers config,
            boolean editable,
            String title) {
        TwoPlayerPickersContent content = new TwoPlayerPickersContent(
                assets,
                this,
                tourStateProvider,
                config,
                editable,
                title,
                getWidth(),
                getHeight());

        setScreenContent(content, true);
    }

    public void setTournamentConfigContent(
            TourStateProvider tourStateProvider,
            TennisTournamentConfig config,
            TennisTournamentConfigCreatedListener tennisTournamentConfigCreatedListener) {
        TournamentConfigContent content = new TournamentConfigContent(
                assets,
                this,
                tourStateProvider,
                config,
                tennisTournamentConfigCreatedListener,
                getWidth(),
                getHeight());

        setScreenContent(content, true);
    }

    public void setTournamentContent(
            TourStateProvider tourStateProvider,
            TennisTournament tennisTournament) {
        TournamentScreenContent content = new TournamentScreenContent(
                assets,
                this,
                tennisGame,
                tourStateProvider,
                tennisTournament,
                getWidth(),
                getHeight());

        setScreenContent(content, true);
    }

    public void setMultiplayerTennisMatchContent(MultiplayerSetTennisMatch tennisMatch) {
        MultiplayerTennisMatchScreenContent content = new MultiplayerTennisMatchScreenContent(
                assets,
                tennisGame,
                this,
                getWidth(),
                getHeight(),
                tennisMatch,
                true);

        // The panel is registered as a listener on the multiplayer match before the shared match
        // setup runs.
        tennisMatch.addMultiplayerSetTennisMatchListener(content);

        setTennisMatchContent(tennisMatch, content);
    }

    public void setTennisMatchContent(TennisMatch tennisMatch) {
        TennisMatchScreenContent content = new TennisMatchScreenContent(
                assets,
                tennisGame,
                this,
                getWidth(),
                getHeight(),
                tennisMatch,
                true);

        setTennisMatchContent(tennisMatch, content);
    }

    /**
     * Shared by both match panels: the court starts at 0.9 scale and grows back to 1 over 4
     * seconds with a circle-out ease, and the match gets the game before the panel is snapped in.
     */
    private void setTennisMatchContent(TennisMatch tennisMatch, TennisMatchScreenContent content) {
        content.addCourtActorAction(
                Actions.sequence(
                        Actions.scaleTo(0.9f, 0.9f),
                        Actions.scaleTo(1, 1, 4, Interpolation.circleOut)
                ));

        tennisMatch.setTennisGame(tennisGame);

        setScreenContentSnap(content, true);
    }


    public void setMatchConfigContentForSingleMatch(SetTennisMatchConfigWithPlayers config, final TourStateProvider tourStateProvider, boolean locationEditable, String title) {

        SetTennisMatchConfigContent<SetTennisMatchConfigWithPlayers> content = new SetTennisMatchConfigContent<SetTennisMatchConfigWithPlayers>(assets, this, tennisGame, config, title, locationEditable, getWidth(), getHeight()) {
            @Override
            protected void onFinished(SetTennisMatchConfigWithPlayers config) {
                Random random = new Random();

                SetTennisMatch tennisMatch;

                // A match already held by the config is reused as it is; otherwise a fresh match
                // is built with the tour state for the config's tour gender, with player 1 flagged
                // true.
                if (config.getSetTennisMatch().isPresent()) {
                    tennisMatch = config.getSetTennisMatch().get();
                } else {
                    TourState tourState = tourStateProvider.getTourState(config.getTourGender());
                    tennisMatch = new SetTennisMatch(
                            random,
                            new TennisMatchPlayer(random, config.getPlayer1Config(), true),
                            new TennisMatchPlayer(random, config.getPlayer2Config(), false),
                            config,
                            tourState);

                    tennisMatch.setTennisGame(MenuScreen.this.tennisGame);
                    // The target crosshair is turned off only for freshly built matches, not for
                    // reused ones.
                    tennisMatch.setCanShowTargetCrosshair(false);
                }
                MenuScreen.this.setTennisMatchContent(tennisMatch);
            }
        };

        // With the location not editable, the config panel is never shown: onFinished runs
        // straight away with the given config and goes to the match.
        if (locationEditable == false) {
            content.onFinished(config);
        } else {
            setScreenContent(content, true);
        }
    }

    public void setMatchConfigContentForTournament(final TourStateProvider tourStateProvider, final TennisTournamentConfigCreatedListener tennisTournamentConfigCreatedListener, final TennisTournamentConfig tennisTournamentConfig, boolean locationEditable, String title) {

        // The panel edits the match config held inside the tournament config, so changes made
        // there are already part of the object passed to the listener.
        SetTennisMatchConfigContent<SetTennisMatchConfig> content = new SetTennisMatchConfigContent<SetTennisMatchConfig>(
                assets,
                this,
                tennisGame,
                tennisTournamentConfig.getSetTennisMatchConfig(),
                title,
                locationEditable,
                getWidth(),
                getHeight()) {

            @Override
            protected void onFinished(SetTennisMatchConfig config) {
                // Finishing only reports the tournament config to the listener; no match is built
                // here.
                tennisTournamentConfigCreatedListener.onTennisTournamentConfigCreated(tennisTournamentConfig);
            }
        };

        setScreenContent(content, true);

    }

    public void setTrainingConfig(Player trainingPlayer, TrainingState trainingState,
                                  Optional<TourStateCareer> tourStateCareer,
                                  boolean career) {
        TrainingConfigContent content = new TrainingConfigContent(
                assets,
                this,
                tennisGame,
                getWidth(),
                getHeight(),
                trainingPlayer,
                trainingState,
                tourStateCareer,
                career);

        setScreenContent(content, true);
    }

    public void setTurnTournamentsContent(TennisGame tennisGame, TourStateCareer career) {
        TurnTournamentsContent content = new TurnTournamentsContent(assets, this, tennisGame, career);
        setScreenContent(content, true);
    }

    public void setCareerConfigContent(TennisGame tennisGame, CareerConfig config, int careerId) {
        CareerConfigContent content = new CareerConfigContent(assets, this, tennisGame, config, careerId);
        setScreenContent(content, true);
    }

    public void setCareerHomeContent(TennisGame tennisGame, TourStateCareer career) {
        CareerHomeContent content = new CareerHomeContent(assets, this, tennisGame, career);
        setScreenContent(content, true);
    }

    public void setCareerSponsorsContent(TennisGame tennisGame, TourStateCareer career) {
        CareerSponsorsContent content = new CareerSponsorsContent(assets, this, tennisGame, career);
        setScreenContent(content, true);
    }

    public void setCareerStatisticsContent(TennisGame tennisGame, TourStateCareer career) {
        CareerStatisticsContent content = new CareerStatisticsContent(assets, this, tennisGame, career);
        setScreenContent(content, true);
    }

    public void setCareerPickerContent() {
        CareerPickerContent content = new CareerPickerContent(assets, this, tennisGame);
        setScreenContent(content, true);
    }

    public void setLoadingContent(TennisAssets tennisAssets) {
        // A temporary-breadcrumb panel holding just the logo, drawn at eight times its sprite size
        // and centred on the screen.
        AbstractTennisScreenContent group = new AbstractTennisScreenContent(assets, this, AbstractTennisScreenContent.BreadcrumbBehaviour.TEMPORARY) {

        };

        final Sprite sprite = assets.createSprite(AssetPath.LOGO);
        BeelineActor logo = new BeelineActor(sprite, sprite.getWidth() * 8, sprite.getHeight() * 8);
        logo.setPosition(getWidth() / 2, getHeight() / 2, Align.center);

        group.addActor(logo);

        setScreenContent(group, true);
    }

    public void setChallengesHomeContent(TennisGame tennisGame) {
        AbstractTennisScreenContent content = new ChallengeHomeContent(assets, this, tennisGame);
        setScreenContent(content, true);
    }

    @Override
    public void render(float delta) {
        // Only delegates to the base render, adding nothing per frame.
        super.render(delta);
    }

    /**
     * The TennisAPIException is not caught here and passes to the caller, so no panel is installed
     * when it is thrown.
     */
    public void setMultiplayerHomeContent(TennisGame tennisGame, TennisConfig config) throws TennisAPIException {
        AbstractTennisScreenContent content = new MultiplayerHomeContent(assets, this, tennisGame, config);
        setScreenContent(content, true);
    }
}
