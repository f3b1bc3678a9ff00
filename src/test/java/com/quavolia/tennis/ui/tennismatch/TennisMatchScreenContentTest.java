/*
 * Plays matches through GameHarness, advancing time in small steps with run and reading the live
 * TennisBall and TennisMatchPlayer models behind the actors. Because rallies vary, the helpers
 * loop within frame limits: waitForAnIncomingBall serves until the computer's ball comes at the
 * human, aimedHit retries over several balls until a ball-hit listener sees the human's aimed
 * shot, and waitForAPopup waits for an OK label. The saved exhibition is read back to check score,
 * forfeit and winner. The last test builds a multiplayer match directly and checks the layout of
 * the stands on the court.
 */
package com.quavolia.tennis.ui.tennismatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.ShotPower;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.ActorInCourt;
import com.quavolia.tennis.ui.GroupInCourt;
import com.quavolia.tennis.ui.menu.MenuScreen;
import com.quavolia.tennis.ui.menu.MenuScreenContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In a match: the tutorial, shot controls, the end of a match, the pause popup and the stands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TennisMatchScreenContentTest {
    private GameHarness h;

    @Before
    public void openTheMenu() {
        h = GameHarness.start();
        h.cutIntro();
    }

    /**
     * Default exhibition, with every picker and option left as it is.
     */
    private void startExhibition() {
        h.tap("Exhibition");
        h.tap("Next");
        h.tap("Start");
    }

    private boolean ball(Predicate<TennisBall> test) {
        // True when the model of any ball actor passes test.
        return h.find(TennisBallActorGroup.class, group -> test.test((TennisBall) group.getModel())) != null;
    }

    /** Starts each serve until a ball the computer hit comes at the player, who may double fault first. */
    private void waitForAnIncomingBall() {
        // At most 3000 frames of 1/30 s, so 100 s of game time; the ball must have started, been
        // last hit by the AI, have a negative court y delta and a court y above 1.
        for (int i = 0; i < 3000 && !ball(b -> b.hasStarted() && b.getLastHitBy() != null && b.getLastHitBy().isAi()
                && b.getCourtDeltaY() < 0 && b.getCourtY() > 1); i++) {
            // No ball in play means a serve is waiting, so a touch starts it.
            if (!ball(TennisBall::hasStarted)) {
                h.touch(h.content());
            }
            h.run(1 / 30f);
        }
    }

    /** Aims at the next ball, then waits up to eight seconds for what the shot brings on. */
    private void aimAndHit(float dx, float dy) {
        waitForAnIncomingBall();
        h.drag(h.content(), dx, dy);
        waitForAPopup();
    }

    private void waitForAPopup() {
        // Returns without failing when no OK appears; the caller's assertions decide.
        for (int i = 0; i < 16 && h.label("OK") == null; i++) {
            h.run(0.5f);
        }
    }

    private boolean disabled(String text, String near) {
        // The label's parent must be its Button, or the cast fails.
        return ((Button) h.label(text, near).getParent()).isDisabled();
    }

    @Test
    public void tutorialTeachesAimingAndThenPower() {
        h.tap("Tutorial");
        assertNotNull("the first tip shows", h.label("Basic Aiming"));
        h.tap("OK");
        // Each aiming tip is passed with a different drag: horizontal, then vertical, then none.
        aimAndHit(75, 0);
        assertNotNull(h.label("Basic Aiming 2"));
        h.tap("OK");
        aimAndHit(0, -100);
        assertNotNull(h.label("Advanced Aiming"));
        h.tap("OK");
        aimAndHit(0, 0);
        // Aiming alone does not finish the tutorial; the power lesson remains.
        assertNull(h.label("Well done!"));

        waitForAnIncomingBall();
        // A touch on the court followed by one on SOFT completes the power lesson.
        h.touch(h.content());
        h.touch(h.label("SOFT"));
        waitForAPopup();
        assertNotNull(h.label("Well done!"));
        h.tap("OK");
        // Closing the last tip returns to the menu.
        assertTrue(h.content() instanceof MenuScreenContent);
    }

    @Test
    public void dragAimsTheShotAndTapsRaiseItsPowerUpToSmash() {
        startExhibition();
        TennisMatchPlayer human = h.find(TennisMatchPlayerActor.class, a -> !a.getTennisMatchPlayer().isAi())
                .getTennisMatchPlayer();
        Shot played = aimedHit(human, true);

        assertNotNull("the player hit an aimed ball", played);
        assertEquals(ShotPower.SMASH, played.getShotPower());
        // The fixed drag of 320 by -160 in aimedHit gives an x angle of -30 and, below, 7.5 above
        // SMASH's default elevation.
        assertEquals(-30, played.getXAxisAngleWithVariance(), 0.01);
        float smashElevation = human.getDefaultYAngleForShotPower(ShotPower.SMASH);
        assertEquals(smashElevation + 7.5, played.getYAxisAngleWithVariance(), 0.01);
        waitForAnIncomingBall();
        // By the next incoming ball, the human's next shot is back to SOFT.
        assertEquals(ShotPower.SOFT, human.getNextHumanShot().getShotPower());
    }

    @Test
    public void aDragLetGoAtTheBottomEdgeLeavesTheNextDragAiming() {
        startExhibition();
        TennisMatchPlayer human = h.find(TennisMatchPlayerActor.class, a -> !a.getTennisMatchPlayer().isAi())
                .getTennisMatchPlayer();
        waitForAnIncomingBall();
        // The finger slides down off the court and is lifted on the screen's bottom edge.
        Vector2 centre = h.content().localToStageCoordinates(new Vector2(h.content().getWidth() / 2, h.content().getHeight() / 2));
        h.drag(h.content(), 0, -centre.y);

        // Without raising power, the next drag still aims to the same -30, so lifting the finger
        // at the edge left nothing stuck.
        Shot played = aimedHit(human, false);
        assertNotNull("the player hit an aimed ball", played);
        assertEquals(-30, played.getXAxisAngleWithVariance(), 0.01);
    }

    /**
     * The human may never reach a ball, so aims a drag at each incoming ball, after raising the
     * power to SMASH when asked, until a hit follows the aiming; null after five balls.
     */
    private Shot aimedHit(TennisMatchPlayer human, boolean raiseToSmash) {
        // Filled by the listener below; a hit by the other player adds null, so an AI hit before
        // the human's counts as a missed attempt.
        List<Shot> hits = new ArrayList<>();
        ((TennisBall) h.find(TennisBallActorGroup.class, group -> true).getModel()).addBallHitListener(
                (match, court, player, ball, shot) -> hits.add(player == human ? shot : null));
        Shot played = null;
        for (int attempt = 0; attempt < 5 && played == null; attempt++) {
            waitForAnIncomingBall();
            // Hits from before this ball are dropped, so only a hit after this aim is taken.
            hits.clear();
            if (raiseToSmash) {
                h.touch(h.content());
                // After the touch on the court, the three taps step the power through SOFT, HARD
                // and SMASH.
                for (String power : new String[] {"SOFT", "HARD", "SMASH"}) {
                    h.touch(h.label(power));
                }
            }
            h.drag(h.content(), 320, -160);
            // Waits up to 60 frames, two seconds, for any hit.
            for (int i = 0; i < 60 && hits.isEmpty(); i++) {
                h.run(1 / 30f);
            }
            played = hits.isEmpty() ? null : hits.get(0);
        }
        return played;
    }

    @Test
    public void finishedMatchShowsTheAwardAndTheLeaderboardOfATopOpponent() throws Exception {
        h.tap("Exhibition");
        // The computer comes from the Pro tour, which is what brings up the leaderboard at the
        // end.
        h.tap(h.label("Pro\nTour", "Pick Computer Player"));
        h.tap("Next");
        h.tap(h.label("2", "Games per set target?"));
        h.tap(h.label("Yes", "Sudden death on deuce?"));
        h.tap("Start");
        for (int i = 0; i < 200 && h.label("OK") == null; i++) {
            h.tap(h.content());
        }

        assertTrue(h.label("You won!") != null || h.label("You lost!") != null);
        assertNotNull(h.label("Leaderboard"));
        h.tap("OK");
        assertTrue(h.content() instanceof MenuScreenContent);
        // The saved exhibition has a winner, so reopening Exhibition offers no match in progress.
        assertTrue(h.game.loadExhibition().getScore().getWinner().isPresent());
        h.tap("Exhibition");
        assertNull(h.label("Exhibition in progress"));
    }

    @Test
    public void pauseResumesQuitsOnlyOnYesAndForfeitsOnConfirmation() throws Exception {
        // Turned on before the match so the pause popup's Aiming Help? Yes option can be checked
        // as disabled.
        h.game.getTennisAssets().setAimingHelp(true);
        startExhibition();
        h.tap("Menu");
        assertNotNull(h.label("Game Paused"));
        assertTrue(disabled("Yes", "Aiming Help?"));
        h.tap("Resume");
        assertNull(h.label("Game Paused"));

        // Back opens the pause options; Quit then No stays in the match.
        h.back();
        h.tap("Quit");
        h.tap("No");
        h.back();
        h.tap("Forfeit");
        // Back on the Forfeit? confirmation closes it without forfeiting.
        h.back();
        assertNull(h.label("Forfeit?"));
        assertTrue(h.content() instanceof TennisMatchScreenContent);

        h.back();
        h.tap("Forfeit");
        h.tap("Yes");
        // A confirmed forfeit ends the match as a loss, with no leaderboard.
        assertNotNull(h.label("You lost!"));
        assertNull(h.label("Leaderboard"));
        SetTennisMatch saved = h.game.loadExhibition();
        // The bottom (human) player forfeited and the top player is the winner.
        assertEquals(saved.getTennisCourt().getBottomPlayer().getPlayer(), saved.getScore().getForfeit().get());
        assertEquals(saved.getTennisCourt().getTopPlayer().getPlayer(), saved.getScore().getWinner().get());
    }

    @Test
    public void eachStandsShadowLiesUnderItsOwnFrontForTheOnlinePlayerAtTheTop() throws Exception {
        // The match as MultiplayerService makes it on the device of the room's second participant.
        SetTennisMatchConfigWithPlayers config = new SetTennisMatchConfigWithPlayersEditable();
        config.setLocation(LocationHelper.NEW_YORK);
        config.setSetGames(2);
        config.setTargetSets(1);
        config.setMatchDescription("Ranked Multiplayer Match");
        for (PlayerConfig player : new PlayerConfig[] {config.getPlayer1Config(), config.getPlayer2Config()}) {
            player.player = PlayerHelper.createMultiplayerPlayer();
            // Both players are human.
            player.playerHuman = true;
        }
        Random random = new Random(1);
        // The first TennisMatchPlayer gets true and the second false; sendMessage is overridden to
        // do nothing, so the match sends no message during the test.
        MultiplayerSetTennisMatch match = new MultiplayerSetTennisMatch(random, "player1",
                new TennisMatchPlayer(random, config.getPlayer1Config(), true),
                new TennisMatchPlayer(random, config.getPlayer2Config(), false),
                config, h.game.getTourStateMens(), false) {
            @Override
            protected void sendMessage(String message) {
            }
        };
        ((MenuScreen) h.screen()).setMultiplayerTennisMatchContent(match);
        h.run(1);

        TennisCourtActor court = h.find(TennisCourtActor.class, a -> true);
        List<Actor> fronts = new ArrayList<>();
        List<Actor> shadows = new ArrayList<>();
        for (Actor child : court.getChildren()) {
            // Stand fronts and their shadows both span twice the court width; fronts are
            // GroupInCourt, shadows ActorInCourt at alpha 0.5.
            if (child.getWidth() == court.getWidth() * 2 && child instanceof GroupInCourt) {
                fronts.add(child);
            } else if (child.getWidth() == court.getWidth() * 2 && child instanceof ActorInCourt && child.getColor().a == 0.5f) {
                shadows.add(child);
            }
        }
        // Two stands, each with one front and one shadow, paired by child order.
        assertEquals(2, fronts.size());
        assertEquals(2, shadows.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(fronts.get(i).getX(), shadows.get(i).getX(), 0.5);
            // Each shadow shares its front's x, and its top edge meets the front's y, within half
            // a unit.
            assertEquals(fronts.get(i).getY(), shadows.get(i).getY() + shadows.get(i).getHeight(), 0.5);
        }
    }
}
