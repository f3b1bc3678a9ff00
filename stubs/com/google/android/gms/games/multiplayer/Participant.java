// Stand-in for Google Play Games' Participant (play-services-games), written for this project.
package com.google.android.gms.games.multiplayer;

/** One player in a room. */
public interface Participant {
    boolean isConnectedToRoom();

    String getDisplayName();

    String getParticipantId();

    int getStatus();
}
