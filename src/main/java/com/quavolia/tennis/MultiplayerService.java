/*
 * Runs a two-player real-time match over Google Play Games. quickMatch creates an auto-matched
 * room, and the room callbacks then open the waiting-room screen. An OK result from that screen
 * reaches onActivityResult, which calls startGame; startGame builds a MultiplayerSetTennisMatch on
 * the libGDX thread and hands it to the menu screen. The match sends its messages through
 * sendMessage as reliable messages to the other participants, and incoming messages reach it
 * through messageReceivedHandler, buffered in messagesBeforeMatch until the match exists. When
 * fewer than two participants stay connected, the room is left using the config kept in
 * joinedRoomConfig, and if the remote side is the one that went, the local player is made the
 * winner.
 */
package com.quavolia.tennis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesCallbackStatusCodes;
import com.google.android.gms.games.RealTimeMultiplayerClient;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.OnRealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.MultiplayerSetTennisMatch;
import com.quavolia.tennis.gamemodel.PlayerConfig;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayers;
import com.quavolia.tennis.gamemodel.SetTennisMatchConfigWithPlayersEditable;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.ui.menu.MenuScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class MultiplayerService {
    private static final String TAG = "ContentValues";
    final private static int RC_SELECT_PLAYERS = 9006;
    /**
     * Request code for the waiting-room screen; onActivityResult matches the returned request code
     * against it and ignores any other.
     */
    final private static int RC_WAITING_ROOM = 9007;


    /**
     * Current match, built by startGame and set to null by quickMatch; it is null while no game
     * has started, which is why the received-message and disconnect runnables check it.
     */
    private MultiplayerSetTennisMatch tennisMatch;
    /** Messages that arrive before the match is built, kept for it; touched on the libGDX thread. */
    private final List<String> messagesBeforeMatch = new ArrayList<>();

    /**
     * This device's participant id in mRoom, resolved asynchronously in onConnectedToRoom; it
     * separates this device's own id from the opponent's when sending and when peers disconnect.
     */
    private String mMyParticipantId;
    /**
     * Set when the room connects and cleared on disconnect; startGame, sendMessage and
     * logParticipants all read it.
     */
    private Room mRoom;

    private AndroidLauncher activity;
    /**
     * Config of the current room, kept because leaving a room needs it; while it is null,
     * leaveRoom does nothing.
     */
    private RoomConfig joinedRoomConfig;


    /** Room lifecycle callbacks: created, joined, left and connected **/
    private RoomUpdateCallback roomUpdateCallback = new RoomUpdateCallback() {

        // Creating or joining opens the waiting room with 2, which matches the one-opponent
        // auto-match built in quickMatch; that waiting room sees the room connect. Failures are
        // only logged.
        @Override
        public void onRoomCreated(int statusCode, @Nullable Room room) {
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                Log.d(TAG, "Room " + room.getRoomId() + " created.");

                showWaitingRoom(room, 2);
            } else {
                Log.w(TAG, "Error creating room: " + statusCode);

            }
        }

        @Override
        public void onJoinedRoom(int statusCode, @Nullable Room room) {
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                Log.d(TAG, "Room " + room.getRoomId() + " joined.");

                showWaitingRoom(room, 2);
            } else {
                Log.w(TAG, "Error joining room: " + statusCode);

            }
        }

        @Override
        public void onLeftRoom(int statusCode, @NonNull String roomId) {
            // Only logs; mRoom is not cleared here, so logParticipants lists whatever room mRoom
            // still holds.
            Log.d(TAG, "Left room " + roomId);
            logParticipants();
        }

        @Override
        public void onRoomConnected(int statusCode, @Nullable Room room) {
            // Only logs; the game itself starts from the waiting-room result, not from this
            // callback.
            if (statusCode == GamesCallbackStatusCodes.OK && room != null) {
                Log.d(TAG, "Room " + room.getRoomId() + " connected.");

            } else {
                Log.w(TAG, "Error connecting to room: " + statusCode);

            }
        }
    };

    public MultiplayerService(AndroidLauncher activity) {
        this.activity = activity;
    }

    /** Quick match **/
    public void quickMatch() {
        // Auto-match exactly one opponent (min 1, max 1), with no exclusive role bitmask
        Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);

        RoomConfig roomConfig = RoomConfig.builder(roomUpdateCallback)
                .setOnMessageReceivedListener(messageReceivedHandler)
                .setRoomStatusUpdateCallback(mRoomStatusCallbackHandler)
                .setAutoMatchCriteria(autoMatchCriteria)
                .build();

        // Stored so that leaveRoom can later pass the same config to leave.
        joinedRoomConfig = roomConfig;
        // Reset before the new room is created, so that a match or buffered messages from an
        // earlier room cannot reach the new one.
        tennisMatch = null;
        messagesBeforeMatch.clear();

        // The room is created asynchronously; its results arrive through roomUpdateCallback and
        // mRoomStatusCallbackHandler.
        Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .create(roomConfig);
    }


    /** Room and peer status updates **/
    private RoomStatusUpdateCallback mRoomStatusCallbackHandler = new RoomStatusUpdateCallback() {

        @Override
        public void onRoomConnecting(@Nullable Room room) {
            Log.d(TAG, "Connecting to room");
        }

        @Override
        public void onRoomAutoMatching(@Nullable Room room) {
            Log.d(TAG, "Room auto matching");
        }

        @Override
        public void onPeerInvitedToRoom(@Nullable Room room, @NonNull List<String> participantIds) {
            Log.d(TAG, "Peer invited to room");
        }

        @Override
        public void onPeerDeclined(@Nullable Room room, @NonNull List<String> participantIds) {
            Log.w(TAG, "Peer declined");
            // A decline leaves the room once fewer than two participants are connected; unlike the
            // peer-left and disconnect cases, no winner is set here.
            if (shouldCancelGame(room)) {
                leaveRoom(room);
            }
        }

        @Override
        public void onPeerJoined(@Nullable Room room, @NonNull List<String> participantIds) {
            Log.d(TAG, "Peer joined");
        }

        @Override
        public void onPeerLeft(@Nullable Room room, @NonNull List<String> participantIds) {
            Log.d(TAG, "Peer left");


            // Fewer than two connected participants means the match cannot go on: the room is left
            // and, if this device is not among the leavers, the local player wins.
            if (shouldCancelGame(room)) {
                leaveRoom(room);

                setWinnerIfDisconnectedPeerNotLocalPlayer(participantIds);


            }
        }

        @Override
        public void onConnectedToRoom(@Nullable Room room) {
            Log.d(TAG, "Connected to room");
            // The room is stored first because the success listener below reads mRoom to map the
            // player id to a participant id.
            mRoom = room;
            Games.getPlayersClient(activity, GoogleSignIn.getLastSignedInAccount(activity)).getCurrentPlayerId()
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String playerId) {
                            // mMyParticipantId changes only when this lookup succeeds; until then
                            // it keeps its previous value, which is null for the first room.
                            mMyParticipantId = mRoom.getParticipantId(playerId);
                        }
                    });
        }

        @Override
        public void onDisconnectedFromRoom(@Nullable Room room) {
            Log.d(TAG, "Disconnected to room");
            // leaveRoom runs before the fields are cleared because it needs joinedRoomConfig;
            // afterwards leaveRoom and sendMessage do nothing until a new room connects.
            leaveRoom(room);
            mRoom = null;
            joinedRoomConfig = null;
        }

        @Override
        public void onPeersConnected(@Nullable Room room, @NonNull List<String> participantIds) {
            Log.d(TAG, "Peers connected");

            if (shouldStartGame(room)) {
                // The game is started from the waiting room result
            }
        }

        @Override
        public void onPeersDisconnected(@Nullable Room room, @NonNull List<String> participantIds) {
            Log.d(TAG, "Peers disconnected");

            if (shouldCancelGame(room)) {
                leaveRoom(room);

                setWinnerIfDisconnectedPeerNotLocalPlayer(participantIds);
            }
        }

        @Override
        public void onP2PConnected(@NonNull String participantId) {
            Log.d(TAG, "P2P connected");
        }

        @Override
        public void onP2PDisconnected(@NonNull String participantId) {
            Log.d(TAG, "P2P disconnected");
        }

        // Example: participantIds ["p2"] with mMyParticipantId "p1" leaves the flag false, so the
        // local player is given the win; ["p1"] means this device itself dropped, and nothing is
        // set.
        private void setWinnerIfDisconnectedPeerNotLocalPlayer(List<String> participantIds) {
            boolean localPlayerDisconnected = false;
            for (String participantDisconnected : participantIds) {
                if (participantDisconnected.equals(mMyParticipantId)) {
                    localPlayerDisconnected = true;

                }
            }
            if (!localPlayerDisconnected) {
                // Posted to the libGDX thread, where tennisMatch is built and read, so the score
                // changes and fireScoreChanged happen on that thread.
                Gdx.app.postRunnable(() -> {
                    // No match exists yet if the peer left before the game started
                    if (tennisMatch != null && !tennisMatch.getScore().getWinner().isPresent()) {
                        // A winner that already exists is kept; otherwise the local player is
                        // cached as the winner, the remote side is marked as disconnected, and the
                        // change is then fired so that score listeners see it.
                        tennisMatch.getScore().setCachedWinner(tennisMatch.getLocalTennisMatchPlayer().getPlayer());
                        tennisMatch.setRemotePlayerDisconnected();
                        tennisMatch.getScore().fireScoreChanged();
                    }
                });
            }
        }
    };


    /**
     * True once at least two participants are connected; for example, two participants with only
     * one connected count to 1, so this returns false.
     */
    boolean shouldStartGame(Room room) {
        int connectedPlayers = 0;
        for (Participant p : room.getParticipants()) {
            if (p.isConnectedToRoom()) ++connectedPlayers;
        }
        return connectedPlayers >= 2;
    }

    /**
     * Counts the same way as shouldStartGame but uses the opposite test, so for any room exactly
     * one of the two is true; each status callback that finds fewer than two connected leaves the
     * room.
     */
    boolean shouldCancelGame(Room room) {
        int connectedPlayers = 0;
        for (Participant p : room.getParticipants()) {
            if (p.isConnectedToRoom()) ++connectedPlayers;
        }
        return connectedPlayers < 2;
    }

    /**
     * maxPlayersToStartGame is passed to the waiting-room screen; its result comes back through
     * the activity under RC_WAITING_ROOM, and onActivityResult here handles that code.
     */
    private void showWaitingRoom(Room room, int maxPlayersToStartGame) {

        // show waiting room UI
        Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                .getWaitingRoomIntent(room, maxPlayersToStartGame)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        activity.startActivityForResult(intent, RC_WAITING_ROOM);
                    }
                });
    }

    protected void onActivityResult(AndroidPlatformUtils androidPlatformUtils, int reqCode, final int responseCode, Intent intentData) {
        switch (reqCode) {
            case RC_WAITING_ROOM:
                // we got the result from the "waiting room" UI.
                if (responseCode == Activity.RESULT_OK) {
                    // startGame posts its own runnable, so the match is built on a later frame and
                    // the second logParticipants call runs before the match exists.
                    Gdx.app.postRunnable(() -> {
                        logParticipants();
                        startGame(androidPlatformUtils);
                        logParticipants();
                    });
                }  else if (responseCode == Activity.RESULT_CANCELED) {
                    // Waiting room was dismissed with the back button; nothing is done here.

                } else if (responseCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
                    // player wants to leave the room.
                    leaveRoom(mRoom);
                }
                break;
        }

    }
    /**
     * Logs the name, id and status of each participant in mRoom, or a single line when there is no
     * room.
     */
    private void logParticipants() {
        if (mRoom != null) {
            for (Participant p : mRoom.getParticipants()) {
                Log.w(TAG, "Participant " + p.getDisplayName() + " " + p.getParticipantId() + " " + p.getStatus());
            }
        } else {
            Log.w("ContentValues","No room, no participants");
        }
    }

    /**
     * The parameter shadows the field, so callers choose which room to leave; nothing happens when
     * it is null or when no config is stored, as after onDisconnectedFromRoom.
     */
    private void leaveRoom(Room mRoom) {
        if (mRoom != null) {
            Log.w(TAG, "leave room: " + mRoom.getRoomId());
            if (joinedRoomConfig != null) {
                Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                        .leave(joinedRoomConfig, mRoom.getRoomId());
            }
        }
    }

    /**
     * Called from game to send json message to remote player
     */
    private void sendMessage(String json) {
        // Sends the same bytes to each participant other than this device; with no room or no ids,
        // nothing is sent and the message is dropped.
        if (mRoom != null && mRoom.getParticipantIds() != null) {
            for (String participantId : mRoom.getParticipantIds()) {
                if (!participantId.equals(mMyParticipantId)) {
                    // The text is turned into bytes with the platform default charset, the same
                    // one the receiver uses with new String; each send reports to
                    // handleMessageSentCallback as well as to the listeners below.
                    Games.getRealTimeMultiplayerClient(activity, GoogleSignIn.getLastSignedInAccount(activity))
                            .sendReliableMessage(json.getBytes(), mRoom.getRoomId(), participantId, handleMessageSentCallback)
                            .addOnCompleteListener(new OnCompleteListener<Integer>() {
                                @Override
                                public void onComplete(@NonNull Task<Integer> task) {
                                    // Runs after success and after failure alike, so a failed send
                                    // logs both this line and the error line.
                                    Log.w(TAG, "Send message completed: " + json);
                                    logParticipants();
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w(TAG, "ERROR Sending message: " + json);
                            logParticipants();
                        }
                    });
                }
            }
        }
    }

    private RealTimeMultiplayerClient.ReliableMessageSentCallback handleMessageSentCallback = new RealTimeMultiplayerClient.ReliableMessageSentCallback() {
        @Override
        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
            // Synchronized on the callback object itself, so send reports that overlap are logged
            // one at a time.
            synchronized (this) {
                Log.w(TAG, "Message sent to: " + recipientParticipantId);
                logParticipants();
            }
        }
    };

    private OnRealTimeMessageReceivedListener messageReceivedHandler = new OnRealTimeMessageReceivedListener() {
        @Override
        public void onRealTimeMessageReceived(@NonNull RealTimeMessage realTimeMessage) {
            byte[] messageBytes = realTimeMessage.getMessageData();
            // Decoded with the platform default charset, matching the encoding used in
            // sendMessage.
            final String json = new String(messageBytes);

            Log.w(TAG, "Message received: " + json);

            // Messages arrive on a Games callback thread and are handed to the match on the libGDX
            // thread, or kept until startGame builds it.
            Gdx.app.postRunnable(() -> {
                // Checked inside the runnable, on the same thread that startGame uses, so each
                // message goes either to the built match or to the buffer that startGame replays.
                if (tennisMatch != null) {
                    tennisMatch.addMessageReceived(json);
                } else {
                    messagesBeforeMatch.add(json);
                }
            });
        }
    };

    private void startGame(AndroidPlatformUtils androidPlatformUtils) {
        Gdx.app.postRunnable(() -> {
            try {
                // A fixed seed means each call starts the same random sequence, and that one
                // Random object is shared by both players and the match.
                Random random = new Random(2);

                SetTennisMatchConfigWithPlayers config = new SetTennisMatchConfigWithPlayersEditable();
                config.setLocation(LocationHelper.NEW_YORK);
                config.setSetGames(2);
                config.setTargetSets(1);
                config.setMatchDescription("Ranked Multiplayer Match");
                // Relies on at least two participants. Index 0 always becomes player 1 and index 1
                // player 2, so both sides agree on who is who when their room lists share the same
                // order, and the flag below tells the match which of the two is local.
                ArrayList<Participant> participants = mRoom.getParticipants();

                boolean localPlayerIsFirstParticipant = participants.get(0).getParticipantId().equals(mMyParticipantId);

                PlayerConfig player1Config =  config.getPlayer1Config();
                player1Config.player = PlayerHelper.createMultiplayerPlayer();

                player1Config.player.setName(participants.get(0).getDisplayName());
                player1Config.playerHuman = true;

                PlayerConfig player2Config = config.getPlayer2Config();
                player2Config.player = PlayerHelper.createMultiplayerPlayer();
                player2Config.player.setName(participants.get(1).getDisplayName());
                player2Config.playerHuman = true;

                TennisMatchPlayer player1 = new TennisMatchPlayer(random, player1Config, true);
                TennisMatchPlayer player2 = new TennisMatchPlayer(random, player2Config, false);
                TennisGame game = activity.getGame();


                // The anonymous subclass routes each outgoing message from the match through this
                // service's sendMessage to the room.
                tennisMatch = new MultiplayerSetTennisMatch(random,
                        androidPlatformUtils.getPlayerId(),
                        player1, player2,
                        config,
                        game.getTourStateMens(),
                        localPlayerIsFirstParticipant)
                {
                    private static final long serialVersionUID = -7379496427186486736L;

                    @Override
                    protected void sendMessage(String message) {
                        MultiplayerService.this.sendMessage(message);
                    }
                };

                tennisMatch.setCanShowTargetCrosshair(false);
                // Messages that arrived while the waiting room was open are replayed in arrival
                // order right after the match is built, then cleared so that none is applied
                // twice.
                for (String json : messagesBeforeMatch) {
                    tennisMatch.addMessageReceived(json);
                }
                messagesBeforeMatch.clear();

                ((MenuScreen)activity.getGame().getScreen()).setMultiplayerTennisMatchContent(tennisMatch);

            } catch (TennisAPIException e) {
                // The menu screen then gets no match content, so the room is left.
                e.printStackTrace();
                leaveRoom(mRoom);
            }
        });
    }
}
