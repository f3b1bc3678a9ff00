// Stand-in for Google Play Games' RealTimeMessage (play-services-games), written for this project.
package com.google.android.gms.games.multiplayer.realtime;

/** A message that another participant sent. */
public final class RealTimeMessage {
    private final byte[] messageData;

    public RealTimeMessage(byte[] messageData) {
        this.messageData = messageData;
    }

    public byte[] getMessageData() {
        return messageData;
    }
}
