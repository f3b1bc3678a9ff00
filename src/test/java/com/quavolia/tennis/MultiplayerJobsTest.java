package com.quavolia.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.quavolia.standin.StandInServer;
import com.quavolia.tennis.gamemodel.ChatMessage;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gateway.api.TennisAPI;
import com.quavolia.tennis.gateway.api.models.MultiplayerRank;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.menu.MultiplayerTennisMatchScreenContent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The multiplayer jobs as players do them, against the stand-in server on a
 * free local port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MultiplayerJobsTest {
    private static final int RC_WAITING_ROOM = 9007;

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        GameHarness.forgetPlayServices();
        serve("true", "1");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        GameHarness.forgetPlayServices();
        System.clearProperty("tennis.rooms.url");
        System.clearProperty("tennis.player.id");
        System.clearProperty("tennis.player.name");
    }

    /** Signed out, the tap only asks for sign-in; signed in, the server's config decides. */
    @Test
    public void multiplayerLetsInOnlyASignedInPlayerOfALiveCurrentServer() throws Exception {
        GameHarness alice = player("alice", "Alice", false);
        alice.run(8);
        alice.tap("Multiplayer");
        assertNull(alice.label("Loading"));
        assertEquals(AndroidPlatformUtils.RC_SIGN_IN, next(alice).requestCode);
        IntentForResult signIn = next(alice);
        assertEquals(AndroidPlatformUtils.RC_SIGN_IN, signIn.requestCode);
        assertNull(next(alice));
        shadowOf(alice.activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        serve("false", "1");
        alice.tap("Multiplayer");
        await(() -> alice.label("Multiplayer down for maintenance") != null, alice);
        alice.tap("OK");

        serve("true", "2");
        alice.tap("Multiplayer");
        await(() -> alice.label("Version out of date") != null, alice);
        alice.tap("Upgrade");
        assertEquals("market://details?id=com.quavolia.tennis", shadowOf(alice.activity).getNextStartedActivity().getDataString());
        alice.tap("OK");

        // The failure is shown from the request's own thread, so no frames run meanwhile.
        server.stop();
        alice.touch(alice.label("Multiplayer"));
        long end = System.currentTimeMillis() + 10_000;
        while (alice.label("Multiplayer Connection Problem") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        assertNotNull(alice.label("Multiplayer Connection Problem"));
        assertEquals("MenuScreenContent", alice.content().getClass().getSimpleName());
    }

    /** The home shows the season, the player's rank card, the rankings and who is online. */
    @Test
    public void homeShowsRankCardRankingsAndPlayersOnline() throws Exception {
        TennisAPI api = new TennisAPI();
        api.insertTennisMatch("zed", "Zed", "yan", "Yan", 1, "earlier");
        api.updateTennisMatch("zed", 1, 1100, 0, 900, "earlier");
        api.insertPlayerEvent("zed", "HOME-REFRESH");

        GameHarness alice = home(player("alice", "Alice", true));
        assertNotNull(alice.label("Multiplayer - Season 1"));
        await(() -> alice.label("Players online now: 2") != null && alice.label("Ranked #2") != null, alice);
        assertNotNull(alice.label("1000", "Current Rating"));
        assertNotNull(alice.label("0", "Total Games"));
        assertNotNull(alice.label("Zed", "World Ranking"));
        assertNotNull(alice.label("Yan", "World Ranking"));
        assertNotNull(alice.label("alice", "World Ranking"));
    }

    /**
     * Both players find a ranked game and get one match; a serve and a chat reach the
     * other side, a second chat within 2 s is not sent; when Bob leaves, Alice wins by disconnect
     * and her upload moves both ratings.
     */
    @Test
    public void rankedMatchConnectsChatsAndUploadsAWinByDisconnect() throws Exception {
        GameHarness alice = home(player("alice", "Alice", true));
        GameHarness bob = home(player("bob", "Bob", true));
        IntentForResult waitingRoom = match(alice, bob);
        assertTrue(ownCardReady(alice) && ownCardReady(bob));
        MultiplayerSetTennisMatch aliceMatch = matchOf(alice);
        MultiplayerSetTennisMatch bobMatch = matchOf(bob);
        await(() -> "bob".equals(aliceMatch.getRemotePlayerId()) && "alice".equals(bobMatch.getRemotePlayerId())
                && alice.label("vs") == null && bob.label("vs") == null, alice, bob);
        assertEquals(aliceMatch.getRoomId(), bobMatch.getRoomId());
        assertNotEquals(aliceMatch.isLocalTennisMatchPlayerAtBottom(), bobMatch.isLocalTennisMatchPlayerAtBottom());

        // The server's touch starts the ball on the other side too.
        boolean aliceServes = aliceMatch.getScore().getServer().equals(aliceMatch.getLocalTennisMatchPlayer().getPlayer());
        GameHarness server = aliceServes ? alice : bob;
        MultiplayerSetTennisMatch receiver = aliceServes ? bobMatch : aliceMatch;
        assertFalse(receiver.getBall().hasStarted());
        server.touch(server.content());
        await(() -> receiver.getBall().hasStarted(), alice, bob);

        // A chat bubble is sent and shows over Alice on Bob's side; a second tap within 2 s is
        // not sent.
        String hey = "\"Hey!\"";
        assertEquals(1, count(bob, hey));
        // The bubbles take a tap from 2 s after they appear.
        alice.run(2);
        alice.tap(hey);
        alice.tap("\"gl\"");
        assertEquals(List.of("Hey!"), aliceMatch.getMessagesToSend().stream().filter(ChatMessage.class::isInstance)
                .map(message -> ((ChatMessage) message).getMessage()).toList());
        await("Bob to show Alice's " + hey, () -> count(bob, hey) == 2, alice, bob);

        // Bob leaves the room; Alice wins and uploads the result.
        shadowOf(bob.activity).receiveResult(waitingRoom.intent, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        await(() -> alice.label("Opponent disconnected") != null, alice);
        alice.tap("OK");
        await(() -> alice.label("Match Result uploaded successfully") != null, alice);
        assertNotNull(alice.label("You won!"));
        MultiplayerRank aliceRank = new TennisAPI().getRankingForPlayer(1, "alice");
        MultiplayerRank bobRank = new TennisAPI().getRankingForPlayer(1, "bob");
        assertTrue(aliceRank.rating > 1000);
        assertEquals(2000, aliceRank.rating + bobRank.rating);
        assertEquals(1, aliceRank.totalWins);
        assertEquals(1, bobRank.totalGames);
    }

    /** An opponent whose game never loads the match cancels it after 8 s. */
    @Test
    public void matchIsCancelledWhenTheOpponentNeverConnects() throws Exception {
        GameHarness alice = home(player("alice", "Alice", true));
        GameHarness bob = home(player("bob", "Bob", true));
        match(alice, bob);
        // Bob's game runs no frames, so it never tells Alice it loaded.
        alice.run(17);
        assertNotNull(alice.label("Match cancelled"));
        // Back one screen, to where Find Ranked Game was tapped.
        assertEquals("MultiplayerHomeContent", alice.content().getClass().getSimpleName());
    }

    /**
     * Alice closes her waiting room first, so her game's first message reaches Bob before
     * his match is built; his match gets it once he closes his, and both connect.
     */
    @Test
    public void messagesThatComeBeforeTheMatchIsBuiltReachIt() throws Exception {
        GameHarness alice = home(player("alice", "Alice", true));
        GameHarness bob = home(player("bob", "Bob", true));
        IntentForResult[] waitingRooms = waitingRooms(alice, bob);
        shadowOf(alice.activity).receiveResult(waitingRooms[0].intent, Activity.RESULT_OK, waitingRooms[0].intent);
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Message received: ")
                && log.msg.contains("playerId:alice")), alice, bob);
        // Bob's game takes the message in while he still shows the waiting room.
        alice.run(1);
        shadowOf(bob.activity).receiveResult(waitingRooms[1].intent, Activity.RESULT_OK, waitingRooms[1].intent);
        await(() -> bob.content() instanceof MultiplayerTennisMatchScreenContent, alice, bob);
        MultiplayerSetTennisMatch aliceMatch = matchOf(alice);
        MultiplayerSetTennisMatch bobMatch = matchOf(bob);
        await(() -> "bob".equals(aliceMatch.getRemotePlayerId()) && "alice".equals(bobMatch.getRemotePlayerId())
                && alice.label("vs") == null && bob.label("vs") == null, alice, bob);
        assertEquals(aliceMatch.getRoomId(), bobMatch.getRoomId());
    }

    /** Starts the app as the player; signs in at the start screen if asked. */
    private static GameHarness player(String id, String name, boolean signIn) {
        System.setProperty("tennis.player.id", id);
        System.setProperty("tennis.player.name", name);
        GameHarness harness = GameHarness.start();
        if (signIn) {
            IntentForResult screen = next(harness);
            assertEquals(AndroidPlatformUtils.RC_SIGN_IN, screen.requestCode);
            shadowOf(harness.activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
        }
        return harness;
    }

    /** Menu, after the intro, then Multiplayer, until the home is shown. */
    private static GameHarness home(GameHarness harness) throws InterruptedException {
        harness.run(8);
        harness.tap("Multiplayer");
        await(() -> harness.label("Find Ranked Game") != null, harness);
        // The home slides in.
        harness.run(1);
        return harness;
    }

    /**
     * Both tap Find Ranked Game, and both waiting rooms are answered OK once both are shown, as the
     * device does; returns the waiting room request, until both match screens are set.
     */
    private static IntentForResult match(GameHarness first, GameHarness second) throws InterruptedException {
        IntentForResult[] waitingRooms = waitingRooms(first, second);
        shadowOf(first.activity).receiveResult(waitingRooms[0].intent, Activity.RESULT_OK, waitingRooms[0].intent);
        shadowOf(second.activity).receiveResult(waitingRooms[1].intent, Activity.RESULT_OK, waitingRooms[1].intent);
        await(() -> first.content() instanceof MultiplayerTennisMatchScreenContent
                && second.content() instanceof MultiplayerTennisMatchScreenContent, first);
        return waitingRooms[0];
    }

    /** Both tap Find Ranked Game; returns the two waiting room requests, once both are shown. */
    private static IntentForResult[] waitingRooms(GameHarness first, GameHarness second) throws InterruptedException {
        first.tap("Find Ranked Game");
        second.tap("Find Ranked Game");
        IntentForResult[] waitingRooms = new IntentForResult[2];
        int[] shown = {0};
        // Robolectric keeps one list of started activities for both; a result goes to the activity
        // it is given to, under the request code of the (alike) waiting room intents.
        await(() -> {
            IntentForResult started = next(first);
            if (started != null && started.requestCode == RC_WAITING_ROOM) {
                waitingRooms[shown[0]++] = started;
            }
            return shown[0] == 2;
        }, first, second);
        return waitingRooms;
    }

    private static MultiplayerSetTennisMatch matchOf(GameHarness harness) throws ReflectiveOperationException {
        Field match = MultiplayerTennisMatchScreenContent.class.getDeclaredField("tennisMatch");
        match.setAccessible(true);
        return (MultiplayerSetTennisMatch) match.get(harness.content());
    }

    /** Whether the loading popup's card with the player's own name reads Ready. */
    private static boolean ownCardReady(GameHarness harness) throws ReflectiveOperationException {
        String name = matchOf(harness).getLocalTennisMatchPlayer().getPlayer().getName();
        Label ready = harness.label("Ready", name);
        return ready != null && GameHarness.find(ready.getParent(), Label.class,
                label -> label.getText().toString().equals(name)) != null;
    }

    /** Runs frames of the games, in turn and in real time, until the condition holds (at most 20 s). */
    private static void await(BooleanSupplier condition, GameHarness... harnesses) throws InterruptedException {
        await("the condition", condition, harnesses);
    }

    private static void await(String what, BooleanSupplier condition, GameHarness... harnesses) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                StringBuilder showing = new StringBuilder();
                for (GameHarness harness : harnesses) {
                    showing.append(' ').append(harness.content().getClass().getSimpleName());
                }
                throw new AssertionError("Timed out waiting for " + what + "; showing" + showing);
            }
            for (GameHarness harness : harnesses) {
                harness.run(1 / 30f);
            }
            Thread.sleep(5);
        }
    }

    private static int count(GameHarness harness, String text) {
        int[] count = {0};
        harness.find(Label.class, label -> label.getText().toString().equals(text) && ++count[0] < 0);
        return count[0];
    }

    private static IntentForResult next(GameHarness harness) {
        return shadowOf(harness.activity).getNextStartedActivityForResult();
    }

    /** A new stand-in server with this config; the game's API and rooms point at it. */
    private void serve(String live, String minVersionCode) throws Exception {
        if (server != null) {
            server.stop();
        }
        System.setProperty("standin.live", live);
        System.setProperty("standin.minVersionCode", minVersionCode);
        server = new StandInServer(0);
        System.clearProperty("standin.live");
        System.clearProperty("standin.minVersionCode");
        server.start();
        String base = "http://localhost:" + server.getPort() + "/";
        System.setProperty("tennis.rooms.url", base);
        // TennisAPI reads its address once, when its class loads.
        Field url = TennisAPI.class.getDeclaredField("API_URL");
        url.setAccessible(true);
        url.set(null, base + TennisAPI.API_DEPLOYMENT);
    }

    /** The popup that replaces the Loading popup keeps the dark backdrop under it. */
    @Test
    public void maintenancePopupStaysOverTheBackdrop() throws Exception {
        serve("false", "1");
        GameHarness alice = player("alice", "Alice", true);
        alice.run(8);
        alice.tap("Multiplayer");
        await(() -> alice.label("Multiplayer down for maintenance") != null, alice);
        alice.run(1);
        Field back = AbstractTennisScreenContent.class.getDeclaredField("popupBack");
        back.setAccessible(true);
        assertTrue(((Actor) back.get(alice.content())).hasParent());
    }

    /** A rankings request that fails while the home is built leaves the player on the menu, told so. */
    @Test
    public void homeThatCannotLoadItsRankingsShowsAConnectionProblem() throws Exception {
        GameHarness alice = player("alice", "Alice", true);
        alice.run(8);
        alice.touch(alice.label("Multiplayer"));
        // The server goes away once the config has come back, before the home is built.
        Field posted = HeadlessApplication.class.getDeclaredField("runnables");
        posted.setAccessible(true);
        long end = System.currentTimeMillis() + 10_000;
        while (((com.badlogic.gdx.utils.Array<?>) posted.get(Gdx.app)).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        server.stop();
        alice.run(1);
        assertNotNull(alice.label("Multiplayer Connection Problem"));
        assertEquals("MenuScreenContent", alice.content().getClass().getSimpleName());
    }

    /** Leaving the home and coming back before the next poll leaves one poller running. */
    @Test
    public void homeSetAgainKeepsOnePoller() throws Exception {
        GameHarness alice = home(player("alice", "Alice", true));
        Field thread = alice.content().getClass().getDeclaredField("updateThread");
        thread.setAccessible(true);
        Thread first = (Thread) thread.get(alice.content());
        // As the screen does when the player goes on to a match and comes back.
        alice.content().onScreenUnset();
        alice.content().onScreenSet();
        first.join(10_000);
        assertFalse(first.isAlive());
        alice.content().onScreenUnset();
    }

    /** Rankings that change after an unchanged poll replace the rows shown. */
    @Test
    public void changedRankingsReplaceTheRowsShown() throws Exception {
        TennisAPI api = new TennisAPI();
        api.insertTennisMatch("zed", "Zed", "yan", "Yan", 1, "earlier");
        api.updateTennisMatch("zed", 1, 1100, 0, 900, "earlier");
        GameHarness alice = home(player("alice", "Alice", true));
        await(() -> alice.label("Players online now: 1") != null, alice);

        api.insertTennisMatch("zed", "Zed", "yan", "Yan", 1, "again");
        api.updateTennisMatch("yan", 1, 1200, 0, 800, "again");
        await(() -> alice.label("800", "World Ranking") != null, alice);
        alice.run(2);
        assertEquals(1, count(alice, "Zed"));
        assertEquals(1, count(alice, "Yan"));
        alice.content().onScreenUnset();
    }
}
