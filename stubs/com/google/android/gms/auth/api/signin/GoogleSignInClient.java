// Stand-in for Google Play services' GoogleSignInClient (play-services-auth), written for this
// project: the sign-in "screen" is an intent that already carries the account, so whoever answers
// it with RESULT_OK and the same intent signs that account in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    /** Action of the sign-in intent. */
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.standin.SIGN_IN";
    static final String EXTRA_ID = "account_id";
    static final String EXTRA_NAME = "account_name";
    /** Which activity asked, so that two game instances in one process can be two players. */
    static final String EXTRA_FOR = "signed_in_for";

    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * The intent names the account that signs in: its id is the system property
     * {@code tennis.player.id} (default "player1") and its name {@code tennis.player.name}
     * (default "Player 1").
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_ID, System.getProperty("tennis.player.id", "player1"));
        intent.putExtra(EXTRA_NAME, System.getProperty("tennis.player.name", "Player 1"));
        intent.putExtra(EXTRA_FOR, GoogleSignIn.key(activity));
        return intent;
    }
}
