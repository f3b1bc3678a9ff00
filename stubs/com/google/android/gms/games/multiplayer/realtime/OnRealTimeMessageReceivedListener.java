// Stand-in for Google Play Games' OnRealTimeMessageReceivedListener (play-services-games), written for this project.
package com.google.android.gms.games.multiplayer.realtime;

public interface OnRealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
