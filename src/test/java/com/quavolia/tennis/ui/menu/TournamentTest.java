/*
 * Tests tournaments in two ways: through the UI, where GameHarness sets one up, lets the computer
 * matches simulate with run and plays or resumes the human's match; and directly on
 * TennisTournament, built from a tour state, a config and a Random, to check the first-round draw
 * and the order of results. The UI tests read the save back with loadTournament after each stage,
 * so they check what survives a reload. Setup leaves each test on the tournament setup screen.
 */
package com.quavolia.tennis.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.gamemodel.tours.TourStateTransient;
import com.quavolia.tennis.ui.TennisButton;
import com.quavolia.tennis.ui.tennismatch.TennisMatchScreenContent;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tournaments: setting one up, the simulated draw, and the human's own matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class TournamentTest {
    private GameHarness h;

    @Before
    public void openTheMenu() {
        h = GameHarness.start();
        h.cutIntro();
        h.tap("Tournament");
    }

    /** Sets up the men's 16 player Pro tournament in London, one set of two games, sudden death. */
    private void startTournament() {
        h.tap("Next");
        h.drag(h.label("Melbourne"), -2000, 0);
        h.tap(h.label("2", "Games per set target?"));
        h.tap(h.label("Yes", "Sudden death on deuce?"));
        h.tap("Start");
    }

    /**
     * Returns the TennisButton itself rather than its label, so its disabled state can be read.
     */
    private TennisButton button(String text) {
        return h.find(TennisButton.class, button -> GameHarness.find(button, Label.class,
                label -> label.getText().toString().equals(text)) != null);
    }

    private void playUntilTheMatchIsOver() {
        // At most 200 taps, stopping as soon as the end-of-match popup's OK shows.
        for (int i = 0; i < 200 && h.label("OK") == null; i++) {
            h.tap(h.content());
        }
    }

    @Test
    public void theOtherMatchesArePlayedOutAndSavedUpToTheHumansMatch() throws Exception {
        // Dragging left from Novak's name changes the pick; the save below expects Rafa.
        h.drag(h.label(PlayerHelper.NOVAK.getName()), -1000, 0);
        startTournament();
        h.run(2);

        assertNotNull(h.label("London"));
        TennisTournament saved = h.game.loadTournament();
        assertEquals(PlayerHelper.RAFA, saved.getConfig().getHumanPlayerConfig().player);
        // A 16 player draw has eight first-round matches; seven have a winner, leaving only the
        // human's.
        assertEquals(7, saved.getRounds().get(0).stream().filter(match -> match.getWinner().isPresent()).count());
        assertFalse(button("Play").isDisabled());
    }

    @Test
    public void aClubPlayerInAProTournamentGetsNoPlayButtonAndTheDrawPlaysOut() throws Exception {
        // A Club player is picked for this Pro tournament.
        h.tap(h.label("Club\nTour", "Pick your Player"));
        startTournament();
        assertNull(h.label("Play"));

        // With no human match to wait for, four seconds of running finish the whole draw.
        h.run(4);
        assertTrue(h.game.loadTournament().isFinished());
    }

    @Test
    public void theHumansMatchIsPlayedResumedAfterAReloadAndLostBackToTheBracket() throws Exception {
        h.drag(h.label(PlayerHelper.NOVAK.getName()), -1000, 0);
        startTournament();
        h.run(2);
        h.tap("Play");
        assertNotNull(h.label("Round of 16"));
        // On the Round of 16 screen the Ace Tour tab under Human Player is disabled.
        assertTrue(((Button) h.label("Ace\nTour", "Human Player").getParent()).isDisabled());
        h.tap("Next");
        assertTrue(h.content() instanceof TennisMatchScreenContent);

        // Taps, at most 60 times, until the saved first undecided match has started, so quitting
        // leaves a match in progress; or(false) keeps looping if there is no such match.
        for (int i = 0; i < 60 && !h.game.loadTournament().getFirstMatchWithNoWinner()
                .transform(match -> match.getTennisMatch().hasStarted()).or(false); i++) {
            h.tap(h.content());
        }
        // Quit to the menu, then reopen the tournament from its save and resume the match.
        h.back();
        h.tap("Quit");
        h.tap("Yes");
        h.back();
        h.tap("Tournament");
        h.tap("Load");
        h.tap("Resume");
        assertTrue(h.content() instanceof TennisMatchScreenContent);

        playUntilTheMatchIsOver();
        h.tap("OK");
        // The Ranking Points popup follows the match result before the bracket comes back.
        assertNotNull(h.label("Ranking Points"));
        h.tap("OK");
        assertTrue(h.content() instanceof TournamentScreenContent);
        h.tap("Play");
        // With the human out, Play keeps the tournament screen, and three seconds simulate the
        // rest until the save reports it finished.
        assertTrue(h.content() instanceof TournamentScreenContent);
        h.run(3);
        assertTrue(h.game.loadTournament().isFinished());
    }

    @Test
    public void thePickedPlayerHasOnePlaceInTheFirstRoundOfA4Or8PlayerDraw() {
        TourState tourState = h.game.getTourState(TourGender.MENS);
        // The 4-player draw's pick is seed #3, the 8-player draw's an unseeded player
        for (int[] sizeAndIndex : new int[][] {{4, 2}, {8, 10}}) {
            TennisTournamentConfig config = new TennisTournamentConfig();
            config.size = sizeAndIndex[0];
            config.getSetTennisMatchConfig().setLocation(LocationHelper.MELBOURNE);
            Player picked = tourState.getPlayers(TourGroup.PRO).get(sizeAndIndex[1]);
            config.getHumanPlayerConfig().player = picked;
            TennisTournament tournament = new TennisTournament(new Random(), tourState, config);

            // Counts how often the pick appears as p1 or p2 in round one; it must be exactly once.
            assertEquals(1, tournament.getRounds().get(0).stream()
                    .flatMap(match -> Stream.of(match.getP1(), match.getP2())).filter(picked::equals).count());
        }
    }

    @Test
    public void playersLevelOnPointsAreOrderedBySeedingWhereverTheRankingsPutThem() {
        TourStateTransient tourState = new TourStateTransient(TourGender.MENS);
        TennisTournamentConfig config = new TennisTournamentConfig();
        config.getSetTennisMatchConfig().setLocation(LocationHelper.MELBOURNE);
        TennisTournament tournament = new TennisTournament(new Random(1), tourState, config);
        // The rankings turn over after the draw, so the seeds now stand last in the group
        Collections.reverse(tourState.getPlayers(config.tourGroup));

        // Before any match everyone is level on their first-round prize
        List<String> seedings = tournament.getOrderedPlayersWithResult().stream()
                .map(result -> result.getSeeding().transform(String::valueOf).or("-")).collect(Collectors.toList());
        // The first four results carry seeds 1 to 4 in order, even though the reversed rankings
        // now put those players last; unseeded players follow.
        assertEquals(List.of("1", "2", "3", "4", "-", "-"), seedings.subList(0, 6));
        // The sixteenth result is unseeded too, so no seed has moved to the end of the list.
        assertEquals("-", seedings.get(15));
    }
}
