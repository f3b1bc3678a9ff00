/*
 * Turns a touch inside the controls area into the human player's next shot. setTouched records the
 * touch in group-local coordinates, and tryToAddPower raises the power one level.
 * updateNextShotForTennisMatchPlayer turns the touch's offset from the group centre into
 * horizontal and vertical angles, adds the default elevation for the current power, and stores the
 * resulting Shot on the player. reset sets the power back to SOFT and the touch point back to the
 * origin.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.google.common.collect.Sets;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.ShotPower;
import com.quavolia.tennis.gamemodel.ShotPowerUtils;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.Constants;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.util.Point;

public class ArrowGroup extends BeelineGroup {
    private static float FULL_POWER_REQUIRED_DELTA = 0.5F;

    private final TennisAssets assets;
    private final TennisMatch tennisMatch;

    private final ShotArrowActor arrowActor;

    private ShotPower power;
    private Shot shot;

    // Should be points relative to the group
    private float touchedX, touchedY;

    public ArrowGroup(final TennisAssets assets,
                      final TennisMatch tennisMatch,
                      final TennisMatchPlayer tennisMatchPlayer,
                      final TennisCourtActor tennisCourtActor,
                      final float width, final float height) {
        this.assets = assets;
        this.tennisMatch = tennisMatch;

        // Centres the arrow horizontally, with its bottom at the group's vertical middle.
        this.arrowActor = new ShotArrowActor(assets, this, tennisMatch, tennisMatchPlayer, tennisCourtActor);
        arrowActor.setPosition(width / 2 - arrowActor.getWidth() / 2, height / 2);
        addActor(arrowActor);
        setWidth(width);
        setHeight(height);

        reset();
    }

    public void reset() {
        power = ShotPower.SOFT;

        touchedX = 0;
        touchedY = 0;
    }

    Point getTouchedPoint() {
        return new Point(touchedX, touchedY);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void refresh() {
    }

    boolean tryToAddPower() {
        boolean result = false;
        // Power only goes up. Once canGoHarder reports false, the call returns false and leaves
        // the power unchanged.
        if (ShotPower.canGoHarder(power, Sets.newHashSet(ShotPower.values()))) {
            power = ShotPowerUtils.getHarder(power);
            result = true;
        }
        return result;
    }

    public ShotPower getShotPower() {
        return power;
    }

    void updateNextShotForTennisMatchPlayer(TennisMatchPlayer tennisMatchPlayer) {
        float halfActorWidth = getWidth() / 2;
        float halfActorHeight = getHeight() / 2;

        // The fraction is 1 at the left edge, 0 at the centre and -1 at the right edge; e.g. width
        // 400 and touch X 100 give (200-100)/200 = 0.5, so xAngle is half of CONTROLS_MAX_ANGLE.
        float xTouchFraction = (halfActorWidth - touchedX) / halfActorWidth;
        float xTouchFractionSignum = Math.signum(xTouchFraction);
        float xAngle = (float) (Math.abs(Math.pow(xTouchFraction, 1)) * Constants.CONTROLS_MAX_ANGLE * xTouchFractionSignum);

        float yTouchFraction = (halfActorHeight - touchedY) / halfActorHeight;
        float yTouchFractionSignum = Math.signum(yTouchFraction);
        // The vertical offset is capped at a quarter of the maximum angle, so a vertical touch
        // changes elevation more gently than a horizontal touch changes direction.
        float yAngle = (float) (Math.abs(Math.pow(yTouchFraction, 1)) * Constants.CONTROLS_MAX_ANGLE / 4 * yTouchFractionSignum);

        if (assets.isControlsInverted()) {
            xAngle = -xAngle;
            yAngle = -yAngle;
        }

        float baseYAngle;
        // A ball with zero hits means the shot is a serve, so the serve elevation for the chosen
        // power is used.
        if (tennisMatch.getBall().getHits() == 0) {
            baseYAngle = tennisMatchPlayer.getDefaultServeYAngleForShotPower(power);
        } else {
            baseYAngle = tennisMatchPlayer.getDefaultYAngleForShotPower(power);
        }

        yAngle += baseYAngle;
        boolean localAtBottom = tennisMatch.isLocalTennisMatchPlayerAtBottom();

        // When the local player is not at the bottom, the horizontal angle is negated, so the same
        // touch produces the opposite court direction from the far end.
        this.shot = new Shot(
                localAtBottom ? xAngle : -xAngle,
                yAngle,
                tennisMatchPlayer,
                getShotPower(),
                localAtBottom);

        // AimingCrosshair reads this shot back through getNextHumanShot to place its marker.
        tennisMatchPlayer.setNextHumanShot(shot);
    }

    public void setTouched(float x, float y) {
        this.touchedX = x;
        this.touchedY = y;
    }
}
