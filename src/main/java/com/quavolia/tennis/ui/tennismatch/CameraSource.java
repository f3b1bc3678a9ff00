/*
 * Supplies a camera's court position, direction and court angle offset.
 */
package com.quavolia.tennis.ui.tennismatch;

import org.bellevo.util.Point;

public interface CameraSource {
    float getCourtAngleOffset();

    int getCameraDirection();

    Point getCameraCourtPosition();
}
