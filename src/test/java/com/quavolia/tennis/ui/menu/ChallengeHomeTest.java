/*
 * Checks the Superstar Challenge home by tapping through a running game: a forfeit costs rating
 * and queues a leaderboard submission, and a challenge left in progress locks the others. Each
 * test starts the harness, cuts the intro and opens the challenge home in setUp. After that it
 * only taps text and reads the screen, the stored rating, or the queued submissions.
 */
package com.quavolia.tennis.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.challenge.ChallengeRatingProvider;

import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Superstar Challenge, tapped through the running game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ChallengeHomeTest {
    private GameHarness h;

    @Before
    public void openChallenges() {
        h = GameHarness.start();
        h.cutIntro();
        h.tap("Superstar Challenge");
    }

    @Test
    public void forfeitedChallengeTakesItsLossFromTheRating() throws Exception {
        h.tap("Medium Challenge");
        h.tap("Menu");
        h.tap("Forfeit");
        h.tap("Yes");
        h.tap("OK");
        assertNotNull(h.label("You lost challenge points!"));
        h.tap("OK");

        assertTrue(h.content() instanceof ChallengeHomeContent);
        // Forfeiting the medium challenge, rated equal to the starting 500, costs the equal-rating
        // loss of 20.
        assertEquals(480, new ChallengeRatingProvider().getCurrentRating(h.game.getTennisAssets()));
        // The forfeit queues exactly one leaderboard submission.
        assertEquals(1, ((Collection<?>) h.game.loadLeaderboardSubmissions()).size());
    }

    @Test
    public void startedChallengeDimsTheOthersAndKeepsThemClosed() {
        h.tap("Medium Challenge");
        // Tapping the court starts play, so quitting afterwards leaves the challenge in progress
        // instead of unstarted.
        h.tap(h.content());
        h.tap("Menu");
        h.tap("Quit");
        h.tap("Yes");

        // The tint is read from the label's grandparent: the open challenge stays fully opaque and
        // the others drop to an alpha of 0.3.
        assertEquals(1f, h.label("Medium Challenge").getParent().getParent().getColor().a, 0.01f);
        assertEquals(0.3f, h.label("Easy Challenge").getParent().getParent().getColor().a, 0.01f);
        h.tap("Easy Challenge");
        assertNotNull(h.label("Challenge already in progress"));
    }
}
