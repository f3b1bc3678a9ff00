// Stand-in for Google Play Games' RoomConfig (play-services-games), written for this project: the
// game only builds auto-match configs; the getters are read by the stand-in room client.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public final class RoomConfig {
    private static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    private static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
    private static final String EXTRA_EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";

    private final RoomUpdateCallback roomUpdateCallback;
    private final OnRealTimeMessageReceivedListener messageReceivedListener;
    private final RoomStatusUpdateCallback roomStatusUpdateCallback;
    private final Bundle autoMatchCriteria;

    private RoomConfig(Builder builder) {
        roomUpdateCallback = builder.roomUpdateCallback;
        messageReceivedListener = builder.messageReceivedListener;
        roomStatusUpdateCallback = builder.roomStatusUpdateCallback;
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    /** Criteria to be matched with between min and max other players, not counting oneself. */
    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong(EXTRA_EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return criteria;
    }

    public static Builder builder(RoomUpdateCallback roomUpdateCallback) {
        return new Builder(roomUpdateCallback);
    }

    public RoomUpdateCallback getRoomUpdateCallback() {
        return roomUpdateCallback;
    }

    public OnRealTimeMessageReceivedListener getOnMessageReceivedListener() {
        return messageReceivedListener;
    }

    public RoomStatusUpdateCallback getRoomStatusUpdateCallback() {
        return roomStatusUpdateCallback;
    }

    /** Null when the config is not an auto-match. */
    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    /**
     * This builder only sets the message listener, the status callback and auto-match criteria;
     * the library's builder also takes an invitation to accept, players to invite and a variant,
     * which this stub lacks.
     */
    public static final class Builder {
        private final RoomUpdateCallback roomUpdateCallback;
        private OnRealTimeMessageReceivedListener messageReceivedListener;
        private RoomStatusUpdateCallback roomStatusUpdateCallback;
        private Bundle autoMatchCriteria;

        private Builder(RoomUpdateCallback roomUpdateCallback) {
            this.roomUpdateCallback = roomUpdateCallback;
        }

        public Builder setOnMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
            messageReceivedListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateCallback(RoomStatusUpdateCallback callback) {
            roomStatusUpdateCallback = callback;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
