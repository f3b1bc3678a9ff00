package com.quavolia.tennis.ui.tennismatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.ShotPower;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.menu.MenuScreenContent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In a match: the tutorial, shot controls, the end of a match and the pause popup.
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

    private void startExhibition() {
        h.tap("Exhibition");
        h.tap("Next");
        h.tap("Start");
    }

    private boolean ball(Predicate<TennisBall> test) {
        return h.find(TennisBallActorGroup.class, group -> test.test((TennisBall) group.getModel())) != null;
    }

    /** Starts each serve until a ball the computer hit comes at the player, who may double fault first. */
    private void waitForAnIncomingBall() {
        for (int i = 0; i < 3000 && !ball(b -> b.hasStarted() && b.getLastHitBy() != null && b.getLastHitBy().isAi()
                && b.getCourtDeltaY() < 0 && b.getCourtY() > 1); i++) {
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
        for (int i = 0; i < 16 && h.label("OK") == null; i++) {
            h.run(0.5f);
        }
    }

    private boolean disabled(String text, String near) {
        return ((Button) h.label(text, near).getParent()).isDisabled();
    }

    @Test
    public void tutorialTeachesAimingAndThenPower() {
        h.tap("Tutorial");
        assertNotNull("the first tip shows", h.label("Basic Aiming"));
        h.tap("OK");
        aimAndHit(75, 0);
        assertNotNull(h.label("Basic Aiming 2"));
        h.tap("OK");
        aimAndHit(0, -100);
        assertNotNull(h.label("Advanced Aiming"));
        h.tap("OK");
        aimAndHit(0, 0);
        assertNull(h.label("Well done!"));

        waitForAnIncomingBall();
        h.touch(h.content());
        h.touch(h.label("SOFT"));
        waitForAPopup();
        assertNotNull(h.label("Well done!"));
        h.tap("OK");
        assertTrue(h.content() instanceof MenuScreenContent);
    }

    @Test
    public void dragAimsTheShotAndTapsRaiseItsPowerUpToSmash() {
        startExhibition();
        TennisMatchPlayer human = h.find(TennisMatchPlayerActor.class, a -> !a.getTennisMatchPlayer().isAi())
                .getTennisMatchPlayer();
        List<Shot> hits = new ArrayList<>();
        ((TennisBall) h.find(TennisBallActorGroup.class, group -> true).getModel()).addBallHitListener(
                (match, court, player, ball, shot) -> hits.add(player == human ? shot : null));
        Shot played = null;
        // The human may never reach a ball, so aim at the next one until a hit follows the aiming.
        for (int attempt = 0; attempt < 5 && played == null; attempt++) {
            waitForAnIncomingBall();
            hits.clear();
            h.touch(h.content());
            for (String power : new String[] {"SOFT", "HARD", "SMASH"}) {
                h.touch(h.label(power));
            }
            h.drag(h.content(), 320, -160);
            for (int i = 0; i < 60 && hits.isEmpty(); i++) {
                h.run(1 / 30f);
            }
            played = hits.isEmpty() ? null : hits.get(0);
        }

        assertNotNull("the player hit an aimed ball", played);
        assertEquals(ShotPower.SMASH, played.getShotPower());
        assertEquals(-30, played.getXAxisAngleWithVariance(), 0.01);
        float smashElevation = human.getDefaultYAngleForShotPower(ShotPower.SMASH);
        assertEquals(smashElevation + 7.5, played.getYAxisAngleWithVariance(), 0.01);
        waitForAnIncomingBall();
        assertEquals(ShotPower.SOFT, human.getNextHumanShot().getShotPower());
    }

    @Test
    public void finishedMatchShowsTheAwardAndTheLeaderboardOfATopOpponent() throws Exception {
        h.tap("Exhibition");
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
        assertTrue(h.game.loadExhibition().getScore().getWinner().isPresent());
        h.tap("Exhibition");
        assertNull(h.label("Exhibition in progress"));
    }

    @Test
    public void pauseResumesQuitsOnlyOnYesAndForfeitsOnConfirmation() throws Exception {
        h.game.getTennisAssets().setAimingHelp(true);
        startExhibition();
        h.tap("Menu");
        assertNotNull(h.label("Game Paused"));
        assertTrue(disabled("Yes", "Aiming Help?"));
        h.tap("Resume");
        assertNull(h.label("Game Paused"));

        h.back();
        h.tap("Quit");
        h.tap("No");
        h.back();
        h.tap("Forfeit");
        h.back();
        assertNull(h.label("Forfeit?"));
        assertTrue(h.content() instanceof TennisMatchScreenContent);

        h.back();
        h.tap("Forfeit");
        h.tap("Yes");
        assertNotNull(h.label("You lost!"));
        assertNull(h.label("Leaderboard"));
        SetTennisMatch saved = h.game.loadExhibition();
        assertEquals(saved.getTennisCourt().getBottomPlayer().getPlayer(), saved.getScore().getForfeit().get());
        assertEquals(saved.getTennisCourt().getTopPlayer().getPlayer(), saved.getScore().getWinner().get());
    }
}
