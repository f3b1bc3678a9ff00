/*
 * Exercises TennisAPI over HTTP against a StandInServer that is started once for the whole class
 * and stopped after it. The setup points TennisAPI at the server's port through a system property,
 * and by reflection as well, in case the class was already loaded. Because the server lives for
 * the whole class, each test works under its own numeric key (2, 3 or 4) and its own match id, or
 * compares against a count taken first. This keeps data from other tests out of its assertions.
 */
package com.quavolia.tennis.gateway.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavolia.standin.StandInServer;
import com.quavolia.tennis.gateway.api.models.MultiplayerRank;
import com.quavolia.tennis.gateway.api.models.TennisConfig;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TennisAPI against the stand-in server on a free local port.
 */
public class TennisAPIStandInTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free local port, which getPort then reports.
        server = new StandInServer(0);
        server.start();
        String base = "http://localhost:" + server.getPort() + "/";
        // The property only takes effect if TennisAPI has not yet loaded its static API_URL.
        System.setProperty("tennis.api.url", base);
        // TennisAPI reads the property when its class loads; if an earlier test in this JVM loaded
        // it, point the loaded class at this server.
        Field url = TennisAPI.class.getDeclaredField("API_URL");
        url.setAccessible(true);
        // API_URL is the base plus API_DEPLOYMENT. The field is rewritten only when it differs,
        // for example when another test in the same JVM already loaded the class with a different
        // address.
        if (!url.get(null).equals(base + TennisAPI.API_DEPLOYMENT)) {
            url.set(null, base + TennisAPI.API_DEPLOYMENT);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void configIsLive() throws TennisAPIException {
        TennisConfig config = new TennisAPI().getTennisConfig();
        assertTrue(config.live);
        assertEquals(1, config.season);
        assertEquals(1, config.minVersionCode);
    }

    @Test
    public void aNewPlayerIsRankedWithTheStartRating() throws TennisAPIException {
        MultiplayerRank rank = new TennisAPI().getRankingForPlayer(3, "carla");
        assertEquals("carla", rank.playerId);
        // A player with no games is reported at a rating of 1000 with zero games played, and
        // already has a ranking position.
        assertEquals(1000, rank.rating);
        assertEquals(0, rank.totalGames);
        assertTrue(rank.getRanking().isPresent());
        // A negative start argument is accepted, and the list contains a rank equal to the one
        // fetched for that player alone.
        assertTrue(new TennisAPI().getRankings(3, -50, 100).contains(rank));
    }

    @Test
    public void anUpdatedMatchChangesBothRatings() throws TennisAPIException {
        TennisAPI api = new TennisAPI();
        assertTrue(api.insertTennisMatch("alice", "Alice", null, null, 2, "match-1"));
        assertTrue(api.insertTennisMatch(null, null, "bob", "Bob", 2, "match-1"));
        // Each side inserts the match under the same id, with its own fields set and the other
        // side's fields null. The update then records a win and ratings of 1020 and 980.
        assertTrue(api.updateTennisMatch("bob", 1, 1020, 0, 980, "match-1"));
        // A result counts once.
        assertFalse(api.updateTennisMatch("bob", 1, 1040, 0, 960, "match-1"));

        // Key 2 holds only this test's two players, so the list has exactly two entries.
        List<MultiplayerRank> ranks = api.getRankings(2, 0, 100);
        assertEquals(2, ranks.size());
        // Rankings come back highest rating first, so the winner at 1020 precedes the loser at
        // 980.
        MultiplayerRank bob = ranks.get(0);
        MultiplayerRank alice = ranks.get(1);
        assertEquals("Bob", bob.playerName);
        assertEquals(1020, bob.rating);
        assertEquals(1, bob.totalWins);
        assertEquals(1, (int) bob.getRanking().get());
        assertEquals("Alice", alice.playerName);
        assertEquals(980, alice.rating);
        assertEquals(1, alice.totalGames);
        assertEquals(0, alice.totalWins);
        assertEquals(alice, api.getRankingForPlayer(2, "alice"));
    }

    @Test
    public void aPlayerWhoSentAnEventIsOnline() throws TennisAPIException {
        // The online count is read first because the shared server may already count players from
        // other tests.
        int before = new TennisAPI().getOnlinePlayers();
        assertTrue(new TennisAPI().insertPlayerEvent("dora", "HOME-REFRESH"));
        assertEquals(before + 1, new TennisAPI().getOnlinePlayers());
    }

    @Test
    public void aPlayerNameOutsideAsciiReachesTheRankingsIntact() throws TennisAPIException {
        TennisAPI api = new TennisAPI();
        // The name uses non-ASCII letters, and the test checks that it reads back character for
        // character.
        assertTrue(api.insertTennisMatch("lukasz", "\u0141ukasz M\u00fcller", null, null, 4, "match-2"));
        assertEquals("\u0141ukasz M\u00fcller", api.getRankingForPlayer(4, "lukasz").playerName);
    }
}
