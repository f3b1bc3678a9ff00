// Stand-in for Google Play Games' RealTimeMultiplayerClient (play-services-games), written for
// this project: rooms are kept by the stand-in server (com.quavolia.standin.StandInServer) at the
// system property tennis.rooms.url (default http://localhost:8080/). Only auto-matched rooms of
// two players exist; callbacks and task listeners run on the Android main thread.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class RealTimeMultiplayerClient {
    /** Action of the waiting room intent; its extras name the room and the players to wait for. */
    public static final String ACTION_SHOW_WAITING_ROOM = "com.google.android.gms.games.standin.SHOW_WAITING_ROOM";
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_MIN_PARTICIPANTS = "min_participants_to_start";

    private static final int STATUS_ERROR = 1;
    private static final int PARTICIPANT_JOINED = 2;
    private static final int PARTICIPANT_LEFT = 3;

    /** Each activity's room, so that two game instances in one process are two players. */
    private static final Map<Activity, Connection> connections = Collections.synchronizedMap(new WeakHashMap<>());
    private static final AtomicInteger nextToken = new AtomicInteger();

    private final Activity activity;
    private final GoogleSignInAccount account;

    RealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /**
     * Asks the server for an auto-matched room, leaving this activity's previous room. The room
     * update callback then gets onRoomCreated; once a second player is in, the status callback gets
     * onPeerJoined, onConnectedToRoom and onPeersConnected, and the update callback onRoomConnected.
     */
    public Task<Void> create(RoomConfig config) {
        Task<Void> task = new Task<>();
        Handler main = new Handler(Looper.getMainLooper());
        // A config without auto-match criteria, such as one that would invite players, gets
        // onRoomCreated with status 1 and a null room, whereas the library would create that room
        // and send the invitations.
        if (account == null || config.getAutoMatchCriteria() == null) {
            main.post(() -> {
                task.setResult(null);
                config.getRoomUpdateCallback().onRoomCreated(STATUS_ERROR, null);
            });
            return task;
        }
        Connection connection = new Connection(config, main);
        Connection previous = connections.put(activity, connection);
        if (previous != null) {
            previous.leave();
        }
        connection.open(account, task);
        return task;
    }

    /** Joining needs an invitation, and the game's configs carry none: this answers an error. */
    public Task<Void> join(RoomConfig config) {
        Task<Void> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            task.setResult(null);
            config.getRoomUpdateCallback().onJoinedRoom(STATUS_ERROR, null);
        });
        return task;
    }

    /** Leaves the room; the update callback gets onLeftRoom, and the other player onPeerLeft. */
    public Task<Void> leave(RoomConfig config, String roomId) {
        Task<Void> task = new Task<>();
        Connection connection = connection(roomId);
        if (connection != null) {
            connections.remove(activity);
            connection.leave();
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            task.setResult(null);
            config.getRoomUpdateCallback().onLeftRoom(connection != null ? GamesCallbackStatusCodes.OK : STATUS_ERROR, roomId);
        });
        return task;
    }

    /**
     * The waiting room "screen": an intent naming the room, given once the room is connected, and
     * only once per room. Answer it with RESULT_OK to start the game.
     */
    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        Task<Intent> task = new Task<>();
        Connection connection = connection(room.getRoomId());
        if (connection == null) {
            task.setException(new IllegalStateException("Not in room " + room.getRoomId()));
            return task;
        }
        Intent intent = new Intent(ACTION_SHOW_WAITING_ROOM);
        intent.putExtra(EXTRA_ROOM_ID, room.getRoomId());
        intent.putExtra(EXTRA_MIN_PARTICIPANTS, minParticipantsToStart);
        connection.waitingRoom(task, intent);
        return task;
    }

    /**
     * Sends the message through the server, in order. The task completes with the message's token
     * id; the callback then tells whether the recipient got it.
     */
    public Task<Integer> sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId, ReliableMessageSentCallback callback) {
        Task<Integer> task = new Task<>();
        int token = nextToken.incrementAndGet();
        Connection connection = connection(roomId);
        Handler main = new Handler(Looper.getMainLooper());
        if (connection == null) {
            main.post(() -> task.setException(new IllegalStateException("Not in room " + roomId)));
            return task;
        }
        connection.send(messageData, recipientParticipantId, ok -> {
            if (callback != null) {
                callback.onRealTimeMessageSent(ok ? GamesCallbackStatusCodes.OK : STATUS_ERROR, token, recipientParticipantId);
            }
        });
        main.post(() -> task.setResult(token));
        return task;
    }

    private Connection connection(String roomId) {
        Connection connection = connections.get(activity);
        return connection != null && roomId != null && roomId.equals(connection.roomId()) ? connection : null;
    }

    private interface Sent {
        void sent(boolean ok);
    }

    /** This activity's place in one room: its requests go out in order, its events come in by polling. */
    private static final class Connection {
        private final RoomConfig config;
        private final Handler main;
        private final ExecutorService requests = Executors.newSingleThreadExecutor();
        private volatile boolean active = true;
        private volatile String participantId;
        private volatile RoomState room;
        /** Touched on the main thread only. */
        private boolean connected;
        private boolean waitingRoomAsked;
        private Task<Intent> waitingRoomTask;
        private Intent waitingRoomIntent;

        Connection(RoomConfig config, Handler main) {
            this.config = config;
            this.main = main;
        }

        String roomId() {
            RoomState current = room;
            return current != null ? current.roomId : null;
        }

        void open(GoogleSignInAccount account, Task<Void> task) {
            requests.execute(() -> {
                JsonObject request = new JsonObject();
                request.addProperty("playerId", account.getId());
                request.addProperty("displayName", account.getDisplayName());
                try {
                    JsonObject reply = call("automatch", request);
                    participantId = reply.get("participantId").getAsString();
                    room = new RoomState(reply.getAsJsonObject("room"));
                } catch (IOException e) {
                    main.post(() -> {
                        task.setException(e);
                        config.getRoomUpdateCallback().onRoomCreated(STATUS_ERROR, null);
                    });
                    return;
                }
                RoomState created = room;
                main.post(() -> {
                    task.setResult(null);
                    config.getRoomUpdateCallback().onRoomCreated(GamesCallbackStatusCodes.OK, created);
                });
                Thread poller = new Thread(this::poll, "room events " + participantId);
                poller.setDaemon(true);
                poller.start();
            });
        }

        void leave() {
            active = false;
            requests.execute(() -> {
                if (participantId != null) {
                    JsonObject request = new JsonObject();
                    request.addProperty("participantId", participantId);
                    try {
                        call("leave", request);
                    } catch (IOException e) {
                        // The server drops a participant that stops polling.
                    }
                }
            });
            requests.shutdown();
        }

        void send(byte[] data, String to, Sent sent) {
            try {
                requests.execute(() -> {
                    JsonObject request = new JsonObject();
                    request.addProperty("from", participantId);
                    request.addProperty("to", to);
                    request.addProperty("data", Base64.getEncoder().encodeToString(data));
                    boolean ok;
                    try {
                        ok = call("send", request).get("ok").getAsBoolean();
                    } catch (IOException e) {
                        ok = false;
                    }
                    boolean result = ok;
                    main.post(() -> sent.sent(result));
                });
            } catch (RejectedExecutionException e) {
                main.post(() -> sent.sent(false));
            }
        }

        void waitingRoom(Task<Intent> task, Intent intent) {
            if (waitingRoomAsked) {
                task.setException(new IllegalStateException("The waiting room of this room is already shown"));
                return;
            }
            waitingRoomAsked = true;
            // In the library the waiting room intent is ready at once and its screen shows the
            // room filling, but here the task stays pending until the server reports the room
            // connected.
            if (connected) {
                task.setResult(intent);
            } else {
                waitingRoomTask = task;
                waitingRoomIntent = intent;
            }
        }

        private void poll() {
            while (active) {
                JsonObject reply;
                try {
                    reply = call("events/" + participantId, null);
                } catch (IOException e) {
                    if (active) {
                        active = false;
                        RoomState last = room;
                        main.post(() -> status(status -> status.onDisconnectedFromRoom(last)));
                    }
                    return;
                }
                for (JsonElement event : reply.getAsJsonArray("events")) {
                    handle(event.getAsJsonObject());
                }
                if (reply.get("left").getAsBoolean()) {
                    return;
                }
            }
        }

        private void handle(JsonObject event) {
            if (!active) {
                return;
            }
            String type = event.get("type").getAsString();
            if (type.equals("message")) {
                byte[] data = Base64.getDecoder().decode(event.get("data").getAsString());
                OnRealTimeMessageReceivedListener listener = config.getOnMessageReceivedListener();
                if (listener != null) {
                    main.post(() -> listener.onRealTimeMessageReceived(new RealTimeMessage(data)));
                }
                return;
            }
            RoomState current = new RoomState(event.getAsJsonObject("room"));
            room = current;
            List<String> ids = new ArrayList<>();
            event.getAsJsonArray("participantIds").forEach(id -> ids.add(id.getAsString()));
            main.post(() -> {
                switch (type) {
                    // The library reports each peer joining and connecting as it happens, and also
                    // calls onRoomConnecting, onRoomAutoMatching and the peer-to-peer callbacks;
                    // here one connected event fires onPeerJoined, onConnectedToRoom and
                    // onPeersConnected together, and those other callbacks never fire.
                    case "connected":
                        connected = true;
                        status(status -> {
                            status.onPeerJoined(current, ids);
                            status.onConnectedToRoom(current);
                            status.onPeersConnected(current, ids);
                        });
                        config.getRoomUpdateCallback().onRoomConnected(GamesCallbackStatusCodes.OK, current);
                        if (waitingRoomTask != null) {
                            Task<Intent> task = waitingRoomTask;
                            waitingRoomTask = null;
                            task.setResult(waitingRoomIntent);
                        }
                        break;
                    case "left":
                        status(status -> status.onPeerLeft(current, ids));
                        break;
                    case "disconnected":
                        status(status -> status.onPeersDisconnected(current, ids));
                        break;
                    default:
                        break;
                }
            });
        }

        /** Calls the room status callback, when the config has one. */
        private void status(Consumer<RoomStatusUpdateCallback> call) {
            RoomStatusUpdateCallback status = config.getRoomStatusUpdateCallback();
            if (status != null) {
                call.accept(status);
            }
        }

        /** One call to the room service; body null is a GET. */
        private static JsonObject call(String path, JsonObject body) throws IOException {
            String base = System.getProperty("tennis.rooms.url", "http://localhost:8080/");
            HttpURLConnection http = (HttpURLConnection) new URL(base + "rooms/" + path).openConnection();
            try {
                http.setConnectTimeout(5_000);
                http.setReadTimeout(40_000);
                if (body != null) {
                    http.setRequestMethod("POST");
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = http.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                if (http.getResponseCode() != 200) {
                    throw new IOException("Room service answered " + http.getResponseCode() + " to " + path);
                }
                try (InputStream in = http.getInputStream()) {
                    return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            } finally {
                http.disconnect();
            }
        }
    }

    /** A room as the server last described it. */
    private static final class RoomState implements Room {
        private final String roomId;
        private final List<Participant> participants = new ArrayList<>();

        RoomState(JsonObject json) {
            roomId = json.get("roomId").getAsString();
            for (JsonElement element : json.getAsJsonArray("participants")) {
                participants.add(new Player(element.getAsJsonObject()));
            }
        }

        @Override
        public String getRoomId() {
            return roomId;
        }

        @Override
        public ArrayList<Participant> getParticipants() {
            return new ArrayList<>(participants);
        }

        @Override
        public ArrayList<String> getParticipantIds() {
            ArrayList<String> ids = new ArrayList<>();
            for (Participant participant : participants) {
                ids.add(participant.getParticipantId());
            }
            return ids;
        }

        @Override
        public String getParticipantId(String playerId) {
            for (Participant participant : participants) {
                if (((Player) participant).playerId.equals(playerId)) {
                    return participant.getParticipantId();
                }
            }
            return null;
        }
    }

    private static final class Player implements Participant {
        private final String participantId;
        private final String playerId;
        private final String displayName;
        private final boolean left;
        private final boolean connected;

        Player(JsonObject json) {
            participantId = json.get("participantId").getAsString();
            playerId = json.get("playerId").getAsString();
            displayName = json.get("displayName").isJsonNull() ? null : json.get("displayName").getAsString();
            left = json.get("left").getAsBoolean();
            connected = json.get("connected").getAsBoolean();
        }

        @Override
        public boolean isConnectedToRoom() {
            return connected;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getParticipantId() {
            return participantId;
        }

        @Override
        public int getStatus() {
            // Only joined and left are ever reported, so the library's other participant states,
            // such as invited, declined or finished, never appear.
            return left ? PARTICIPANT_LEFT : PARTICIPANT_JOINED;
        }
    }
}
