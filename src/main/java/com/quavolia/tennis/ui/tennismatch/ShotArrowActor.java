/*
 * Draws an aiming arrow for the player's next human shot, made of a coloured body and head over a
 * translucent black shadow set 80 below. Each act recomputes everything from the pending shot and
 * hides the group when there is none. The shot's X angle sets the shared rotation and is mirrored
 * when the local player is not at the bottom. Its Y angle, compared with a serve or rally base
 * angle, sets the length, and the coloured arrow adds a tilt from both angles so it splays away
 * from its shadow.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.Color;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.ShotPower;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.TennisUtils;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;

class ShotArrowActor extends BeelineGroup {
    private final BeelineActor arrow;
    private final BeelineActor arrowHead;
    private final BeelineActor shadow;
    private final BeelineActor shadowHead;
    private final TennisMatch tennisMatch;
    private final TennisMatchPlayer tennisMatchPlayer;
    private final TennisCourtActor tennisCourtActor;
    private final ArrowGroup arrowGroup;


    ShotArrowActor(final TennisAssets assets,
                   ArrowGroup arrowGroup,
                   final TennisMatch tennisMatch,
                   final TennisMatchPlayer tennisMatchPlayer,
                   final TennisCourtActor tennisCourtActor) {
        this.arrowGroup = arrowGroup;
        arrow = new BeelineActor(assets.createSprite(AssetPath.ARROW_BODY), 64, 0);
        arrow.setPosition(- 16, 0);
        arrowHead = new BeelineActor(assets.createSprite(AssetPath.ARROW_HEAD), 64, 64);
        arrowHead.setPosition(- 32, 0);
        shadow = new BeelineActor(assets.createSprite(AssetPath.SQUARE), 32, arrow.getHeight());
        this.tennisCourtActor = tennisCourtActor;
        shadow.setColor(Color.BLACK);
        // The shadow becomes a quarter-opaque black, and shadowHead copies this colour so both
        // shadow parts match.
        shadow.getColor().a = 0.25f;
        shadow.setY(-80);
        shadowHead = new BeelineActor(assets.createSprite(AssetPath.ARROW_HEAD), arrowHead.getWidth(), arrowHead.getHeight());
        shadowHead.setColor(shadow.getColor());
        addActor(shadow);
        addActor(shadowHead);
        addActor(arrow);
        addActor(arrowHead);
        this.tennisMatch = tennisMatch;
        this.tennisMatchPlayer = tennisMatchPlayer;
        setWidth(shadow.getWidth());
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Shot nextHumanShot = tennisMatchPlayer.getNextHumanShot();
        setVisible(nextHumanShot != null);
        if (nextHumanShot != null) {
            ShotPower shotPower = nextHumanShot.getShotPower();

            //Length
            float minHeight = TennisUtils.getAngledHeight(80, tennisCourtActor);

            //Direction
            float shotXAngle = -nextHumanShot.getXAxisAngleWithVariance() * (tennisMatch.isLocalTennisMatchPlayerAtBottom() ? 1 : -1);
            float xCos = (float) Math.cos(Math.toRadians(shotXAngle));
            float xSin = (float) Math.sin(Math.toRadians(shotXAngle));

            //Height
            float shotYAngle = -nextHumanShot.getYAxisAngleWithVariance();
            float yCos = (float) Math.cos(Math.toRadians(shotYAngle));
            float ySin = (float) Math.sin(Math.toRadians(shotYAngle));

            xCos = TennisUtils.getAngledHeight(xCos, tennisCourtActor);

            // Serves use a different base Y angle
            TennisBall ball = tennisMatch.getBall();
            // A shot counts as a serve when the ball has no hits yet, or has exactly one hit with
            // a positive court delta Y while the local player is at the bottom, or a negative one
            // while the player is at the top.
            boolean isService = ball.getHits() == 0 ||
                    (tennisMatch.isLocalTennisMatchPlayerAtBottom() && ball.getHits() == 1 && ball.getCourtDeltaY() > 0) ||
                    (!tennisMatch.isLocalTennisMatchPlayerAtBottom() && ball.getHits() == 1 && ball.getCourtDeltaY() < 0);
            final float baseYAngle;
            if (isService){
                baseYAngle = tennisMatchPlayer.getDefaultServeYAngleForShotPower(shotPower);
            } else {
                baseYAngle = tennisMatchPlayer.getDefaultYAngleForShotPower(shotPower);
            }
            // Maps the shot's Y angle against the base onto 0 to 1 across plus or minus 15
            // degrees, since -shotYAngle is the shot's own angle. Equal angles give 0.5 and 320
            // extra length (0.5 × 8 × 80), 15 below gives 0, and 15 above gives 640.
            final float yAngleDiffFromZeroFactor = (15f + (-shotYAngle - baseYAngle)) / 30f;
            final float minLength = 80;
            final float arrowAdditionalLength = yAngleDiffFromZeroFactor * 8 * minLength;
            shadow.setHeight(minHeight + arrowAdditionalLength);
            //Height of body
            arrow.setHeight(yCos * minHeight + arrowAdditionalLength);

            shadow.setOrigin(shadow.getWidth() / 2, 0);
            arrow.setOrigin(arrow.getWidth() / 2, 0);
            // The head origins sit one body length below each head, at the base of its body, so
            // heads rotate around the same pivot as their bodies and stay attached.
            arrowHead.setOrigin(arrowHead.getWidth() / 2, -arrow.getHeight());
            shadowHead.setOrigin(shadowHead.getWidth() / 2, -shadow.getHeight());

            arrowHead.setX((shadow.getWidth() / 2) - (arrowHead.getWidth() / 2));
            arrowHead.setY(arrow.getY() + arrow.getHeight());
            shadowHead.setX((shadow.getWidth() / 2) - (shadowHead.getWidth() / 2));
            shadowHead.setY(shadow.getY() + shadow.getHeight());

            arrow.setColor(shotPower.getColor());
            arrowHead.setColor(shotPower.getColor());

            // The shadow's heading comes from the vector (-xSin, -xCos), whose second component
            // was adjusted by getAngledHeight above, and the resulting angle is negated.
            float scaledAngle = (float) -TennisUtils.getAngle(0, 0, -xSin, -xCos);
            shadow.setRotation(scaledAngle);
            shadowHead.setRotation(scaledAngle);
            // The extra tilt of 60 × ySin × xSin is zero when either angle is zero, so only shots
            // that are both sideways and raised splay the arrow away from its shadow.
            float arrowAngle = scaledAngle + 60f * ySin * xSin;
            arrow.setRotation(arrowAngle);
            arrowHead.setRotation(arrowAngle);
        }
        setWidth(arrow.getWidth());
    }

    @Override
    public void refresh() {

    }
}
