// Stand-in for Google Play Games' RoomUpdateCallback (play-services-games), written for this project.
package com.google.android.gms.games.multiplayer.realtime;

/** What happens to a room this client created, joined or left. */
public abstract class RoomUpdateCallback {
    public abstract void onRoomCreated(int statusCode, Room room);

    public abstract void onJoinedRoom(int statusCode, Room room);

    public abstract void onLeftRoom(int statusCode, String roomId);

    public abstract void onRoomConnected(int statusCode, Room room);
}
