// Stand-in for Google Play services' OnSuccessListener (play-services-tasks), written for this project.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
