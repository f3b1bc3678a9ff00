package com.quavolia.tennis.gamemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.quavolia.tennis.gamemodel.AbstractMatchScoreEntity.MatchGame;

import java.util.Random;

import org.junit.Test;

/**
 * The scoring rules of a set match: deuce, sudden death, sets, tiebreaks, serve and match.
 */
public class SetMatchScoreTest {
    private final Player a = PlayerHelper.RAFA;
    private final Player b = PlayerHelper.ROGER;

    private SetMatchScore score(int sets, int games, boolean suddenDeath) {
        SetTennisMatchConfigWithPlayersEditable config = new SetTennisMatchConfigWithPlayersEditable();
        config.setTargetSets(sets);
        config.setSetGames(games);
        config.setDeuceSuddenDeath(suddenDeath);
        return new SetMatchScore(new Random(1), a, b, config);
    }

    private static void points(SetMatchScore score, Player winner, int count) {
        for (int i = 0; i < count; i++) {
            score.addPoint(winner);
        }
    }

    private MatchGame game(SetMatchScore score) {
        return score.getCurrentSet().getCurrentGame();
    }

    @Test
    public void deuceNeedsTwoClearPointsUnlessItIsSuddenDeath() {
        SetMatchScore score = score(1, 6, false);
        points(score, a, 3);
        points(score, b, 4);
        assertEquals("Adv", game(score).getScoreString(b));
        points(score, a, 1);
        assertEquals("40", game(score).getScoreString(b));
        points(score, a, 2);
        assertEquals(1, score.getCurrentSet().getScore(a));

        SetMatchScore suddenDeath = score(1, 6, true);
        points(suddenDeath, a, 3);
        points(suddenDeath, b, 4);
        assertEquals(1, suddenDeath.getCurrentSet().getScore(b));
    }

    @Test
    public void setsNeedTwoGamesOrATiebreakAndTheMatchTheTargetSets() {
        SetMatchScore score = score(2, 2, true);
        Player server = score.getServer();
        points(score, a, 4);
        assertNotEquals(server, score.getServer());
        points(score, b, 4);
        points(score, a, 4);
        assertFalse(score.getSets().get(0).getWinner().isPresent());
        points(score, b, 4);

        // 2-2: a tiebreak to seven by two, where the serve changes after the first point
        server = score.getServer();
        points(score, a, 1);
        assertNotEquals(server, score.getServer());
        points(score, a, 5);
        points(score, b, 6);
        assertEquals("6", game(score).getScoreString(a));
        points(score, a, 1);
        assertFalse(score.getSets().get(0).getWinner().isPresent());
        points(score, a, 1);
        assertEquals(a, score.getSets().get(0).getWinner().get());
        assertFalse(score.getWinner().isPresent());

        points(score, b, 8);
        assertEquals(b, score.getSets().get(1).getWinner().get());
        points(score, a, 8);
        assertEquals(a, score.getWinner().get());
    }
}
