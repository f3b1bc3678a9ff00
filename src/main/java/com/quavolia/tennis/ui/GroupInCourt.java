/*
 * Wraps one actor in a group sized to it once, at construction, and on every act moves the group
 * to the screen point its InCourtCoordinates computes from settings callers make through
 * getInCourtCoordinates.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.ui.tennismatch.CameraSource;

import org.bellevo.actors.BeelineGroup;

public class GroupInCourt extends BeelineGroup {

    private final InCourtCoordinates inCourt;

    public GroupInCourt(final Actor group, final CameraSource cameraSource, final TennisCourt tennisCourt) {
        addActor(group);
        setWidth(group.getWidth());
        setHeight(group.getHeight());
        this.inCourt = new InCourtCoordinates(cameraSource, tennisCourt);
    }

    @Override
    public void act(final float delta) {
        // always advances by a fixed step of 1/60 s
        super.act(0.016666668F);
        // Runs after super.act, so the court-derived position replaces any move made during that
        // step.
        this.inCourt.actForActor(this);
    }

    public InCourtCoordinates getInCourtCoordinates() {
        return this.inCourt;
    }
}
