/*
 * Checks how TennisGame saves career slots through the framework. A slot that was never saved, or
 * was deleted, throws BeelineLoadFileNotFoundException on load. A saved career loads back with an
 * equal career player, and non-career content fails with a different exception. Files go through
 * HeadlessFiles under the local saves directory.
 */
package com.quavolia.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;

import org.bellevo.exception.BeelineLoadFileNotFoundException;
import org.junit.Before;
import org.junit.Test;

/**
 * The framework's save contract as TennisGame uses it for career slots.
 */
public class TennisGameSaveTest {
    private final TennisGame game = new TennisGame("test", null, null);

    @Before
    public void emptySaves() {
        // Gdx.files is set and saves is deleted before each test, so no slot is left from an
        // earlier test.
        Gdx.files = new HeadlessFiles();
        Gdx.files.local("saves").deleteDirectory();
    }

    @Test
    public void slotIsMissingUntilSavedAndAgainOnceDeleted() throws Exception {
        assertThrows(BeelineLoadFileNotFoundException.class, () -> game.loadCareer(3));

        TourStateCareer career = new TourStateCareer(3, TourGender.MENS, PlayerHelper.createBaseCareerPlayer());
        game.saveCareer(career);
        assertEquals(career.getCareerPlayer(), game.loadCareer(3).getCareerPlayer());

        game.deleteCareer(3);
        assertThrows(BeelineLoadFileNotFoundException.class, () -> game.loadCareer(3));
    }

    @Test
    public void corruptSlotFailsWithAnotherError() {
        // Writes plain text that is not a career into saves/career4.sav, so the slot 4 load below
        // must fail without the not-found exception.
        Gdx.files.local("saves/career4.sav").writeString("not a career", false);

        Exception error = assertThrows(Exception.class, () -> game.loadCareer(4));
        assertFalse(error instanceof BeelineLoadFileNotFoundException);
    }
}
