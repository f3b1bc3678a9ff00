// Stand-in for Google Play services' GoogleSignIn (play-services-auth), written for this project:
// keeps the last signed-in account in memory.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleSignIn {
    /** The account each activity signed in with, by {@link #key}. */
    private static final Map<String, GoogleSignInAccount> accounts = new ConcurrentHashMap<>();
    private static volatile GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    /**
     * The account that last signed in through this context, else the last one signed in at all;
     * null before any sign-in succeeded.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        GoogleSignInAccount account = accounts.get(key(context));
        return account != null ? account : lastAccount;
    }

    /**
     * Stand-in only, behind {@code Auth.GoogleSignInApi}: reads the account that
     * {@link GoogleSignInClient#getSignInIntent} put in the intent and signs it in. A null intent
     * or one without an account is a cancelled sign-in.
     */
    public static GoogleSignInResult signInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignInClient.EXTRA_ID);
        if (id == null) {
            return new GoogleSignInResult(null, new Status(1, "Sign-in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(GoogleSignInClient.EXTRA_NAME));
        String signedInFor = data.getStringExtra(GoogleSignInClient.EXTRA_FOR);
        if (signedInFor != null) {
            accounts.put(signedInFor, account);
        }
        lastAccount = account;
        return new GoogleSignInResult(account, new Status(0, null));
    }

    static String key(Context context) {
        return context == null ? "" : context.getClass().getName() + "@" + System.identityHashCode(context);
    }
}
