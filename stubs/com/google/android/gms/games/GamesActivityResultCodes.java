// Stand-in for Google Play Games' GamesActivityResultCodes (play-services-games), written for this project.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    /** The player chose to leave the room from the waiting room screen. */
    public static final int RESULT_LEFT_ROOM = 10005;

    private GamesActivityResultCodes() {
    }
}
