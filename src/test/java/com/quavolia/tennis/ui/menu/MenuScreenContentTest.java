/*
 * Checks the main menu through GameHarness: the intro bringing the menu in over a demo match, what
 * Back does at each stage, settings written to Android preferences, and the fallback when save
 * files cannot be read. Unlike the other menu tests, setup does not cut the intro, so each test
 * chooses when the intro ends.
 */
package com.quavolia.tennis.ui.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.ui.tennismatch.TennisBallActorGroup;
import com.quavolia.tennis.ui.tennismatch.TennisMatchPlayerActor;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main menu: the intro over the demo match, Back, Settings and unreadable saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MenuScreenContentTest {
    private GameHarness h;

    @Before
    public void startApp() {
        h = GameHarness.start();
    }

    /**
     * Stage y of the actor's local origin, used to tell whether the menu is still below the
     * screen.
     */
    private static float stageY(Actor actor) {
        return actor.localToStageCoordinates(new Vector2()).y;
    }

    /** Presses Back and tells whether the game asked the app to exit. */
    private boolean backExits() {
        Application app = Gdx.app;
        boolean[] exit = {false};
        // A java.lang.reflect.Proxy replaces Gdx.app only while Escape is handled, noting any exit
        // call; every call, exit included, is still forwarded to the real app.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class}, (proxy, method, args) -> {
                    exit[0] |= method.getName().equals("exit");
                    return method.invoke(app, args);
                });
        h.screen().keyDown(Keys.ESCAPE);
        // Restored before run, so later frames use the real app and the proxy does not outlive
        // this call.
        Gdx.app = app;
        h.run(1);
        return exit[0];
    }

    @Test
    public void aTapCutsTheIntroAndTheMenuComesInOverTheDemoMatch() {
        h.run(1);
        Actor exhibition = h.label("Exhibition");
        // One second into the intro the menu is still below the stage.
        assertTrue(stageY(exhibition) < 0);

        h.cutIntro();
        assertTrue(stageY(exhibition) > 0 && stageY(exhibition) < 2560);

        // The demo match behind the menu is Rafa against Roger.
        for (Player player : new Player[] {PlayerHelper.RAFA, PlayerHelper.ROGER}) {
            assertNotNull(h.find(TennisMatchPlayerActor.class, a -> a.getTennisMatchPlayer().getPlayer().equals(player)));
        }
        TennisBall ball = (TennisBall) h.find(TennisBallActorGroup.class, g -> true).getModel();
        int[] hits = {0};
        // Counts every hit of the demo ball; five seconds must bring at least one, showing the
        // demo is being played.
        ball.addBallHitListener((match, court, player, hitBall, shot) -> hits[0]++);
        h.run(5);
        assertTrue(hits[0] > 0);
    }

    @Test
    public void backExitsOnlyAfterTheIntroAndClosesAPopupFirst() {
        h.run(1);
        // During the intro Back does not exit.
        assertFalse(backExits());

        h.cutIntro();
        h.tap("Settings");
        // With Settings open, the first Back only closes the popup; the second exits.
        assertFalse(backExits());
        assertNull(h.label("Music?"));
        assertTrue(backExits());
    }

    @Test
    public void settingsAreKeptInThePreferences() {
        h.cutIntro();
        h.tap("Settings");
        h.tap(h.label("No", "Music?"));
        h.tap(h.label("No", "Sound?"));
        h.tap(h.label("Yes", "Invert Aim?"));
        h.tap(h.label("Yes", "Aiming Help?"));

        // The defaults passed to getBoolean are the opposite of the expected values, so a key that
        // was never written fails the test.
        SharedPreferences preferences = h.activity.getSharedPreferences("tennis", 0);
        assertFalse(preferences.getBoolean("music", true));
        assertFalse(preferences.getBoolean("sound", true));
        assertTrue(preferences.getBoolean("inverted", false));
        assertTrue(preferences.getBoolean("aiminghelp", false));
    }

    @Test
    public void unreadableSavesStartAfreshAndSaySo() {
        h.cutIntro();
        // Both save files are overwritten with text that is not a valid save.
        Gdx.files.local("saves/exhibition.sav").writeString("not a match", false);
        Gdx.files.local("saves/tournament.sav").writeString("not a tournament", false);

        h.tap("Exhibition");
        assertTrue(h.content() instanceof TwoPlayerPickersContent);
        assertNotNull(h.label("Cannot load Exhibition"));

        h.tap("OK");
        // OK dismisses the error and Back returns to the menu for the second save.
        h.back();
        h.tap("Tournament");
        assertTrue(h.content() instanceof TournamentConfigContent);
        assertNotNull(h.label("Cannot load Tournament"));
    }
}
