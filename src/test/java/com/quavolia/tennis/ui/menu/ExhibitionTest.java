/*
 * Drives the exhibition flow through GameHarness under Robolectric, tapping and dragging labels as
 * a player would, then checking the screen and the match the game saved. Each test starts on the
 * main menu with the intro cut. Saved state is read back with loadExhibition, so the assertions
 * check what a reload would see, not the live screen objects.
 */
package com.quavolia.tennis.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.quavolia.tennis.GameHarness;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourGroup;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.ui.tennismatch.TennisMatchScreenContent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Exhibition matches: the pickers, the match setup, the save and its resumption.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ExhibitionTest {
    private GameHarness h;

    @Before
    public void openTheMenu() {
        h = GameHarness.start();
        h.cutIntro();
    }

    /**
     * Finds the PlayerPicker that holds a label whose text equals title exactly, which is how the
     * human and computer pickers are told apart.
     */
    private PlayerPicker picker(String title) {
        return h.find(PlayerPicker.class, picker -> GameHarness.find(picker, Label.class,
                label -> label.getText().toString().equals(title)) != null);
    }

    @Test
    public void newExhibitionPlaysTheChosenSetupAndIsSaved() throws Exception {
        h.tap("Exhibition");
        h.tap("WOMENS");
        h.tap("Next");
        // Dragging the location list 2000 left from Melbourne ends on London, the location
        // asserted for the save below.
        h.drag(h.label("Melbourne"), -2000, 0);
        h.tap(h.label("2", "Games per set target?"));
        h.tap(h.label("Yes", "Sudden death on deuce?"));
        h.tap("Start");
        h.tap(h.content());

        assertNotNull(h.label("Exhibition London- 1 Set Race, 2 Game Sets, Sudden Death"));
        SetTennisMatch saved = h.game.loadExhibition();
        assertEquals(LocationHelper.LONDON, saved.getConfig().getLocation());
        // With the pickers at their defaults, the human stands at the bottom and comes from the
        // women's PRO group, and the AI at the top comes from CLUB.
        TourState women = h.game.getTourState(TourGender.WOMENS);
        assertEquals(TourGroup.PRO, women.getTour(saved.getTennisCourt().getBottomPlayer().getPlayer()));
        assertFalse(saved.getTennisCourt().getBottomPlayer().isAi());
        assertEquals(TourGroup.CLUB, women.getTour(saved.getTennisCourt().getTopPlayer().getPlayer()));
        assertTrue(saved.getTennisCourt().getTopPlayer().isAi());
    }

    @Test
    public void savedExhibitionResumesWithTheInterruptedPointLostOrMakesWayForANewOne() throws Exception {
        h.tap("Exhibition");
        h.tap("Next");
        h.tap("Start");
        // A single touch starts play, so when the match is quit the save holds a point in
        // progress.
        h.touch(h.content());
        h.back();
        h.tap("Quit");
        h.tap("Yes");

        h.tap("Exhibition");
        h.tap("Load");
        assertTrue(h.content() instanceof TennisMatchScreenContent);
        h.touch(h.content());
        SetTennisMatch saved = h.game.loadExhibition();
        // One point played and won by the top (computer) player: the point cut short by quitting
        // counts against the human.
        assertEquals(1, saved.getScore().getPointsPlayed());
        assertEquals(1, saved.getScore().getPointsWon(saved.getTennisCourt().getTopPlayer().getPlayer()));

        h.back();
        h.tap("Quit");
        h.tap("Yes");
        h.tap("Exhibition");
        // With a save present, Exhibition offers Load or New, and New opens the pickers instead of
        // the match.
        h.tap("New");
        assertTrue(h.content() instanceof TwoPlayerPickersContent);
    }

    @Test
    public void thePlayerTheOtherPickerHoldsGivesWayToTheNextOrAtTheEndThePrevious() {
        h.tap("Exhibition");
        PlayerPicker human = picker("Pick Human Player");
        PlayerPicker computer = picker("Pick Computer Player");
        List<Player> players = h.game.getTourState(TourGender.MENS).getAllPlayersOrderedByTour();
        // The computer picker starts on index 32 of the men's list ordered by tour.
        assertEquals(players.get(32), computer.getSelected());

        // Club Tour would give the human the player the computer holds, so the picker moves on to
        // the next one, index 33.
        h.tap(h.label("Club\nTour", "Pick Human Player"));
        assertEquals(players.get(33), human.getSelected());

        h.drag(h.label(players.get(32).getName(), "Pick Computer Player"), -15 * 1024 + 24, 0);
        assertEquals(players.get(47), computer.getSelected());
        // The human's drag would also end on 47, which the computer holds; at that end the picker
        // steps back to 46.
        h.drag(h.label(players.get(33).getName(), "Pick Human Player"), -14 * 1024 + 24, 0);
        assertEquals(players.get(46), human.getSelected());
    }
}
