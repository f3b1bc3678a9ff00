/*
 * Describes where a player should run and, when tied to a predicted ball, how long the ball and
 * the player need to get there. hasReachedBallInTime and getMissedBallByDelta compare those two
 * times. The animation checks compare the ball's arrival time with the live ball's time since its
 * hit. The point is mutable so setTargetForAShot can shift it beside the ball.
 */
package com.quavolia.tennis.gamemodel;

import java.io.Serializable;

import org.bellevo.util.Point;

public class TennisMatchPlayerTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean leftShot;
    private final boolean hitAnimationNearTarget;
    private final boolean noChaseAnimationNearTarget;
    private Point point;
    private TennisBall ballAtTarget;
    private final float courtZForBallPosition;
    /**
     * Times counted from the ball's hit: when the ball reaches this spot, and when the player
     * would.
     */
    private final float deltaForBallPosition;
    private final float deltaForPlayerPosition;

    TennisMatchPlayerTarget(final Point target, final TennisBall ballAtTarget) {
        // Plain point target: both animation flags off and all times 0, so it counts as reached in
        // time unless its ball has hit the stand.
        this(false, false, target, ballAtTarget, 0, 0, 0);
    }

    TennisMatchPlayerTarget(final boolean hitAnimationNearTarget, final Point target, final TennisBall ballAtTarget,
            final float courtZForBallPosition, final float deltaForBallPosition) {
        // Chase animation is suppressed and player time is 0, so this target is reached in time
        // while its ball has not hit the stand.
        this(hitAnimationNearTarget, true, target, ballAtTarget, courtZForBallPosition, deltaForBallPosition, 0);
    }

    //Target at the position of the given ball
    TennisMatchPlayerTarget(final boolean noChaseAnimationNearTarget, final TennisBall ballAtTarget, final float deltaForPlayerPosition) {
        // Hit animation is always on; the point, height and arrival time are copied from the
        // predicted ball.
        this(true, noChaseAnimationNearTarget, new Point(ballAtTarget.getCourtX(), ballAtTarget.getCourtY()), ballAtTarget, ballAtTarget.getCourtZ(), ballAtTarget.getDeltaSinceHit(), deltaForPlayerPosition);
    }

    private TennisMatchPlayerTarget(final boolean hitAnimationNearTarget, final boolean noChaseAnimationNearTarget, final Point point, final TennisBall ballAtTarget,
            final float courtZForBallPosition, final float deltaForBallPosition, final float deltaForPlayerPosition) {
        this.hitAnimationNearTarget = hitAnimationNearTarget;
        this.noChaseAnimationNearTarget = noChaseAnimationNearTarget;
        this.point = point;
        this.ballAtTarget = ballAtTarget;
        this.courtZForBallPosition = courtZForBallPosition;
        this.deltaForBallPosition = deltaForBallPosition;
        this.deltaForPlayerPosition = deltaForPlayerPosition;
    }

    public void setLeftShot(final boolean leftShot) {
        this.leftShot = leftShot;
    }

    public void setPoint(final Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }

    boolean hasReachedBallInTime() {
        // Example: a player time of 0.8 against a ball time of 1.0 is in time, while a target
        // whose ball has hit the stand never is.
        if (ballAtTarget == null || !ballAtTarget.hasHitStand()) {
            if (deltaForPlayerPosition <= deltaForBallPosition) {
                return true;
            }
        }
        return false;
    }

    float getMissedBallByDelta() {
        // Positive means late: a player time of 1.3 against a ball time of 1.0 gives 0.3.
        return deltaForPlayerPosition - deltaForBallPosition;
    }

    public boolean shouldTriggerHitAnimation(final TennisBall ball) {
        // True from 0.2 before the ball's arrival onward, including after it, since a negative
        // remainder also passes. For example, ball time 1.0 with 0.85 elapsed leaves 0.15.
        return hitAnimationNearTarget && deltaForBallPosition - ball.getDeltaSinceHit() < 0.2f;
    }

    public boolean shouldTriggerDustAnimation(final TennisBall ball) {
        final float timeToHit = deltaForBallPosition - ball.getDeltaSinceHit();
        // Dust appears only after the first hit, when the target allows a chase animation and more
        // than 0.1 remains before the ball arrives.
        return ball.getHits() > 0 && !noChaseAnimationNearTarget && timeToHit > 0.1f;
    }

    public boolean isLeftShot() {
        return leftShot;
    }

    public float getCourtZForBallPosition() {
        return courtZForBallPosition;
    }

    public float getDeltaForBallPosition() {
        return deltaForBallPosition;
    }

    public TennisBall getBallAtTarget() {
        return ballAtTarget;
    }

}
