// Stand-in for Google Play services' GoogleSignInApi (play-services-auth), written for this project.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    /** Reads the result that the sign-in screen returned; a success signs the account in. */
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
