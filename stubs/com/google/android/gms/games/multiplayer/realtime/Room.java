// Stand-in for Google Play Games' Room (play-services-games), written for this project.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/** A real-time room as one client sees it, in the order players entered it. */
public interface Room {
    String getRoomId();

    ArrayList<Participant> getParticipants();

    ArrayList<String> getParticipantIds();

    /** The participant id of the player in this room, or null. */
    String getParticipantId(String playerId);
}
