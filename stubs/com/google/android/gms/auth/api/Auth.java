// Stand-in for Google Play services' Auth entry point (play-services-auth), written for this
// project: only the sign-in API that reads a sign-in result.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = GoogleSignIn::signInResultFromIntent;

    private Auth() {
    }
}
