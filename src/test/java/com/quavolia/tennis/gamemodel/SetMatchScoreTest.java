/*
 * Exercises SetMatchScore and SetTennisMatch between two fixed players with a seeded Random(1).
 * The tests cover deuce and sudden death, games to sets and tiebreaks, serve changes and the match
 * winner. A simulated match uses a score-change listener to check how winners and errors are
 * counted. Coin awards from a decided match must survive Java serialization. score builds a bare
 * score that points are added to directly; match builds a full match with court, ball and players,
 * so points can also come from simulated play.
 */
package com.quavolia.tennis.gamemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.quavolia.tennis.gamemodel.AbstractMatchScoreEntity.MatchGame;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourStateTransient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/**
 * The scoring rules of a set match: deuce, sudden death, sets, tiebreaks, serve and match.
 */
public class SetMatchScoreTest {
    private final Player a = PlayerHelper.RAFA;
    private final Player b = PlayerHelper.ROGER;

    /**
     * Builds a score from the target sets, set games and deuce rule; the fixed seed keeps the
     * choice of first server repeatable.
     */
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

    /** A match in New York with a at the bottom, played by a human when asked, against b. */
    private SetTennisMatch match(SetTennisMatchConfigWithPlayers config, boolean aHuman) {
        // One Random instance is shared by the match and both players; the true flag places a as
        // the bottom player.
        Random random = new Random(1);
        config.setLocation(LocationHelper.NEW_YORK);
        PlayerConfig first = new PlayerConfig();
        first.player = a;
        first.playerHuman = aHuman;
        PlayerConfig second = new PlayerConfig();
        second.player = b;
        return new SetTennisMatch(random, new TennisMatchPlayer(random, first, true),
                new TennisMatchPlayer(random, second, false), config, new TourStateTransient(TourGender.MENS));
    }

    private MatchGame game(SetMatchScore score) {
        return score.getCurrentSet().getCurrentGame();
    }

    @Test
    public void deuceNeedsTwoClearPointsUnlessItIsSuddenDeath() {
        // Trace: a 3, b 4 gives 40-40 and then Adv to b; one point for a returns b to "40"; two
        // more for a give advantage and then the game, so a has 1 game in the set.
        SetMatchScore score = score(1, 6, false);
        points(score, a, 3);
        points(score, b, 4);
        assertEquals("Adv", game(score).getScoreString(b));
        points(score, a, 1);
        assertEquals("40", game(score).getScoreString(b));
        points(score, a, 2);
        assertEquals(1, score.getCurrentSet().getScore(a));

        // With sudden death the same run ends at 40-40 on the next point, so b's fourth point wins
        // the game.
        SetMatchScore suddenDeath = score(1, 6, true);
        points(suddenDeath, a, 3);
        points(suddenDeath, b, 4);
        assertEquals(1, suddenDeath.getCurrentSet().getScore(b));
    }

    @Test
    public void setsNeedTwoGamesOrATiebreakAndTheMatchTheTargetSets() {
        // Two sets to win, two games per set, with sudden death, so four straight points win a
        // game; the first assertion shows the serve changing after a game.
        SetMatchScore score = score(2, 2, true);
        Player server = score.getServer();
        points(score, a, 4);
        assertNotEquals(server, score.getServer());
        points(score, b, 4);
        points(score, a, 4);
        // At 2-1 the first set has no winner, because a set needs a two-game margin; b's next game
        // makes it 2-2.
        assertFalse(score.getSets().get(0).getWinner().isPresent());
        points(score, b, 4);

        // 2-2: a tiebreak to seven by two, where the serve changes after the first point
        server = score.getServer();
        points(score, a, 1);
        assertNotEquals(server, score.getServer());
        // a reaches 6 and b gets six straight points, so it is 6-6 and "6" is a's score; 7-6 still
        // does not win the set, and 8-6 does.
        points(score, a, 5);
        points(score, b, 6);
        assertEquals("6", game(score).getScoreString(a));
        points(score, a, 1);
        assertFalse(score.getSets().get(0).getWinner().isPresent());
        points(score, a, 1);
        assertEquals(a, score.getSets().get(0).getWinner().get());
        // One set won is not enough, since the target is two sets.
        assertFalse(score.getWinner().isPresent());

        // Eight straight points are two games, which take set two 2-0 for b; a's eight points then
        // take set three and the match 2-1 in sets.
        points(score, b, 8);
        assertEquals(b, score.getSets().get(1).getWinner().get());
        points(score, a, 8);
        assertEquals(a, score.getWinner().get());
    }

    @Test
    public void aServeFaultCountsNoWinnerAndAPointsWinnerOrErrorIsCountedWhenItsScoreChanges() {
        // a is human, so the shots set below are the ones a plays; the config keeps its default
        // values.
        SetTennisMatch match = match(new SetTennisMatchConfigWithPlayersEditable(), true);
        SetMatchScore score = match.getScore();
        TennisBall ball = match.getBall();
        TennisMatchPlayer bottom = match.getTennisCourt().getBottomPlayer();
        // The human serves wide of the box, and plays every other shot straight down the court
        Shot wideServe = new Shot(30, bottom.getDefaultServeYAngleForShotPower(ShotPower.SOFT), bottom, ShotPower.SOFT, true);
        Shot straight = new Shot(0, bottom.getDefaultYAngleForShotPower(ShotPower.SOFT), bottom, ShotPower.SOFT, true);

        // Each player's winners and errors as the ball starts, and what the point added by its score change
        Map<Player, int[]> before = new HashMap<>();
        record PointEnd(int hits, boolean clean, boolean missed, int winnersAdded, int errorsAdded) { }
        AtomicReference<PointEnd> end = new AtomicReference<>();
        // Runs on each score change. It blames the last hitter and compares that player's winners
        // and errors with the counts taken when the ball started. A clean point means the ball
        // bounced twice with no net and no out; a missed point means it hit the net or went out.
        score.addScoreChangeListener(text -> {
            Player hitter = ball.getLastHitBy().getPlayer();
            int[] counted = before.get(hitter);
            end.set(new PointEnd(ball.getHits(), !ball.hasHitNet() && !ball.isBallOut() && ball.hasBouncedTwice(),
                    ball.hasHitNet() || ball.isBallOut(), score.getWinners(hitter) - counted[0],
                    score.getErrors(hitter) - counted[1]));
        });

        int doubleFaults = 0;
        int cleanWinners = 0;
        int errors = 0;
        // 60 * 600 frames of 1/60 s is at most 600 simulated seconds; the loop stops early once
        // each kind of point ending has been seen.
        for (int frame = 0; frame < 60 * 600 && (doubleFaults == 0 || cleanWinners == 0 || errors == 0); frame++) {
            // The counts are taken while the ball has not started, so each point's added winners
            // and errors are measured from its own start.
            if (!ball.hasStarted()) {
                for (Player player : new Player[] {a, b}) {
                    before.put(player, new int[] {score.getWinners(player), score.getErrors(player)});
                }
                bottom.setNextHumanShot(score.getServer().equals(a) ? wideServe : straight);
                match.setBallStarted();
            }
            match.act(1 / 60f);
            if (end.get() != null) {
                // One hit and no clean finish means the serve ended the point, and it must add no
                // winner. A clean finish after more than one hit must add one winner, and a net or
                // out after more than one hit must add one error. Other endings are ignored.
                if (end.get().hits() == 1 && !end.get().clean()) {
                    doubleFaults++;
                    assertEquals(0, end.get().winnersAdded());
                } else if (end.get().hits() > 1 && end.get().clean()) {
                    cleanWinners++;
                    assertEquals(1, end.get().winnersAdded());
                } else if (end.get().hits() > 1 && end.get().missed()) {
                    errors++;
                    assertEquals(1, end.get().errorsAdded());
                }
                // Clearing the record makes each score change count only once.
                end.set(null);
            }
        }
        assertTrue(doubleFaults > 0 && cleanWinners > 0 && errors > 0);
    }

    @Test
    public void aDecidedMatchsCoinAwardsSurviveJavaSerialization() throws Exception {
        SetTennisMatchConfigWithPlayers config = new SetTennisMatchConfigWithPlayersEditable();
        // One target set, one set game and sudden death: a wins the first game on four points,
        // then the second from 0-30 with four more, so b never takes a game.
        config.setTargetSets(1);
        config.setSetGames(1);
        config.setDeuceSuddenDeath(true);
        SetTennisMatch match = match(config, false);
        points(match.getScore(), a, 4);
        points(match.getScore(), b, 2);
        points(match.getScore(), a, 4);

        // Each award goes through ObjectOutputStream and ObjectInputStream in memory; the total
        // coins and the first item's rendered quantity must match, so each award needs at least
        // one item.
        for (CoinAward award : match.getScore().generatePlayerCoinAwards(match).values()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(award);
            }
            CoinAward read = (CoinAward) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            assertEquals(award.getTotalCoins(), read.getTotalCoins());
            assertEquals(award.getItems().get(0).renderQuantity(), read.getItems().get(0).renderQuantity());
        }
    }
}
