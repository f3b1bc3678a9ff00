/*
 * Lets the local player aim and power their next shot by touch while the ball travels toward them.
 * A touch down centres the control on the touch, and dragging moves a marker whose clamped
 * position is handed to ArrowGroup, which writes the player's next shot. Tapping the marker
 * without moving it asks ArrowGroup for more power. The two flags below carry state between the
 * touchDown, dragStart, drag and dragEnd calls that an outside listener makes. After each hit,
 * afterBallHit either resets the control for a new shot or fades it away.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.quavolia.tennis.gamemodel.BallHitListener;
import com.quavolia.tennis.gamemodel.Shot;
import com.quavolia.tennis.gamemodel.ShotPower;
import com.quavolia.tennis.gamemodel.TennisBall;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TennisMatchPlayer;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineLabel;
import org.bellevo.actors.BeelineNinePatch;
import org.bellevo.util.BeelineLogger;
import org.bellevo.util.Point;

/**
 * Draws the control for setting up the next shot.
 */
class ShotControlActor extends BeelineGroup implements BallHitListener {

	/**
	 * Drag listener that drives this control: reset shrinks its tap square to 1, and dragEnd
	 * widens it to 20, so after a drag small movements count as taps rather than a new drag.
	 */
	private final DragListener listener;

	private final TennisMatch tennisMatch;
	private final TennisMatchPlayer tennisMatchPlayer;

	private final TouchActor touchActor;

	private final ArrowGroup arrowGroup;

	/**
	 * Set by the first touch down on an incoming ball so later touch downs keep the control where
	 * it is; only reset clears it.
	 */
	private boolean angleActorShown;

	/**
	 * Whether the ball was heading to the human at the last touch down; drags steer the shot only
	 * if this and the current direction both hold, so a touch begun while the ball was going away
	 * stays inert.
	 */
	private boolean onTouchdownBallHeadedTowardsHuman;

	/**
	 * 
	 * @param tennisMatchPlayer
	 *            User player playing the shot
	 */
	ShotControlActor(TennisAssets tennisAssets, float totalScreenWidth, TennisMatch tennisMatch, DragListener listener,
			TennisMatchPlayer tennisMatchPlayer, TennisCourtActor tennisCourtActor) {
		this.tennisMatch = tennisMatch;
		this.listener = listener;
		this.tennisMatchPlayer = tennisMatchPlayer;

		// A tap on the marker adds power only while the ball is incoming and ArrowGroup accepts
		// the extra power; only then is the shot rewritten.
		touchActor = new TouchActor(tennisAssets, 160f, 160f) {
			@Override
			public void onTouchUpSuccessful() {
				if (isBallHeadingTowardsHuman()) {
					if (arrowGroup.tryToAddPower()) {
						updateShot();
					}
				}
			}
		};
		touchActor.setColor(Color.BLACK);
		touchActor.setPosition(0, 0);

		arrowGroup = new ArrowGroup(tennisAssets, tennisMatch, tennisMatchPlayer, tennisCourtActor,
				totalScreenWidth * 2, totalScreenWidth);
		// Not touchable, so touches fall through to the marker and the outer drag listener.
		arrowGroup.setTouchable(Touchable.disabled);
		arrowGroup.setPosition(0, 0);
		addActor(arrowGroup);

		// The control takes the arrow area's size, which is what getTouchedPoint clamps to and
		// what getYOfCenter halves.
		setWidth(arrowGroup.getWidth());
		setHeight(arrowGroup.getHeight());
	}

	/**
	 * Incoming means negative court delta Y when the local player is at the bottom and positive
	 * when at the top; a delta of zero counts as not incoming.
	 */
	private boolean isBallHeadingTowardsHuman() {
		return tennisMatch.isLocalTennisMatchPlayerAtBottom() && tennisMatch.getBall().getCourtDeltaY() < 0
				|| !tennisMatch.isLocalTennisMatchPlayerAtBottom() && tennisMatch.getBall().getCourtDeltaY() > 0;
	}

	/**
	 * Centres the control vertically on the touch; x is used as given, and callers pass x minus
	 * half the width. Example: height 400 and touch y 300 give y = 100.
	 */
	private void resetPosition(float touchDownX, float touchDownY) {
		float targetY = touchDownY - getYOfCenter();
		setPosition(touchDownX, targetY);
	}

	/**
	 * Runs only when both children are on stage: after a 0.25 s delay they fade over 0.5 s and are
	 * removed. They then regain full alpha so they show opaque when commonDown adds them back.
	 */
	public void fadeOut() {
		if (touchActor.getStage() != null && arrowGroup.getStage() != null) {
			float duration = 0.5f;
			float delay = 0.25f;

			touchActor.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeOut(duration), Actions.removeActor(),
					Actions.fadeIn(0)));
			arrowGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeOut(duration), Actions.removeActor(),
					Actions.fadeIn(0)));
		}
	}

	public void removeActorsAndReset() {
		touchActor.remove();
		arrowGroup.remove();
		reset();
	}

	/**
	 * Puts the marker at the local centre (width/2, height/2) by passing parent coordinates,
	 * because updateTouch subtracts getX and getY.
	 */
	public void reset() {
		listener.setTapSquareSize(1f);
		arrowGroup.reset();
		angleActorShown = false;
		updateTouch(getWidth() / 2 + getX(), 0 + getYOfCenter() + getY());
		updateShot();
	}

	/**
	 * Adds both children, which fadeOut or removeActorsAndReset may have detached; the marker is
	 * added last.
	 */
	private void commonDown(TennisMatch tennisMatch) {
		addActor(arrowGroup);
		addActor(touchActor);

		updateShot();
	}

	/**
	 * x and y are in the parent's coordinates; the ball is started whatever its direction.
	 */
	public void touchDown(float x, float y, TennisMatch tennisMatch) {
		if (isBallHeadingTowardsHuman()) {
			if (!angleActorShown) {
				resetPosition(x - getWidth() / 2, y);
				angleActorShown = true;
			}
			commonDown(tennisMatch);
			BeelineLogger.log(this, "touchDown " + x + ", " + y);
			onTouchdownBallHeadedTowardsHuman = true;
		} else {
			onTouchdownBallHeadedTowardsHuman = false;
		}

		attemptToSetBallStarted(tennisMatch);
	}

	/**
	 * The first touch of a rally starts the ball if the match has not started it yet.
	 */
	private void attemptToSetBallStarted(TennisMatch tennisMatch) {
		tennisMatch.getLocalTennisMatchPlayer().getPlayer();
		if (!tennisMatch.getBall().hasStarted()){
			tennisMatch.setBallStarted();
		}
	}

	/**
	 * If the new clamped point lies more than 10 units (court distance divided by Constants.PIXEL)
	 * from the current aim, the aim is cleared and the control recentred on the touch; otherwise
	 * the earlier aim is kept.
	 */
	public void dragStart(InputEvent event, float x, float y, int pointer, TennisMatch tennisMatch) {
		if (isBallHeadingTowardsHuman() && onTouchdownBallHeadedTowardsHuman) {
			Point newTouchedPoint = getTouchedPoint(x, y);
			Point currentTouchPoint = arrowGroup.getTouchedPoint();
			float distance = TennisUtils.getDistance(currentTouchPoint.x, currentTouchPoint.y, newTouchedPoint.x, newTouchedPoint.y) / Constants.PIXEL;
			if (distance > 10) {
				arrowGroup.reset();
				resetPosition(x - getWidth() / 2, y);
			}
			commonDown(tennisMatch);
			BeelineLogger.log(this, "drag start " + x + ", " + y);
		}

		attemptToSetBallStarted(tennisMatch);
	}

	public void drag(InputEvent event, float x, float y, int pointer) {
		if (isBallHeadingTowardsHuman() && onTouchdownBallHeadedTowardsHuman) {
			updateTouch(x, y);
			BeelineLogger.log(this, "\tdrag " + x + ", " + y);
			updateShot();
		}
	}

	public void dragEnd(InputEvent event, float x, float y, int pointer) {
		listener.setTapSquareSize(10 * 2);
		BeelineLogger.log(this, "drag stop " + x + ", " + y);
	};

	/**
	 * Pushes the arrow state into the player's next shot, then redraws the marker with the
	 * resulting power.
	 */
	private void updateShot() {
		arrowGroup.updateNextShotForTennisMatchPlayer(tennisMatchPlayer);

		touchActor.refresh();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Example: control at (100, 50), arrow area 300x400, touch at (50, 500) gives local (-50,
	 * 450), which is clamped to (0, 400); a 160x160 marker is then placed at (-80, 320).
	 */
	void updateTouch(float x, float y) {
		Point point = getTouchedPoint(x, y);

		arrowGroup.setTouched(point.x, point.y);

		float newX = point.x - touchActor.getWidth() / 2;
		float newY = point.y - touchActor.getHeight() / 2;
		BeelineLogger.log(this, "\t\t updateTouch " + newX + ", " + newY);
		touchActor.setPosition(newX, newY);
	}

	/**
	 * Converts parent coordinates to local ones and clamps them into the arrow area, so the aim
	 * never leaves it.
	 */
	private Point getTouchedPoint(float x, float y) {
		float touchX = x - getX();
		float touchY = y - getY();

		touchX = Math.max(0, Math.min(arrowGroup.getWidth(), touchX));
		touchY = Math.max(0, Math.min(arrowGroup.getHeight(), touchY));

		return new Point(touchX, touchY);
	}

	@Override
	public void refresh() {

	}

	/**
	 * Ball-shaped marker labelled with the current shot power's name; the subclass supplies the
	 * tap action.
	 */
	private abstract class TouchActor extends BeelineGroup {

		private final BeelineNinePatch back;
		private final BeelineLabel label;

		private TouchActor(TennisAssets tennisAssets, float width, float height) {
			setWidth(width);
			setHeight(height);

			back = new BeelineNinePatch(tennisAssets.createNinePatchStyle(AssetPath.BIGBALL), width, height);
			// Stores the marker's position at touch down. On touch up, the tap fires only if the
			// marker has since moved less than 4 units (distance divided by Constants.PIXEL), so a
			// drag that moved it does not count.
			back.addListener(new InputListener() {
				public float touchDownX;
				public float touchDownY;

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					float touchUpDistance = TennisUtils.getDistance(touchDownX, touchDownY, TouchActor.this.getX(), TouchActor.this.getY());
					float touchUpDistancePixels = touchUpDistance / Constants.PIXEL;
					BeelineLogger.log(this, "touchDown to touchUpDistance PIXELS: " + touchUpDistancePixels);
					if (touchUpDistancePixels < 4) {

						onTouchUpSuccessful();
					}
					super.touchUp(event, x, y, pointer, button);
				}

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					touchDownX = TouchActor.this.getX();
					touchDownY = TouchActor.this.getY();
					return true;
				}
			});
			back.setColor(TennisAssets.YELLOW);

			addActor(back);

			label = new BeelineLabel("T", tennisAssets.getSkin());
			label.setFontScale(0.8f);
			label.setColor(Color.BLACK);
			label.setTouchable(Touchable.disabled);
			addActor(label);
		}

		public abstract void onTouchUpSuccessful();

		/**
		 * Colours the marker by the power and shows the enum name, then recentres the label, since
		 * the text width changes.
		 */
		@Override
		public void refresh() {
			super.refresh();

			ShotPower shotPower = arrowGroup.getShotPower();

			back.setColor(shotPower.getColor());
			label.setText(shotPower.name());

			label.setPositionAndResize(getWidth() / 2, getHeight() / 2, Align.center);
		}

	}

	public float getYOfCenter() {
		return arrowGroup.getHeight() / 2;
	}

	/**
	 * An incoming ball readies a fresh shot; otherwise the control fades out until the next touch.
	 */
	@Override
	public void afterBallHit(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisMatchPlayer tennisMatchPlayer, TennisBall ball, Shot shot) {
		if (isBallHeadingTowardsHuman()) {
			this.reset();
		} else {
			this.fadeOut();
		}
	}
}
