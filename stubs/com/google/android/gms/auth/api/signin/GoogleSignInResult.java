// Stand-in for Google Play services' GoogleSignInResult (play-services-auth), written for this project.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** A sign-in outcome: the account on success, otherwise null, with a status. */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }
}
