// Stand-in for Google Play services' OnFailureListener (play-services-tasks), written for this project.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
