/*
 * Draws the ball each frame: act(delta, courtActor) maps the ball's court position to the screen,
 * scales the ball and shadow for perspective, and raises the ball by its height. It also moves the
 * trail and hit particle effects to the ball's centre, and leaves a fading mark on each new
 * bounce. afterBallHit tints the trail with the shot power's colour, restarts it and fires the hit
 * effects in rotation, logging the power of human shots.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.BallHitListener;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.ActorInCourt;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.util.List;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.actors.ParticleEffectActor;
import org.bellevo.actors.VisibleActor;
import org.bellevo.actors.VisibleModel;
import org.bellevo.util.Point;

public class TennisBallActorGroup extends BeelineGroup implements VisibleActor, BallHitListener {

	/**
	 * Handed back to courtToScreenForPoint each frame and replaced by its result.
	 */
	private Point point;

	private final TennisAssets tennisAssets;
	private final TennisGame tennisGame;
	private final TennisCourtActor tennisCourtActor;

	private final List<ParticleEffectActor> hitEffectActors;

	private final TextButton.TextButtonStyle bigBallActorStyle;
	private final BeelineNinePatch shadowActor;
	private final BeelineNinePatch ballActor;

	private final ParticleEffect trailEffect;
	private final ParticleEffectActor trailEffectActor;

	private final TennisBall ball;

	private final float ballDimensionScaledToCourt;

	/**
	 * Advances once per hit emitter started; taken modulo the number of hit effects, it picks the
	 * effect to fire next.
	 */
	private int effectStartedCounter;

	private final CameraSource cameraSource;

	private final TennisCourt tennisCourt;

	/**
	 * Bounce count seen at the previous frame, so a mark is left only when the count rises.
	 */
	private int lastBounces = 0;

	/**
	 * Scratch vectors, zeroed before each stage-coordinate conversion.
	 */
	private Vector2 ballStageCoords;
	private Vector2 courtStageCoords;

	/**
	 * 
	 * @param tennisGame
	 *            Only used for analytics
	 */
	public TennisBallActorGroup(TennisAssets tennisAssets, TennisGame tennisGame, TennisCourtActor tennisCourtActor, CameraSource cameraSource, TennisMatch tennisMatch, TennisCourt tennisCourt, TennisBall ball) {
		this.tennisAssets = tennisAssets;
		this.tennisGame = tennisGame;
		this.tennisCourtActor = tennisCourtActor;
		this.cameraSource = cameraSource;
		this.tennisCourt = tennisCourt;
		this.ball = ball;

		point = new Point(0f, 0f);

		ballDimensionScaledToCourt = ball.getDIMENSION() * Constants.COURT_SCALE;

		hitEffectActors = Lists.newArrayList();

		ballStageCoords = new Vector2();
		courtStageCoords = new Vector2();

		bigBallActorStyle = tennisAssets.createNinePatchStyle(AssetPath.BIGBALL);
		shadowActor = new BeelineNinePatch(tennisAssets.createNinePatchStyle(AssetPath.BIGBALL), 0, 0);
		shadowActor.setColor(Color.BLACK);
		shadowActor.getColor().a = 0.5f;
		shadowActor.setOrigin(shadowActor.getWidth() / 2, shadowActor.getHeight() / 2);

		addActor(shadowActor);

		// Added last, so the ball draws over its shadow and the particles.
		ballActor = new BeelineNinePatch(tennisAssets.createNinePatchStyle(AssetPath.BIGBALL), ballDimensionScaledToCourt, ballDimensionScaledToCourt);
		ballActor.setColor(TennisAssets.YELLOW);

		{
			trailEffect = new ParticleEffect();
			// The trail starts far off at (1000, 1000) until the first act moves it.
			trailEffect.load(Gdx.files.internal("particles/ball"), tennisAssets.getTextureAtlas());
			trailEffect.start();
			trailEffectActor = new ParticleEffectActor(trailEffect);
		}

		{
			BeelineGroup particleGroup = new BeelineGroup();
			addActor(particleGroup);
			// Two hit effects take turns, so a new hit can start while the previous burst is still
			// playing.
			for (int i = 0; i < 2; i++) {
				ParticleEffect particleEffect = new ParticleEffect();
				particleEffect.load(Gdx.files.internal("particles/hit"), tennisAssets.getTextureAtlas());
				particleEffect.start();
				ParticleEffectActor particleEffectActor = new ParticleEffectActor(particleEffect);
				hitEffectActors.add(particleEffectActor);
				particleGroup.addActor(particleEffectActor);
			}

			particleGroup.addActor(trailEffectActor);
			trailEffectActor.setPosition(1000, 1000);
		}

		addActor(ballActor);
	}

	public void act(float delta, TennisCourtActor courtActor) {
		point = TennisUtils.courtToScreenForPoint(cameraSource, tennisCourt, ball.getCourtX(), ball.getCourtY(), point);

		setPosition(point.x, point.y);

		float perspectiveFactor = TennisUtils.getPerspectiveFactorForY(tennisCourt, ball.getCourtY());

		float perspectiveFactorBallScale = 1f * perspectiveFactor;

		// The shadow grows with the ball's height: z = 2 gives a scale of 1.5.
		float shadowScale = 1 + ball.getCourtZ() / 4;

		{
			float scaledDimension = ballDimensionScaledToCourt * perspectiveFactorBallScale;

			ballActor.setWidth(scaledDimension);
			ballActor.setHeight(scaledDimension);
			// Centres the ball on the group's origin and lifts it by its angled height scaled to
			// the court.
			ballActor.setPosition(-ballActor.getWidth() / 2, -ballActor.getHeight() / 2 + TennisUtils.getAngledZHeight(ball.getCourtZ(), courtActor) * Constants.COURT_SCALE);
		}
		//place all particle effects at the centre of the ball

		{
			// Stage positions of the ball's bottom-left corner and of the court's origin.
			ballStageCoords.x = 0;
			ballStageCoords.y = 0;
			ballActor.localToStageCoordinates(ballStageCoords);

			courtStageCoords.x = 0;
			courtStageCoords.y = 0;
			tennisCourtActor.localToStageCoordinates(courtStageCoords);

			final float newPositionX;
			final float newPositionY;

			float scale = tennisCourtActor.getScaleX();
			// When the court is scaled, the ball centre is taken relative to the court's stage
			// origin and divided by the scale. Example: centre at stage x 300, court at 100 and
			// scale 2 give 100.
			if (scale != 1) {
				float adjustedLocationX = ballStageCoords.x + ballActor.getWidth() / 2 - courtStageCoords.x;
				float adjustedLocationY = ballStageCoords.y + ballActor.getHeight() / 2 - courtStageCoords.y;

				newPositionX = adjustedLocationX / scale;
				newPositionY = adjustedLocationY / scale;
			} else {
				newPositionX = ballStageCoords.x + ballActor.getWidth() / 2;
				newPositionY = ballStageCoords.y + ballActor.getHeight() / 2;
			}

			//newPosition is AFTER scaling factored out
			for (ParticleEffectActor particleEffectActor : hitEffectActors) {
				particleEffectActor.getParticleEffect().setPosition(newPositionX, newPositionY);
			}

			float cameraOffsetXInPixels = courtActor.getCameraCourtPosition().x * Constants.COURT_SCALE;
			trailEffectActor.setXOffset(cameraOffsetXInPixels);
			trailEffectActor.setPosition(newPositionX, newPositionY);
		}

		shadowActor.setWidth(ballDimensionScaledToCourt * shadowScale * perspectiveFactorBallScale);
		// The shadow's height is flattened by the court angle, so it reads as lying on the ground.
		shadowActor.setHeight(TennisUtils.getAngledHeight(ballDimensionScaledToCourt, courtActor) * shadowScale * perspectiveFactorBallScale);
		shadowActor.setPosition(-shadowActor.getWidth() / 2, -shadowActor.getHeight() / 2);

		// Only a bounce with vertical speed above 0.5 leaves a mark; slow bounces do not.
		if (ball.getBounces() > lastBounces && Math.abs(ball.getCourtDeltaZ()) > .5f) {
			//Bouncing
			ActorInCourt actor = new ActorInCourt(bigBallActorStyle, 0, 0, cameraSource, tennisCourt);

			actor.setWidth(shadowActor.getWidth());
			actor.setHeight(shadowActor.getHeight());
			actor.getInCourtCoordinates().setCourtPosition(ball.getCourtX(), ball.getCourtY());
			actor.getInCourtCoordinates().setScreenOffsets(-actor.getWidth() / 2, -actor.getHeight() / 2);
			actor.setColor(Color.BLACK);
			actor.getColor().a = 0.25f;

			// The mark starts at 0.25 alpha, fades over 1 s with pow4In and is then removed. It
			// lives in the court actor, so it stays at the bounce point.
			actor.addAction(Actions.sequence(Actions.fadeOut(1, Interpolation.pow4In), Actions.removeActor()));

			courtActor.addActor(actor);
		}
		// Updated every frame, so each bounce is counted once.
		lastBounces = ball.getBounces();
	}

	@Override
	public void refresh() {
	}

	@Override
	public VisibleModel getModel() {
		return ball;
	}

	@Override
	public void afterBallHit(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisMatchPlayer tennisMatchPlayer, TennisBall ball, Shot shot) {
		// A null shot leaves every effect untouched.
		if (shot != null) {
			Color color = shot.getShotPower().getColor();

			for (ParticleEmitter particleEmitter : trailEffect.getEmitters()) {
				particleEmitter.getLife().setHigh(shot.getShotPower().getLifeHigh());
				particleEmitter.getTint().setColors(new float[] { color.r, color.g, color.b });
				particleEmitter.reset();
				particleEmitter.start();
			}

			ParticleEffectActor actor = hitEffectActors.get(effectStartedCounter % hitEffectActors.size());
			for (ParticleEmitter particleEmitter : actor.getParticleEffect().getEmitters()) {
				particleEmitter.getEmission().setHigh(shot.getShotPower().getEmissionHighForHitParticles());
				particleEmitter.getTint().setColors(new float[] { color.r, color.g, color.b });
				particleEmitter.reset();
				particleEmitter.start();

				effectStartedCounter++;
			}

			// Only shots by a non-AI player are logged, with the power's name.
			if (tennisMatchPlayer != null && !tennisMatchPlayer.isAi()) {
				tennisGame.getPlatformUtils().logEvent("BallHitPower", shot.getShotPower().name());
			}
		}

	}

}
