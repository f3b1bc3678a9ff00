/*
 * Covers the Superstar Challenge rating rules: the Elo deltas, the 0 to 2000 bounds on the stored
 * rating, and how ChallengeState re-centres its three offers after a won challenge. Tests that
 * touch stored values run a GameHarness under Robolectric, with the Android graphics shadowed,
 * because the rating lives in the game's TennisAssets. ChallengeUtils and ChallengeState both read
 * and write the rating through the same ChallengeRatingProvider.
 */
package com.quavolia.tennis.gamemodel.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.ChallengeSetTennisMatch;
import com.quavolia.tennis.ui.TennisAssets;

import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ChallengeRatingTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own provider. The rating
     * itself still comes from the assets of the harness that the test starts.
     */
    private final ChallengeRatingProvider ratings = new ChallengeRatingProvider();

    @Test
    public void beatingAStrongerRatingPaysMoreThanLosingToItCosts() {
        EloUtils elo = new EloUtils();
        // At equal ratings a win and a loss both move the rating by 20. Against a rating 200
        // higher, a win gains 30 and a loss costs only 10.
        assertEquals(20, elo.getPlayerRatingDeltaForWin(500, 500));
        assertEquals(20, elo.getPlayerRatingDeltaForLoss(500, 500));
        assertEquals(30, elo.getPlayerRatingDeltaForWin(500, 700));
        assertEquals(10, elo.getPlayerRatingDeltaForLoss(500, 700));
    }

    @Test
    public void storedRatingStaysWithin0And2000() {
        TennisAssets assets = GameHarness.start().game.getTennisAssets();
        // Values outside the range are clamped when stored: 2100 reads back as 2000 and -50 reads
        // back as 0.
        ratings.setRating(assets, 2100);
        assertEquals(2000, ratings.getCurrentRating(assets));
        ratings.setRating(assets, -50);
        assertEquals(0, ratings.getCurrentRating(assets));
    }

    @Test
    public void wonChallengeRaisesTheRatingAndNewChallengesFollowIt() {
        GameHarness harness = GameHarness.start();
        TennisAssets assets = harness.game.getTennisAssets();
        ChallengeUtils utils = new ChallengeUtils(assets, ratings);
        ChallengeState state = new ChallengeState(new Random());
        // The first refresh offers three challenges around the starting rating of 500: easy,
        // medium and hard, in that order in the list.
        state.refresh(assets, harness.game, utils, new EloUtils());
        assertOffersAround(500, state.getCurrentChallenges());

        ChallengeSetTennisMatch medium = state.getCurrentChallenges().get(1).getChallengeSetTennisMatch();
        // The remote player forfeits the medium challenge, so the local player wins a game at
        // equal rating. The next refresh applies that result.
        medium.forceForfeit(medium.getRemoteTennisMatchPlayer());
        state.refresh(assets, harness.game, utils, new EloUtils());

        // 500 plus the equal-rating win delta of 20 gives 520.
        assertEquals(520, ratings.getCurrentRating(assets));
        assertOffersAround(520, state.getCurrentChallenges());
    }

    /**
     * Expects the offers in order: the easy one 150 to 200 below the rating, the medium one
     * exactly at it, and the hard one 150 to 200 above it.
     */
    private static void assertOffersAround(int rating, List<Challenge> offers) {
        int easy = offers.get(0).getChallengeRating();
        int hard = offers.get(2).getChallengeRating();
        assertTrue("easy " + easy, easy >= rating - 200 && easy <= rating - 150);
        assertEquals(rating, offers.get(1).getChallengeRating());
        assertTrue("hard " + hard, hard >= rating + 150 && hard <= rating + 200);
    }
}
