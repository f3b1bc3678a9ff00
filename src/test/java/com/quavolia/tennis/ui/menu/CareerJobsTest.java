/*
 * Drives the career menus by tapping labels in a game started through GameHarness under
 * Robolectric. Each test then checks the screen content, the in-memory TourStateCareer, or the
 * career saved in slot 1. Most tests first cut the intro and open the career home with this test's
 * own career. The label and tap helpers find text only inside the current content, so widgets from
 * other screens are never matched. Several tests change the career directly, or reuse
 * CareerRulesTest.playRound, to set up a state that tapping alone would take too long to reach.
 */
package com.quavolia.tennis.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.common.base.Optional;
import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.TrainingTypeAttribute;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.gamemodel.tours.CareerRulesTest;
import com.quavolia.tennis.gamemodel.tours.Sponsor;
import com.quavolia.tennis.gamemodel.tours.SponsorState;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The career jobs, tapped through the running game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CareerJobsTest {
    /**
     * JUnit builds a new test object for each test, so every test starts from a fresh career with
     * its base player.
     */
    private final TourStateCareer career = new TourStateCareer(1, TourGender.MENS, PlayerHelper.createBaseCareerPlayer());
    private final Player player = career.getCareerPlayer();
    private GameHarness h;

    /** Starts the app and cuts the intro with a touch. */
    private void start() {
        h = GameHarness.start();
        h.cutIntro();
    }

    /** Opens the career's home, as the slot picker does with a loaded career. */
    private void openHome() {
        ((MenuScreen) h.screen()).setCareerHomeContent(h.game, career);
        // One frame runs so that the new content is laid out before anything is looked up or
        // tapped.
        h.run(1);
    }

    /** The n-th label showing the text on the current screen, or null. */
    private Label label(String text, int n) {
        int[] seen = {0};
        // The counter is an array so that the lambda can change it. Because && short-circuits, it
        // only advances for labels that already match the text and sit inside the current content,
        // so n counts matching labels only.
        return h.find(Label.class, l -> l.getText().toString().equals(text) && l.isDescendantOf(h.content()) && seen[0]++ == n);
    }

    private void tap(String text, int n) {
        Label label = label(text, n);
        // Fails with the missing text instead of passing null on to the harness tap.
        assertNotNull("Nothing shows " + text, label);
        h.tap(label);
    }

    private void tap(String text) {
        tap(text, 0);
    }

    @Test
    public void slotLoadsItsSavedCareerOrReportsOneThatCannotLoad() {
        start();
        player.setName("Saved One");
        h.game.saveCareer(career);
        // Slot 2 gets a file that is not a valid career, so its Load button exercises the failure
        // path.
        Gdx.files.local("saves/career2.sav").writeString("not a career", false);
        h.tap("Career");

        tap("Load Existing Career");
        assertTrue(h.content() instanceof CareerHomeContent);
        assertNotNull(label("Saved One", 0));

        tap("Back");
        h.tap("Career");
        // Index 1 picks the second slot's Load button, because the first slot's button shows the
        // same text.
        tap("Load Existing Career", 1);
        assertNotNull(label("Cannot load Career", 0));
    }

    @Test
    public void deleteAsksFirstAndIsOffForAnEmptySlot() {
        start();
        h.game.saveCareer(career);
        h.tap("Career");

        tap("Delete");
        assertNotNull(label("Delete?", 0));
        tap("Yes");
        assertFalse(Gdx.files.local("saves/career1.sav").exists());
        // Once the slot is deleted it no longer offers to load a career.
        assertNull(label("Load Existing Career", 0));

        tap("Delete");
        // With the slot now empty, Delete shows no confirmation.
        assertNull(label("Delete?", 0));
    }

    @Test
    public void newPlayerIsRandomizedNamedWithinTenLettersAndSavedInTheSlot() throws Exception {
        start();
        h.tap("Career");
        tap("Start New Career");
        tap("WOMENS");
        // The card inside the current content holds the Player being created. Later taps change
        // this same object.
        Player created = h.find(PlayerCard.class, card -> card.isDescendantOf(h.content())).getModel();
        String look = lookOf(created);
        tap("Randomize");
        // Randomize must change at least one of the five colours that lookOf joins together.
        assertNotEquals(look, lookOf(created));

        Iterator<String> typed = Arrays.asList("Bartholomew Wolfeschlegel", "Alexander Smith").iterator();
        // Replacing Gdx.input makes each name request answer at once with the next queued string.
        Gdx.input = new MockInput() {
            @Override
            public void getTextInput(TextInputListener listener, String title, String text, String hint) {
                listener.input(typed.next());
            }
        };
        tap("Edit Name");
        // The first entry is longer than ten characters and is cut to its first ten.
        assertEquals("Bartholome", created.getName());
        tap("OK");
        tap("Edit Name");
        // The second entry is refused as too long, yet the career saved after Next holds the short
        // form checked below.
        assertNotNull(label("My name is too long", 0));
        tap("OK");
        tap("Next");

        // The new career is saved to slot 1, and the test reads it back from there rather than
        // from memory.
        TourStateCareer saved = h.game.loadCareer(1);
        assertEquals("A. Smith", saved.getCareerPlayer().getName());
        assertEquals(TourGender.WOMENS, saved.getGender());
        // A new career starts ranked 48, with 2 training credits and 4 attempts.
        assertEquals(48, saved.getRanking(saved.getCareerPlayer()));
        assertEquals(2, saved.getTrainingSessionCredits());
        assertEquals(4, saved.getTrainingSessionAttempts());
    }

    @Test
    public void continueWantsASponsorThenTrainingThenStartsTheRound() throws Exception {
        start();
        openHome();
        tap("Continue");
        assertNotNull(label("Lets sign a Sponsor!", 0));
        tap("OK");
        // The career object is changed directly, because the home screen reads the state again on
        // the next tap.
        career.getSponsorState().setHasSignedSponsor();
        tap("Continue");
        assertNotNull(label("Training Time!", 0));
        tap("OK");
        // Adding a level-3 power score marks the training as done, so the next Continue gets past
        // the training prompt.
        career.getTrainingState().addScore(TrainingTypeAttribute.POWER, 3, 1);

        tap("Continue");
        tap("Start");

        // Start begins the round: the club tournament is at Marseille, it includes the player, it
        // is the next unfinished one, and the saved career now holds tournaments.
        assertTrue(h.content() instanceof TurnTournamentsContent);
        TennisTournament club = career.getCurrentTournaments().get(TourGroup.CLUB);
        assertEquals(LocationHelper.MARSEILLE, club.getConfig().getSetTennisMatchConfig().getLocation());
        assertTrue(club.getPlayers().contains(player));
        assertEquals(club, career.getNextTournamentUnfinished().get());
        assertFalse(h.game.loadCareer(1).isAllTournamentsNull());
    }

    @Test
    public void roundIsPlayedThenSimulatedThenNextTurnEndsIt() {
        start();
        TennisTournamentConfig config = new TennisTournamentConfig();
        // Two-game sets keep the played tournament short.
        config.getSetTennisMatchConfig().setSetGames(2);
        career.onTournamentsStart(config);
        openHome();
        assertEquals(0, career.getTournamentCount());
        tap("Continue");
        // With tournaments still unfinished, there is no Next Turn button yet.
        assertNull(label("Next Turn", 0));

        // The first tournament is played and the other two are simulated, each in the order
        // getNextTournamentUnfinished returns them.
        for (String button : new String[] {"Play\nTournament", "Simulate\nTournament", "Simulate\nTournament"}) {
            TennisTournament tournament = career.getNextTournamentUnfinished().get();
            tap(button);
            // Up to 60 frames are allowed for each tournament to finish.
            for (int s = 0; s < 60 && !tournament.isFinished(); s++) {
                Optional<TennisTournamentMatch> open = tournament.getFirstMatchWithNoWinner();
                if (open.isPresent() && open.get().hasHumanPlayer(player)) {
                    SetTennisMatch match = open.get().getTennisMatch();
                    // Only matches that involve the human are forfeited, and the human's local
                    // player gives them up. Everything else finishes on its own while frames run.
                    match.forceForfeit(match.getLocalTennisMatchPlayer());
                }
                h.run(1);
            }
            assertTrue(tournament.isFinished());
            tap("Back");
        }
        tap("Next Turn");

        assertTrue(h.content() instanceof CareerHomeContent);
        // Next Turn ends the round and returns to the career home with the tournament count raised
        // from 0 to 1.
        assertEquals(1, career.getTournamentCount());
    }

    @Test
    public void endOfRoundRecordsResultsResetsTrainingAndQueuesLeaderboards() throws Exception {
        start();
        // Credits and attempts are moved away from their defaults, so the check below can see that
        // the round end resets them.
        career.setTrainingSessionCredits(0);
        career.addTrainingSessionAttempts(3);
        CareerRulesTest.playRound(career, true);
        openHome();

        assertNotNull(label("2019 - May", 0));
        // The round end restores 2 credits and 4 attempts, whatever values they held before.
        assertEquals(2, career.getTrainingSessionCredits());
        assertEquals(4, career.getTrainingSessionAttempts());
        assertEquals(1, career.getStatisticsState().getWinsForTournament(player, LocationHelper.MARSEILLE));
        // Ranking numbers count from the top, so a value below the starting 48 means the player
        // moved up.
        assertTrue(career.getRanking(player) < 48);
        // The round end queues leaderboard submissions for the game to send.
        assertFalse(((Collection<?>) h.game.loadLeaderboardSubmissions()).isEmpty());
        assertEquals(1, h.game.loadCareer(1).getTournamentCount());
    }

    @Test
    public void signedSponsorIsListedAndGivesItsBall() {
        start();
        openHome();
        tap("Sponsors");
        assertNotNull(label("1 Interested Sponsor", 0));
        // Index 1 is the Sign button of a sponsor whose requirements are not met, so it opens no
        // deal.
        tap("Sign", 1);
        assertNull(label("Sign Deal", 0));
        tap("Back", 1); // the popup's, above the screen's own

        tap("Sign");
        tap("Sign Deal");

        assertNotNull(label("1 Signed Sponsor", 0));
        assertTrue(career.getSponsorState().hasSignedSponsor());
        // A signed sponsor adds one training attempt to the default 4.
        assertEquals(5, career.getTrainingSessionAttempts());
    }

    @Test
    public void fourthSponsorIsRefused() throws Exception {
        start();
        SponsorState sponsors = career.getSponsorState();
        // The loop signs every sponsor whose requirements are not met, directly on the model,
        // which leaves three signed.
        for (Sponsor sponsor : sponsors.getTourSponsors(career)) {
            if (!sponsor.isRequirementsMetForPlayer(career, player)) {
                sponsor.setSignedPlayer(sponsors, career, player);
            }
        }
        openHome();
        tap("Sponsors");

        tap("Sign");
        tap("Sign Deal");

        assertNotNull(label("Too Many Sponsors", 0));
        // The refused deal leaves the signed count at 3.
        assertEquals(3, sponsors.getSignedSponsors(career, player).size());
    }

    @Test
    public void trainingSpendsACreditAndTheDrillRaisesTheSkill() throws Exception {
        start();
        openHome();
        tap("Training");
        tap("Start");
        // Start saves the career at once with one of its two credits spent.
        assertEquals(1, h.game.loadCareer(1).getTrainingSessionCredits());

        tap("OK");
        // Taps the court for up to 16 rounds of three frames each, until the drill's closing OK
        // appears.
        for (int i = 0; i < 16 && label("OK", 0) == null; i++) {
            h.tap(h.content());
            h.run(3);
        }
        tap("OK");

        assertTrue(h.content() instanceof TrainingConfigContent);
        assertTrue(h.game.loadCareer(1).getTrainingState().hasTrained());
        // After the drill, the player's power value is eight plus the score now stored for power
        // at level 3.
        assertEquals(8 + career.getTrainingState().getScoreForLevel(TrainingTypeAttribute.POWER, 3),
                player.getPlayerPowerAttribute().getValue());
    }

    @Test
    public void trainingIsRefusedForACompleteLevelAHigherTourOrNoCredits() {
        start();
        openHome();
        tap("Training");
        // The level picker is set directly in the test, and each refusal below happens before any
        // credit is spent.
        TrainingLevelPicker levels = h.find(TrainingLevelPicker.class, picker -> true);

        levels.setSelectedLevel(1);
        tap("Start");
        assertNotNull(label("Level is already complete!", 0));
        tap("OK");
        levels.setSelectedLevel(6);
        tap("Start");
        assertNotNull(label("Wrong Tour", 0));
        tap("OK");
        career.setTrainingSessionCredits(0);
        levels.setSelectedLevel(3);
        tap("Start");
        assertNotNull(label("Cannot train, 0 credits!", 0));

        // None of the three refusals leaves the training setup screen.
        assertTrue(h.content() instanceof TrainingConfigContent);
    }

    @Test
    public void statisticsPutTheMostProTitlesFirst() {
        start();
        career.getStatisticsState().addTournamentWin(player, LocationHelper.MELBOURNE);
        openHome();
        tap("Statistics");

        // One added win at Melbourne puts the career player first in the list. Tapping the rank
        // entry opens that player's card.
        assertNotNull(label("#1", 0));
        tap("1");
        assertNotNull(label("Player Info", 0));
        assertEquals(player, h.find(PlayerCard.class, card -> card.isDescendantOf(h.content())).getModel());
    }

    @Test
    public void dueInjuryShowsAPopupAndCostsTrainingPoints() {
        start();
        // A career's first round end schedules its first injury, 3 to 10 tournaments ahead.
        career.incrementTournamentCount();
        career.onTournamentsEnd(null, null);
        // Ten more increments move the count past the largest gap, so the scheduled injury falls
        // due during the next round.
        for (int i = 0; i < 10; i++) {
            career.incrementTournamentCount();
        }
        CareerRulesTest.playRound(career, true);
        openHome();

        assertNotNull(label("Injury!", 0));
        int total = 0;
        for (TrainingTypeAttribute attribute : TrainingTypeAttribute.values()) {
            total += career.getTrainingState().getTotalScore(attribute);
        }
        // The popup comes with a training total below the starting 32.
        assertTrue(total < 4 * 8);
    }

    private static String lookOf(Player p) {
        // The five colours joined into one string give a single value to compare before and after
        // Randomize.
        return "" + p.getSkinColor() + p.getBodyColor() + p.getShortsColor() + p.getLegsColor() + p.getHairColor();
    }
}
