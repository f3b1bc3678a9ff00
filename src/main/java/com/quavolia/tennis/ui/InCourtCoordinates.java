/*
 * Keeps a court position, screen offsets and a reversal flag, which can be set in any order and
 * default to zero and false. On each actForActor it turns the court position into a screen point
 * and places the given actor there.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.ui.tennismatch.CameraSource;
import com.quavolia.tennis.util.TennisUtils;

import org.bellevo.util.Point;

public class InCourtCoordinates {

    private boolean reversed;

    private float xOffset;
    private float yOffset;

    private float courtX;
    private float courtY;

    private final CameraSource cameraSource;
    private final TennisCourt tennisCourt;

    /**
     * Passed into and replaced by the return value of courtToScreenForPoint on every actForActor
     * call.
     */
    private Point point;

    InCourtCoordinates(final CameraSource cameraSource, final TennisCourt tennisCourt) {
        this.cameraSource = cameraSource;
        this.tennisCourt = tennisCourt;
        this.point = new Point(0, 0);
    }

    public void setCourtPosition(final float x, final float y) {
        this.courtX = x;
        this.courtY = y;
    }

    public void setScreenOffsets(final float xOffset, final float yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public void setReversed(final boolean reversed) {
        this.reversed = reversed;
    }


    public void actForActor(final Actor actor) {
        point = TennisUtils.courtToScreenForPoint(cameraSource, tennisCourt, courtX, courtY, point);
        // Offsets are added before the sign flip, so both are negated when reversed. For example,
        // point (100, 50) with offsets (10, -5) gives (110, 45), or (-110, -45) when reversed.
        actor.setPosition((reversed ? -1 : 1) * (point.x + xOffset), (reversed ? -1 : 1) * (point.y + yOffset));
    }
}
