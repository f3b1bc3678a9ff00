/*
 * Draws one match player in the scene and plays shot sounds for that player's hits. It wraps a
 * PlayerActor and, on each act(delta, courtActor) call, places it from the model's court
 * coordinates, scales it for perspective and picks an animation from the player's target and
 * movement. It also drives a dust and trail particle effect. The constructor adds that effect to
 * the court actor rather than to this group, so its position is worked out in court-actor space.
 * As a ball-hit listener it plays the shot's sound only for this player's own hits.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.quavolia.tennis.gamemodel.BallHitListener;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.gamemodel.TennisMatchPlayerTarget;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.PlayerActorPart.PlayerActorAnimation;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.actors.ParticleEffectActor;
import org.bellevo.util.Point;

public class TennisMatchPlayerActor extends BeelineGroup implements BallHitListener {

    private final TennisAssets assets;
    private final TennisCourtActor tennisCourtActor;
    private final TennisMatchScreenContent tennisMatchScreenContent;

    private final TennisMatch tennisMatch;
    private final TennisCourt tennisCourt;
    private final TennisMatchPlayer tennisMatchPlayer;

    /**
     * Passed back into courtToScreenForPoint each frame and replaced by the value it returns.
     */
    private Point point;

    private final ParticleEffect playerTrailEffect;
    private final ParticleEffectActor playerTrailEffectActor;
  
    private final PlayerActor playerActor;

    /**
     * Scratch vectors. Both are reset to 0,0 before each localToStageCoordinates call, because
     * that call writes its result into them.
     */
    private Vector2 playerActorCoords;
    private Vector2 courtActorCoords;

    private boolean trailIsOn;
  
    private boolean frontView;

    public TennisMatchPlayerActor(TennisAssets assets,
            TennisCourtActor tennisCourtActor,
            TennisMatchScreenContent tennisMatchScreenContent,
            TennisMatch tennisMatch,
            TennisCourt tennisCourt,
            TennisMatchPlayer tennisMatchPlayer) {

        this.assets = assets;
        this.tennisCourtActor = tennisCourtActor;
        this.tennisMatchScreenContent = tennisMatchScreenContent;
        this.tennisMatch = tennisMatch;
        this.tennisCourt = tennisCourt;
        this.tennisMatchPlayer = tennisMatchPlayer;

        this.point = new Point(0, 0);

        // Load the particle effect and give it its own copies of the emitters
        this.playerTrailEffect = new ParticleEffect();
        playerTrailEffect.load(Gdx.files.internal("particles/dust"), assets.getTextureAtlas());
        // The emitter list is copied before clearing, so the loop walks the loaded emitters while
        // the effect's own array is refilled with copies.
        Array<ParticleEmitter> emitters = new Array<ParticleEmitter>(playerTrailEffect.getEmitters());
        playerTrailEffect.getEmitters().clear();
        for (ParticleEmitter emitter : emitters) {
            playerTrailEffect.getEmitters().add(new ParticleEmitter(emitter));
        }

        this.playerTrailEffectActor = new ParticleEffectActor(playerTrailEffect);
        this.playerTrailEffectActor.getColor().a = 0.2f;
        // Because the effect is a child of the court actor, the particle position set in act must
        // be in court-local coordinates.
        tennisCourtActor.addActor(playerTrailEffectActor);

        for (ParticleEmitter pe : playerTrailEffect.getEmitters()) {
            Color c = Color.WHITE;
            // Replaces each emitter's tint with a single white colour.
            pe.getTint().setColors(new float[] { c.r, c.g, c.b });
        }


        // A player not at the bottom faces the viewer, and camera direction -1 flips this. For
        // example, a bottom player seen with direction -1 gets the front view.
        frontView = !getTennisMatchPlayer().isBottomPlayer();
        if (tennisCourtActor.getCameraDirection() == -1) frontView = !frontView;
        this.playerActor = new PlayerActor(assets, tennisMatch.getRandom(), tennisMatchPlayer.getPlayer(), frontView);

        addActor(this.playerActor);

        this.playerActorCoords = new com.badlogic.gdx.math.Vector2();
        this.courtActorCoords = new com.badlogic.gdx.math.Vector2();
    }

    public TennisMatchPlayer getTennisMatchPlayer() {
        return tennisMatchPlayer;
    }

    public void showPlayerLabel() {
        boolean ai = this.tennisMatchPlayer.isAi();
        final BeelineNinePatch actor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE), 400, 80, ai ? "COMPUTER" : "PLAYER 1");
        // Centres the label horizontally above the player's head.
        actor.setPosition(playerActor.getWidth() / 2, playerActor.getHeight(), Align.bottom);
        actor.setColor(Color.BLACK);
        actor.getStyle().fontColor = ai ? com.badlogic.gdx.graphics.Color.WHITE : TennisAssets.YELLOW;
        // The label rises 80 units while it fades over 3 seconds, then removes itself.
        actor.addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.moveBy(0, 80, 3),
                                Actions.fadeOut(3)
                        ),
                        Actions.removeActor()
                )
        );

        addActor(actor);
    }

    public void act(float delta, TennisCourtActor courtActor) {

        // courtX and courtY include the camera's court offset. courtY is also shifted by half the
        // court height before it feeds the perspective scale. courtX is compared with the
        // camera-shifted target X below.
        float courtX = tennisMatchPlayer.getCourtX() + tennisCourtActor.getCameraCourtPosition().x;
        float courtY = tennisMatchPlayer.getCourtY() + tennisCourt.getHeight() / 2 + tennisCourtActor.getCameraCourtPosition().y;
        // The origin is at the bottom centre so that scaling keeps the feet in place.
        playerActor.setOrigin(playerActor.getWidth() / 2, 0);
        float perspectiveX = TennisUtils.getPerspectiveFactorForX(tennisCourt, courtY);
        playerActor.setScale(perspectiveX);

        // The screen point comes from the raw court coordinates. The group is then shifted so the
        // player's horizontal centre lands on it.
        this.point = TennisUtils.courtToScreenForPoint(courtActor, tennisCourt, tennisMatchPlayer.getCourtX(), tennisMatchPlayer.getCourtY(), this.point);
        this.setPosition(point.x - playerActor.getWidth() / 2, point.y);

        boolean cameraFront = courtActor.getCameraDirection() == 1;

        TennisMatchPlayerTarget target = tennisMatchPlayer.getTarget();
        // Animation priority is: a hit swing first, then a standing pose when close to the target,
        // then running left or right.
        if (target.shouldTriggerHitAnimation(tennisMatch.getBall())) {
            // A smash is chosen when the ball's height at contact reaches SMASH_ANIMATION_HEIGHT.
            // The left and right variants swap when the camera direction is not 1.
            if (target.getCourtZForBallPosition() >= Constants.SMASH_ANIMATION_HEIGHT) {
                playerActor.setAnimation(target.isLeftShot() 
                    ? (cameraFront ? PlayerActorAnimation.BACK_HIT_LEFT_SMASH : PlayerActorAnimation.BACK_HIT_RIGHT_SMASH) 
                    : (cameraFront ? PlayerActorAnimation.BACK_HIT_RIGHT_SMASH : PlayerActorAnimation.BACK_HIT_LEFT_SMASH));
            } else {
                playerActor.setAnimation(target.isLeftShot() 
                    ? (cameraFront ? PlayerActorAnimation.BACK_HIT_LEFT : PlayerActorAnimation.BACK_HIT_RIGHT) 
                    : (cameraFront ? PlayerActorAnimation.BACK_HIT_RIGHT : PlayerActorAnimation.BACK_HIT_LEFT));
            }
        } else if (tennisMatchPlayer.isCloseToTarget()) {
            playerActor.setAnimation(frontView ? PlayerActorAnimation.FRONT : PlayerActorAnimation.BACK);
        } else {
            // Runs toward the target. The facing is mirrored when the camera looks from the other
            // end.
            if (tennisMatchPlayer.getTargetX() + tennisCourtActor.getCameraCourtPosition().x > courtX) {
                playerActor.setAnimation(cameraFront ? PlayerActorAnimation.RIGHT : PlayerActorAnimation.LEFT);
            } else {
                playerActor.setAnimation(cameraFront ? PlayerActorAnimation.LEFT : PlayerActorAnimation.RIGHT);
            }
        }

        for (ParticleEmitter pe : playerTrailEffect.getEmitters()) {
            if ((target.shouldTriggerDustAnimation(tennisMatch.getBall()))) {
                // The dust emitter restarts only after its burst completes, so a trigger held over
                // many frames does not restart it mid-burst.
                if (pe.getName().equals("dust") && pe.isComplete()) {
                    pe.start();
                }
                if (pe.getName().equals("trail") && !trailIsOn) {
                    trailIsOn = true;
                }
            } else {
                trailIsOn = false;
            }
        }


        playerActorCoords.x = 0;
        playerActorCoords.y = 0;
        playerActor.localToStageCoordinates(playerActorCoords);
        courtActorCoords.x = 0;
        courtActorCoords.y = 0;
        tennisCourtActor.localToStageCoordinates(courtActorCoords);

        float particleX;
        float particleY;

        float courtScaleX = tennisCourtActor.getScaleX();
        // When the court is scaled, the player's offset from the court origin is divided by the
        // scale. For example, a player at stage x 500 with width 100 and a court at x 100 with
        // scale 2 gives (500 + 50 - 100) / 2 = 225. The X scale is applied to Y as well.
        if (courtScaleX != 1) {
            particleX = (playerActorCoords.x + playerActor.getWidth()/2 - courtActorCoords.x) / courtScaleX;
            particleY = (playerActorCoords.y - courtActorCoords.y) / courtScaleX;
        } else {
            particleX = playerActorCoords.x + playerActor.getWidth()/2;
            particleY = playerActorCoords.y;
        }

        // Shift the trail by the camera's horizontal offset at the player's depth
        float cameraX = (courtActor.getCameraCourtPosition().x * Constants.COURT_SCALE) * TennisUtils.getPerspectiveFactorForX(tennisCourt, tennisMatchPlayer.getCourtY());

        playerTrailEffectActor.setXOffset(cameraX);
        playerTrailEffectActor.setPosition(particleX, particleY);
    }

    public PlayerActor getPlayerActor() {
        return playerActor;
    }

    @Override
    public void afterBallHit(TennisMatch tennisMatch,
            TennisCourt tennisCourt,
            TennisMatchPlayer hittingPlayer,
            TennisBall ball,
            Shot shot) {
        // Plays a sound only for this player's own hits with a non-null shot, and only when the
        // screen allows sound. The sound asset depends on the shot's power.
        if (this.tennisMatchPlayer.equals(hittingPlayer) && shot != null && tennisMatchScreenContent.shouldPlaySound()) {
            assets.playSound(shot.getShotPower().getShotSoundAssetPath());
        }
    }
}
