/*
 * Runs two MultiplayerService instances, each with its own Robolectric AndroidLauncher, against a
 * StandInServer on a free local port, and checks one full room cycle: both quick-match into one
 * two-player room, each opens its waiting room, a message from one reaches only the other, and a
 * leave is seen by both. Private fields and methods are reached by reflection. Asynchronous work
 * is driven by idling the main looper until a condition holds. Runnables posted to libGDX are only
 * collected, so the test can count them.
 */
package com.quavolia.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.quavolia.standin.StandInServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Two MultiplayerService clients, two players in one process, meet through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerServiceRoomTest {
    /**
     * Request code that the waiting room activity must be started with; assertWaitingRoom compares
     * it with the recorded start.
     */
    private static final int RC_WAITING_ROOM = 9007;

    /**
     * A new server is started for each test in startServer and stopped in stopServer.
     */
    private StandInServer server;
    /** What the services hand to the libGDX thread, which this test does not run. */
    private final List<Runnable> postedToGame = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, which getPort then reads back to build the
        // rooms URL.
        server = new StandInServer(0);
        server.start();
        // The rooms URL property is set here, before the test body creates either service, so both
        // services talk to this server.
        System.setProperty("tennis.rooms.url", "http://localhost:" + server.getPort() + "/");
        // Gdx.app becomes a dynamic proxy: postRunnable adds its argument to postedToGame, and
        // every other Application method has no effect and returns null.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[] {Application.class}, (proxy, method, args) -> {
                    if (method.getName().equals("postRunnable")) {
                        postedToGame.add((Runnable) args[0]);
                    }
                    return null;
                });
    }

    @After
    public void stopServer() {
        // Clearing the static Gdx.app and the three properties stops one test's proxy and player
        // identity from reaching the next test.
        Gdx.app = null;
        server.stop();
        System.clearProperty("tennis.rooms.url");
        System.clearProperty("tennis.player.id");
        System.clearProperty("tennis.player.name");
    }

    @Test
    public void twoPlayersAreMatchedAndAMessageReachesTheOtherOne() throws Exception {
        // signedIn overwrites the player properties, so each device is checked right after its own
        // id and name are set, and bob's values replace alice's.
        AndroidLauncher aliceDevice = signedIn("alice", "Alice");
        AndroidLauncher bobDevice = signedIn("bob", "Bob");
        MultiplayerService alice = new MultiplayerService(aliceDevice);
        MultiplayerService bob = new MultiplayerService(bobDevice);
        // The handlers are wrapped before quickMatch, so every message delivered after matching is
        // recorded.
        List<String> aliceReceived = received(alice);
        List<String> bobReceived = received(bob);

        alice.quickMatch();
        bob.quickMatch();
        // A participant id is set on each service only once it is placed in the room, so this one
        // wait covers matching on both sides.
        waitFor(() -> field(alice, "mMyParticipantId") != null && field(bob, "mMyParticipantId") != null);

        Room aliceRoom = (Room) field(alice, "mRoom");
        Room bobRoom = (Room) field(bob, "mRoom");
        // Both services must hold the same room with exactly two participants, and shouldStartGame
        // must accept alice's view of it.
        assertEquals(aliceRoom.getRoomId(), bobRoom.getRoomId());
        assertEquals(2, aliceRoom.getParticipants().size());
        assertTrue(alice.shouldStartGame(aliceRoom));
        // getParticipantId maps the id given in signedIn to the id in the room; each service must
        // hold its own player's id, and the two ids must differ.
        assertEquals(aliceRoom.getParticipantId("alice"), field(alice, "mMyParticipantId"));
        assertEquals(bobRoom.getParticipantId("bob"), field(bob, "mMyParticipantId"));
        assertNotEquals(field(alice, "mMyParticipantId"), field(bob, "mMyParticipantId"));
        // Each player's waiting room opens once, when the room is connected.
        assertWaitingRoom(aliceDevice, aliceRoom);
        assertWaitingRoom(bobDevice, bobRoom);
        // Both waiting rooms have already been taken from the shared list, so null here shows that
        // no third screen was started for a result.
        assertNull(shadowOf(aliceDevice).getNextStartedActivityForResult());
        // A quick match only creates its room: there is no invitation to join.
        assertFalse(logged("Error joining room"));

        // sendMessage is private, so it is called through reflection after setAccessible.
        Method sendMessage = MultiplayerService.class.getDeclaredMethod("sendMessage", String.class);
        sendMessage.setAccessible(true);
        sendMessage.invoke(alice, "{\"serve\":1}");
        // The wait needs both bob's recorded message and the "Message sent to:" log line naming
        // bob's participant id; logged matches on a prefix.
        waitFor(() -> !bobReceived.isEmpty() && logged("Message sent to: " + field(bob, "mMyParticipantId")));
        assertEquals(List.of("{\"serve\":1}"), bobReceived);
        // Alice's own list stays empty because the message goes only to the other participant.
        assertTrue(aliceReceived.isEmpty());

        // Alice leaves; Bob hears of it and leaves too, and the match would go to him.
        int posted = postedToGame.size();
        // leaveRoom is private and takes the room to leave; here only alice calls it.
        Method leaveRoom = MultiplayerService.class.getDeclaredMethod("leaveRoom", Room.class);
        leaveRoom.setAccessible(true);
        leaveRoom.invoke(alice, aliceRoom);
        // Exactly two "Left room <id>" lines means both services left: alice directly, and bob
        // after logging "Peer left".
        waitFor(() -> logged("Peer left") && count("Left room " + aliceRoom.getRoomId()) == 2);
        // Exactly one runnable reaches the game while the two players leave.
        assertEquals(posted + 1, postedToGame.size());
    }

    /**
     * Builds an activity without starting it, sets the player id and name properties, and then
     * asserts that signing in succeeds and that the last signed-in account carries that id. The
     * properties stay set until the next call or until stopServer.
     */
    private AndroidLauncher signedIn(String id, String name) {
        AndroidLauncher device = Robolectric.buildActivity(AndroidLauncher.class).get();
        System.setProperty("tennis.player.id", id);
        System.setProperty("tennis.player.name", name);
        assertTrue(Auth.GoogleSignInApi.getSignInResultFromIntent(
                GoogleSignIn.getClient(device, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent()).isSuccess());
        assertEquals(id, GoogleSignIn.getLastSignedInAccount(device).getId());
        return device;
    }

    /** Records the messages the service's listener gets, then lets the service handle them. */
    private static List<String> received(MultiplayerService service) throws Exception {
        // The original handler is read before the field is replaced, so the wrapper can still
        // forward each message to it. Message bytes become a String in the platform's default
        // charset.
        List<String> received = new ArrayList<>();
        Field field = MultiplayerService.class.getDeclaredField("messageReceivedHandler");
        field.setAccessible(true);
        OnRealTimeMessageReceivedListener handler = (OnRealTimeMessageReceivedListener) field.get(service);
        field.set(service, (OnRealTimeMessageReceivedListener) message -> {
            received.add(new String(message.getMessageData()));
            handler.onRealTimeMessageReceived(message);
        });
        return received;
    }

    /** Robolectric keeps one list of started activities for the whole application. */
    private static void assertWaitingRoom(AndroidLauncher device, Room room) {
        // getNextStartedActivityForResult takes the next recorded start off the list, so each call
        // checks a different start.
        ShadowActivity.IntentForResult waitingRoom = shadowOf(device).getNextStartedActivityForResult();
        assertNotNull(waitingRoom);
        assertEquals(RC_WAITING_ROOM, waitingRoom.requestCode);
        assertEquals(RealTimeMultiplayerClient.ACTION_SHOW_WAITING_ROOM, waitingRoom.intent.getAction());
        assertEquals(room.getRoomId(), waitingRoom.intent.getStringExtra(RealTimeMultiplayerClient.EXTRA_ROOM_ID));
    }

    /**
     * Reads any private MultiplayerService field by name; a missing field or an access failure
     * becomes an AssertionError, which fails the test even inside a waitFor condition.
     */
    private static Object field(MultiplayerService service, String name) {
        try {
            Field field = MultiplayerService.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(service);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Unlike logged, which matches a prefix, count matches only whole messages: count("Left room
     * R") counts only lines whose text is exactly that.
     */
    private static long count(String message) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.equals(message)).count();
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(message));
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles the main looper so queued callbacks run, checks the condition, and then
        // sleeps 20 ms so server threads can progress. On timeout the error lists every logged
        // message.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out; log: " + ShadowLog.getLogs().stream().map(log -> log.msg).toList());
            }
            Thread.sleep(20);
        }
    }
}
