/*
 * Runs a whole match between Rafa and Roger through TennisMatchSimulator with plain JUnit and no
 * screen or harness, then checks the score ends with a winner.
 */
package com.quavolia.tennis.util;

import static org.junit.Assert.assertTrue;

import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourStateTransient;

import java.util.Random;

import org.junit.Test;

public class TennisMatchSimulatorTest {

    @Test
    public void wholeMatchEndsWithAWinner() {
        Random random = new Random(7);
        SetTennisMatchConfigWithPlayers config = new SetTennisMatchConfigWithPlayersEditable();
        config.setLocation(LocationHelper.NEW_YORK);
        // One set of two games, with sudden death on deuce, keeps the match short.
        config.setTargetSets(1);
        config.setSetGames(2);
        config.setDeuceSuddenDeath(true);
        PlayerConfig rafa = new PlayerConfig();
        rafa.player = PlayerHelper.RAFA;
        PlayerConfig roger = new PlayerConfig();
        roger.player = PlayerHelper.ROGER;
        SetTennisMatch match = new SetTennisMatch(random, new TennisMatchPlayer(random, rafa, true),
                new TennisMatchPlayer(random, roger, false), config, new TourStateTransient(TourGender.MENS));

        // Once runTillEnd returns, the score must show a winner, so the simulation stopped only on
        // a decided match.
        new TennisMatchSimulator(match, 1).runTillEnd();

        assertTrue(match.getScore().getWinner().isPresent());
    }
}
