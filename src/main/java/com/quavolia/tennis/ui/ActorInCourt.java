/*
 * Nine-patch actor placed through InCourtCoordinates built from the camera source and court,
 * refreshed once at creation and again every frame.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.ui.tennismatch.CameraSource;

import org.bellevo.actors.BeelineNinePatch;

public class ActorInCourt extends BeelineNinePatch {
    private final InCourtCoordinates inCourt;

    public ActorInCourt(TextButton.TextButtonStyle style, float width, float height, CameraSource cameraSource, TennisCourt tennisCourt) {
        super(style, width, height);

        inCourt = new InCourtCoordinates(cameraSource, tennisCourt);
        inCourt.actForActor(this);
    }

    @Override
    public void act(float delta) {
        // Actions advance a fixed one sixtieth of a second per call whatever the real delta, and
        // actForActor runs after them.
        super.act(0.016666668f);

        inCourt.actForActor(this);
    }

    public InCourtCoordinates getInCourtCoordinates() {
        return inCourt;
    }
}
