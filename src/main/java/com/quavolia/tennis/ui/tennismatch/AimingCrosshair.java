/*
 * Draws a blinking red cross on the court where the human player's next shot is predicted to
 * bounce. Each frame, act projects the ball to the player's hit point, simulates the queued shot
 * to its first bounce, and shifts that court position into court-actor coordinates. With cheats on
 * and the crosshair otherwise hidden, it marks the last shot's original target instead. refresh
 * decides whether the group belongs on the court actor: it removes the group for AI players or
 * when shouldShowCrosshair returns false, and re-attaches it when needed.
 */
package com.quavolia.tennis.ui.tennismatch;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.TennisMatchPlayerTarget;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.Constants;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;
import org.bellevo.util.Point;

class AimingCrosshair extends BeelineGroup {
    private final TennisAssets assets;
    private final TennisMatchPlayer tennisMatchPlayer;
    private final TennisCourtActor tennisCourtActor;
    private final TennisMatch tennisMatch;
    private final BeelineActor horizontalLine;
    private final BeelineActor verticalLine;

    public AimingCrosshair(TennisAssets assets,
                           TennisMatchPlayer tennisMatchPlayer,
                           TennisCourtActor tennisCourtActor,
                           TennisMatch tennisMatch) {

        this.assets = assets;
        this.tennisMatchPlayer = tennisMatchPlayer;
        this.tennisCourtActor = tennisCourtActor;
        this.tennisMatch = tennisMatch;

        // Both arms start as zero-sized square sprites; the court actor's refreshHLine and
        // refreshVLine give them their size and placement in act.
        horizontalLine = new BeelineActor(assets.createSprite(AssetPath.SQUARE), 0, 0);
        horizontalLine.setColor(TennisAssets.RED);
        horizontalLine.setOrigin(0, 0);
        addActor(horizontalLine);

        verticalLine = new BeelineActor(assets.createSprite(AssetPath.SQUARE), 0, 0);
        verticalLine.setColor(TennisAssets.RED);
        verticalLine.setOrigin(0, 0);
        addActor(verticalLine);

        animateCrosshair(horizontalLine);
        animateCrosshair(verticalLine);

        // Refresh before we return in case it is visible
        refresh();
    }

    /**
     * Loops forever, fading alpha to 0.25 and back to 1 over 0.2 seconds each, so one blink lasts
     * 0.4 seconds.
     */
    private void animateCrosshair(Actor actor) {
        actor.addAction(forever(parallel(sequence(
                alpha(0.25f, 0.2f),
                alpha(1, 0.2f)
        ))));
    }

    @Override
    public void refresh() {
        super.refresh();

        // With cheats on, the crosshair stays attached in every case. Otherwise it is detached for
        // an AI player or when shouldShowCrosshair is false. The parent check stops the group from
        // being added twice.
        if (!Constants.CHEATS &&
                (tennisMatchPlayer.isAi() || !tennisMatch.shouldShowCrosshair(assets))) {
            remove();
        } else if (getParent() == null) {
            tennisCourtActor.addActor(AimingCrosshair.this);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // These coordinates stay null when no target is found this frame, and in that case the
        // arms keep their previous layout.
        Float x = null;
        Float y = null;

        final TennisBall activeBall = tennisMatch.getBall();
        if (tennisMatch.shouldShowCrosshair(assets)) {
            Shot shot = tennisMatchPlayer.getNextHumanShot();
            if (shot != null && activeBall.hasStarted()) {

                // only show the crosshair while the ball is coming towards the player
                if (activeBall.getCourtDeltaY() < 0 && activeBall.getCourtY() > tennisMatchPlayer.getCourtY()) {
                    final TennisMatchPlayerTarget target = tennisMatchPlayer.getTarget();

                    // Projects the ball forward to the moment it reaches the player's target
                    // position, then simulates the queued shot from there to find where it first
                    // bounces.
                    final TennisBall ballAtPlayerTarget = activeBall.getBallAtDeltaSinceHitInstant(tennisMatch, tennisMatch.getTennisCourt(), tennisMatchPlayer, target.getDeltaForBallPosition());

                    final TennisBall bounceBall = ballAtPlayerTarget.getFirstBounceAtInstant(tennisMatch.getRandom(),
                            tennisMatch, tennisMatch.getTennisCourt(), true, shot);

                    // Adding half the court width and height moves a centre-based court position
                    // to a corner-based one; e.g. court X of -2 on a court 10 wide gives 3.
                    x = bounceBall.getCourtX() + tennisMatch.getTennisCourt().getWidth() / 2;
                    y = bounceBall.getCourtY() + tennisMatch.getTennisCourt().getHeight() / 2;
                }
            }
        } else if (Constants.CHEATS && activeBall.getLastShot().isPresent()) {
            final Shot shot = activeBall.getLastShot().get();

            if (shot.getOriginalTarget().isPresent()) {
                final Point originalTarget = shot.getOriginalTarget().get();

                x = originalTarget.x + tennisMatch.getTennisCourt().getWidth() / 2;
                y = originalTarget.y + tennisMatch.getTennisCourt().getHeight() / 2;
            }
        }

        if (x != null && y != null) {
            // Each arm is half the ball's dimension thick and spans 0.05 either side of the
            // target, so the cross is 0.1 across in court units.
            final float lineWidth = activeBall.getDIMENSION() / 2;
            this.setOrigin(x, y);

            final float crossHair = 0.05f;
            // verticalLine is drawn through refreshVLine as the vertical arm, and horizontalLine
            // through refreshHLine as the horizontal arm.
            tennisCourtActor.refreshVLine(verticalLine, this, assets,
                    x,
                    y - crossHair,
                    y + crossHair,
                    lineWidth, Align.bottom);
            tennisCourtActor.refreshHLine(horizontalLine, this, assets,
                    x - crossHair,
                    x + crossHair,
                    y,
                    lineWidth, Align.bottomLeft);
        }
    }
}
