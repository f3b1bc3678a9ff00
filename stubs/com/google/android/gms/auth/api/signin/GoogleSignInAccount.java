// Stand-in for Google Play services' GoogleSignInAccount (play-services-auth), written for this
// project: an account is a player id and a display name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    /** Used by the stand-in room client, which shows this name to the other player. */
    public String getDisplayName() {
        return displayName;
    }
}
