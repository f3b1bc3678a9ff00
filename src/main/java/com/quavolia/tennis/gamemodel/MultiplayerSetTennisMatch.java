/*
 * Runs a set between a local and a remote player over a network link by exchanging
 * MultiplayerMessage objects. Outgoing messages are queued by the constructor and by game events
 * such as serving, hitting and forfeiting, then flushed through the abstract sendMessage on the
 * next act. Incoming JSON is parsed into a received list, and act applies each message only when
 * its hit count lines up with the local rally. act also drives two countdowns, one that forfeits a
 * stalled player and one for the initial connection, and the waiting callback lets a held-back
 * remote shot be applied as soon as waiting ends.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.tours.TourState;
import com.quavolia.tennis.gateway.api.TennisAPI;
import com.quavolia.tennis.gateway.api.TennisAPIException;
import com.quavolia.tennis.gateway.api.models.TennisConfig;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bellevo.util.BeelineLogger;

public abstract class MultiplayerSetTennisMatch extends SetTennisMatch
        implements Serializable, MultiplayerSetTennisMatchListener {

    private static final long serialVersionUID = -8408412609027674312L;

    /* FIELDS */

    public static float FORFEIT_TIMEOUT = 20.0f;
    public static float CONNECTION_TIMEOUT = 8.0f;
    /**
     * Both timeouts are in seconds measured at a fixed 1/60 per act call, so 20 seconds takes 1200
     * calls and 8 seconds takes 480.
     */
    private float forfeitTimeoutRemaining = FORFEIT_TIMEOUT;
    private float connectionTimeoutRemaining = CONNECTION_TIMEOUT;

    private final String localPlayerId;
    private String remotePlayerId;
    /**
     * Counts onPlayerConnected calls, and the forfeit countdown runs only once this count reaches
     * 2.
     */
    private int connectedCount;
    /**
     * Counts every message added to either list and serves as the next message id, so sent and
     * received messages share one id sequence.
     */
    private int index;

    private float waitingTime;
    /**
     * Set by setWaitingOn and consumed once by setWaitingOff.
     */
    private Function<Void, Void> waitingFunction;

    private boolean remotePlayerDisconnected;
    private boolean remotePlayerForfeited;
    private boolean localPlayerAtBottom;

    private List<MultiplayerSetTennisMatchListener> matchListeners;
    private List<MultiplayerMessage> messagesReceived;
    private List<MultiplayerMessage> messagesToSend;

    private String roomId;


    public MultiplayerSetTennisMatch(Random random, String localPlayerId,
            TennisMatchPlayer tennisMatchPlayer1, TennisMatchPlayer tennisMatchPlayer2,
            SetTennisMatchConfigWithPlayers tennisMatchConfig, TourState tourState, boolean localPlayerAtBottom)
            throws TennisAPIException {
        super(random, tennisMatchPlayer1, tennisMatchPlayer2, tennisMatchConfig, tourState);

        this.localPlayerId = localPlayerId;
        this.localPlayerAtBottom = localPlayerAtBottom;
        matchListeners = Lists.newArrayList();
        messagesReceived = Lists.newArrayList();
        messagesToSend = Lists.newArrayList();

        // Only the bottom player creates a room id, and the top player starts with null until it
        // adopts the bottom player's id from its LoadedMessage.
        roomId = localPlayerAtBottom ? UUID.randomUUID().toString() : null;
        // Queued with id 0, after which index becomes 1, and it is sent on the first act call.
        addMessageToSend(new LoadedMessage(getNextMessageId(), this.localPlayerId, roomId));
    }

    public String getLocalPlayerId() {
        return this.localPlayerId;
    }

    public void addMultiplayerSetTennisMatchListener(MultiplayerSetTennisMatchListener lsn) {
        matchListeners.add(lsn);
    }

    public void addMessageReceived(String json) {
        MultiplayerMessage message = MultiplayerMessage.createFromJson(this, json);
        this.addMessageReceived(message);
    }

    public void addMessageReceived(MultiplayerMessage message) {
        this.messagesReceived.add(message);

        // Keeps only the five newest entries and drops the oldest whether or not it has been
        // processed, so a sixth message removes the first.
        if (this.messagesReceived.size() > 5) {
            this.messagesReceived.remove(0);
        }

        this.index++;
    }

    public void addMessageToSend(MultiplayerMessage message) {
        this.messagesToSend.add(message);

        // Same five-entry cap as the received list, so an unsent oldest message is discarded.
        if (this.messagesToSend.size() > 5) {
            this.messagesToSend.remove(0);
        }

        this.index++;
    }

    public List<MultiplayerMessage> getMessagesReceived() {
        return this.messagesReceived;
    }

    public List<MultiplayerMessage> getMessagesToSend() {
        return this.messagesToSend;
    }

    public int getNextMessageId() {
        return this.index;
    }

    @Override
    public boolean isLocalTennisMatchPlayerAtBottom() {
        return localPlayerAtBottom;
    }

    @Override
    public TennisMatchPlayer getLocalTennisMatchPlayer() {
        return this.localPlayerAtBottom ? getTennisCourt().getBottomPlayer() : getTennisCourt().getTopPlayer();
    }

    @Override
    public TennisMatchPlayer getRemoteTennisMatchPlayer() {
        return this.localPlayerAtBottom ? getTennisCourt().getTopPlayer() : getTennisCourt().getBottomPlayer();
    }

    @Override
    public void act(float timeStep) {
        super.act(timeStep);

        // Timeouts count down by a fixed frame step, not by timeStep
        float stepDelta = 1f / 60f;

        Iterator<MultiplayerMessage> it = this.messagesReceived.iterator();

        while (it.hasNext()) {
            MultiplayerMessage message = it.next();

            // Positive when the message was made further into the rally than this side has
            // reached. Shots apply at a difference of 1 and touches at 0; otherwise the message
            // stays unprocessed for a later act.
            int totalHitsDifference = message.getTotalHits() - this.getTotalHits();

            if (!message.isProcessed()) {
                if (message instanceof TouchMultiplayerMessage) {
                    if (totalHitsDifference == 0) {
                        // Only a touch from the remote server starts the ball, through the super
                        // call so that this class's local-server check is skipped.
                        if (getRemoteTennisMatchPlayer().getPlayer().equals(this.getScore().getServer()) && !getBall().hasStarted()) {
                            super.setBallStarted();
                        }
                        message.setProcessed();
                    }
                }
                else if (message instanceof ShotMultiplayerMessage) {
                    if (totalHitsDifference == 1) {
                        ShotMultiplayerMessage shotMultiplayerMessage = (ShotMultiplayerMessage) message;
                        Shot shot = shotMultiplayerMessage.getShot();
                        // Example: the remote side hits and sends a total of 5, and while this
                        // side shows 4 the difference is 1, so the shot goes to the remote player
                        // and waiting ends.
                        this.getRemoteTennisMatchPlayer().setNextHumanShot(shot);
                        this.setWaitingOff();
                        message.setProcessed();
                    }
                }
                else if (message instanceof LoadedMessage) {
                    LoadedMessage loadedMessage = (LoadedMessage) message;

                    this.remotePlayerId = loadedMessage.getPlayerId();

                    try {
                        TennisConfig config = new TennisAPI().getTennisConfig();
                        // A null room id in the message keeps the locally created one, so the
                        // bottom player's UUID ends up on both sides.
                        roomId = loadedMessage.getRoomId() != null ? loadedMessage.getRoomId() : roomId;
                        // The bottom side fills the first id and name pair and the top side fills
                        // the second, leaving the other pair null.
                        new TennisAPI().insertTennisMatch(localPlayerAtBottom ? localPlayerId : null,
                                localPlayerAtBottom ? getLocalTennisMatchPlayer().getPlayer().getName() : null,
                                !localPlayerAtBottom ? localPlayerId : null,
                                !localPlayerAtBottom ? getLocalTennisMatchPlayer().getPlayer().getName() : null,
                                config.season, roomId);
                    }
                    catch (TennisAPIException tennisAPIException) {
                        // API failures are only printed, and the connection is still counted
                        // below.
                        tennisAPIException.printStackTrace();
                    }

                    this.onPlayerConnected(loadedMessage.getPlayerId(), this.getRemoteTennisMatchPlayer().getPlayer());
                    message.setProcessed();
                }
                else if (message instanceof ForfeitMessage) {
                    this.setRemotePlayerForfeited();
                    this.forceForfeit(this.getRemoteTennisMatchPlayer());
                    message.setProcessed();
                }
                else if (message instanceof ChatMessage) {
                    this.onChatMessageReceived(this.getRemoteTennisMatchPlayer(), (ChatMessage) message);
                    message.setProcessed();
                }
                else {
                    throw new IllegalStateException();
                }
            }
        }

        Iterator<MultiplayerMessage> it2 = this.messagesToSend.iterator();

        while (it2.hasNext()) {
            MultiplayerMessage message = it2.next();

            if (!message.isProcessed()) {
                // Sent messages stay in the list marked processed, so each is sent once even
                // though the list is scanned on every call.
                String json = message.toJson();
                this.sendMessage(json);
                message.setProcessed();
            }
        }

        // Forfeit the local server who doesn't serve in time, or the remote player who doesn't respond
        boolean localUserServing = this.getBall().getHits() == 0;

        // The countdown runs while both players are connected and either the ball has no hits yet
        // or the match is waiting; otherwise it is refilled to FORFEIT_TIMEOUT.
        if (this.connectedCount == 2 && (localUserServing || this.isWaiting())) {

            forfeitTimeoutRemaining = Math.max(forfeitTimeoutRemaining - stepDelta, 0);

            boolean localTennisMatchPlayerIsServing = getScore().getServer().equals(this.getLocalTennisMatchPlayer().getPlayer());
            boolean matchHasNoWinner = !getScore().getWinner().isPresent();

            if (forfeitTimeoutRemaining == 0 && matchHasNoWinner) {
                // If the local player is the server and the ball has no hits, the local player
                // forfeits, the forfeit is also sent and the timer is refilled. If instead the
                // match is waiting, the remote player forfeits and the timer is not refilled.
                if (localTennisMatchPlayerIsServing && localUserServing) {
                    addMessageToSend(new ForfeitMessage(this.getNextMessageId()));
                    this.forceForfeit(this.getLocalTennisMatchPlayer());
                    forfeitTimeoutRemaining = FORFEIT_TIMEOUT;
                }
                else if (this.isWaiting()) {
                    this.forceForfeit(this.getRemoteTennisMatchPlayer());
                }
            }
        }
        else {
            forfeitTimeoutRemaining = FORFEIT_TIMEOUT;
        }

        // Nothing in this class refills the connection countdown, and it stops at 0.
        if (this.connectedCount < 2 && !this.hasStarted()) {
            connectionTimeoutRemaining = Math.max(connectionTimeoutRemaining - stepDelta, 0);
        }
    }

    public float getForfeitTimeoutRemaining() {
        return forfeitTimeoutRemaining;
    }

    public float getConnectionTimeoutRemaining() {
        return connectionTimeoutRemaining;
    }

    @Override
    public void setWaitingOff() {
        super.setWaitingOff();
        // The callback is cleared, then runs once after super.setWaitingOff.
        if (waitingFunction != null) {
            BeelineLogger.log(this, "setWaitingOff");
            // The callback is cleared before apply because it calls act, which can call
            // setWaitingOff again when it handles a shot. As a result, the callback runs at most
            // once per setWaitingOn.
            Function<Void, Void> function = waitingFunction;
            waitingFunction = null;
            function.apply(null);
        }
    }

    public void setWaitingOn(TennisMatchPlayer tennisMatchPlayer) {
        super.setWaitingOn();

        // The callback runs act with a zero step, so messages held back while waiting, such as the
        // remote shot, are handled straight away, and the timeouts still advance one fixed step.
        waitingFunction = input -> {
            MultiplayerSetTennisMatch.this.act(0f);
            return null;
        };
    }

    @Override
    public void setBallStarted() {
        // Only the local server may start the ball here, and the start is announced with the
        // current hit count, which the remote side matches at a difference of 0.
        if (getLocalTennisMatchPlayer().getPlayer().equals(this.getScore().getServer())) {
            this.addMessageToSend(new TouchMultiplayerMessage(this.getNextMessageId(), this.getTotalHits()));
            super.setBallStarted();
        }
    }

    @Override
    public void afterBallHit(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisMatchPlayer tennisMatchPlayer, TennisBall ball, Shot shot) {
        super.afterBallHit(tennisMatch, tennisCourt, tennisMatchPlayer, ball, shot);

        // Only shots by the local player are sent, tagged with the match's total hits as read
        // after super.afterBallHit.
        if (tennisMatchPlayer != null && tennisMatchPlayer.equals(this.getLocalTennisMatchPlayer())) {
            this.addMessageToSend(new ShotMultiplayerMessage(this.getNextMessageId(), shot, tennisMatch.getTotalHits()));
        }
    }

    public void setRemotePlayerDisconnected() {
        this.remotePlayerDisconnected = true;
    }

    public boolean isRemotePlayerDisconnected() {
        return this.remotePlayerDisconnected;
    }

    public void setRemotePlayerForfeited() {
        this.remotePlayerForfeited = true;
    }

    public boolean isRemotePlayerForfeited() {
        return remotePlayerForfeited;
    }

    @Override
    public void afterForfeit() {
        // Each forfeit reported through afterForfeit also queues a ForfeitMessage for the remote
        // client.
        this.addMessageToSend(new ForfeitMessage(this.getNextMessageId()));
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRemotePlayerId() {
        return remotePlayerId;
    }

    @Override
    public void onPlayerConnected(String playerId, Player player) {
        for (MultiplayerSetTennisMatchListener lsn : this.matchListeners) {
            lsn.onPlayerConnected(playerId, player);
        }

        this.connectedCount++;
    }

    @Override
    public void onChatMessageReceived(TennisMatchPlayer tennisMatchPlayer, ChatMessage message) {
        for (MultiplayerSetTennisMatchListener lsn : this.matchListeners) {
            lsn.onChatMessageReceived(tennisMatchPlayer, message);
        }
    }

    /* ABSTRACT METHODS */
    protected abstract void sendMessage(String message);

}
