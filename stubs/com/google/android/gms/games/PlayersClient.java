// Stand-in for Google Play Games' PlayersClient (play-services-games), written for this project.
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /** The signed-in account's id, which is also its player id here. */
    public Task<String> getCurrentPlayerId() {
        Task<String> task = new Task<>();
        if (account != null) {
            task.setResult(account.getId());
        } else {
            task.setException(new IllegalStateException("Not signed in"));
        }
        return task;
    }
}
