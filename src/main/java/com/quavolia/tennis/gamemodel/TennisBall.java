/*
 * Simulates a ball's flight in court coordinates: x runs across the court, y runs along it with
 * the net where y changes sign, and z is height. act moves the ball forward one time step and
 * handles ground bounces, the stands and the net, setting the bounce, net, stand and out flags
 * that isInValidState and getWinnerOfPoint read. setDeltaAndFireBallHitEvent starts a new shot by
 * clearing those flags and setting the velocity. The get...AtInstant methods predict a later state
 * by calling act repeatedly on a clone that has no listeners, so a prediction fires no events and
 * leaves this ball's position unchanged.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.ThreeDPoint;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Random;

import org.bellevo.actors.VisibleModel;

public class TennisBall implements Serializable, Cloneable, VisibleModel {

	private static final long serialVersionUID = 1L;
	public static final float DIMENSION = 0.05f;
	public static final float SHOT_SIMULATION_DELTA = 1f/60f;
	/**
	 * Velocity in court units per unit of delta; getCourtDeltaX/Y/Z return these values.
	 */
	private float xV, yV, zV;
	private ThreeDPoint currentPosition = new ThreeDPoint(0, 0, 0);
	private ThreeDPoint previousPosition = new ThreeDPoint(0, 0, 0);	
	private int hits;	
	private TennisMatchPlayer lastHitBy;
	/**
	 * Time left over after the ball reached z = 0 partway through a step. The next act call adds
	 * it to its delta, so the total simulated time is kept.
	 */
	private float deltaRemainder;
	/**
	 * These listener sets are transient, so they hold nothing after deserialization. Each add
	 * method creates its set on first use. A LinkedHashSet keeps registration order and ignores a
	 * listener that is already registered.
	 */
	private transient LinkedHashSet<BallHitListener> hitListeners;	
	private transient LinkedHashSet<BallBounceListener> bounceListeners;	
	private transient LinkedHashSet<NetHitListener> netHitListeners;	
	private transient LinkedHashSet<WinnerHitListener> winnerHitListeners;	
	/**
	 * Grows only while hasStarted is true, and reset sets it back to zero.
	 */
	private float deltaSinceHit;
	private boolean hitNet;
	private int bounces;
	private boolean bouncedTwice;
	private boolean ballOut;
	private boolean hitStand;
	private boolean hasStarted;
	private Shot lastShot;
	
	
	public TennisBall() {	
		// NOTE: Ensure that all transient collections are nulled in the onLoaded() method.
		this.setCurrentCourtPosition(0, 0, 0); // This does some extra stuff including setting previousPosition.
		// Both positions start at the origin, and reset clears the bounce and out flags before the
		// first shot.
		this.hitNet = false;
		this.reset();
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so without the copies below the clone would share its
		// ThreeDPoint objects and a simulation would move this ball. Nulling the listeners is what
		// keeps predictions silent. lastHitBy and lastShot stay shared references.
		TennisBall clone = (TennisBall) super.clone();
		clone.hitListeners = null;
		clone.bounceListeners = null;
		clone.netHitListeners = null;
		clone.winnerHitListeners = null;
		clone.currentPosition = new ThreeDPoint(currentPosition.x, currentPosition.y, currentPosition.z);
		clone.previousPosition = new ThreeDPoint(previousPosition.x, previousPosition.y, previousPosition.z);
		return clone;
	}
	
	/**
	 * Updates the position and velocity of the ball given time passed etc.
	 */
	public void act(float delta, boolean realShot, TennisMatch tennisMatch, TennisCourt court, boolean canHitNet, TennisCourtArea area) {
		boolean fireBounceListeners = false;		
		
		if (deltaRemainder > 0) {
			// If the remainder after failing to hit z = 0 last frame is not 0..
			delta += deltaRemainder;
			deltaRemainder = 0;
		}
		
		float xToAdd = this.xV * delta;
		float yToAdd = this.yV * delta;
		float zToAdd = this.zV * delta;
		boolean hasBouncedThisFrame = false;
		
		// Ground contact within this step. Example: z = 0.1 and zToAdd = -0.4 reach the ground
		// after a quarter of the step. That leaves a remainder of 0.75 * delta, and delta shrinks
		// to 0.25 * delta.
		if ((this.currentPosition.z + zToAdd) < 0) {
			fireBounceListeners = true;
			deltaRemainder = (1-(this.currentPosition.z / -zToAdd)) * delta;
			delta -= deltaRemainder;
			xToAdd = this.xV * delta;
			yToAdd = this.yV * delta;
			// Negating the shortened vertical move sends the ball upward from its current height
			// rather than letting it go below zero.
			zToAdd = this.zV * delta * -1;
			xV *= tennisMatch.getConfig().getLocation().getSkidFactor();
			yV *= tennisMatch.getConfig().getLocation().getSkidFactor();
			// The horizontal speed is scaled by the skid factor. The vertical speed flips sign and
			// is scaled by the bounce factor.
			zV *= -tennisMatch.getConfig().getLocation().getBounceFactor(); // reverse contribution
			hasBouncedThisFrame = true;			
		}
		
		float newX = this.currentPosition.x + xToAdd;
		float newY = this.currentPosition.y + yToAdd;
		float newZ = this.currentPosition.z + zToAdd;
		// Gravity changes zV only after newZ has been computed, so this step's position uses the
		// velocity from before gravity.
		zV -= Constants.GRAVITY*delta; // Take into account gravity
		
		// Check if the ball has crossed "through" a stand at y = +/-3.0f during this step
		boolean hasBallCrossedAStand = ((Math.signum(this.currentPosition.y + Constants.COURT_STAND_Y_POSITION) == Math.signum(Constants.COURT_STAND_Y_POSITION + newY) && 
				Math.signum(this.currentPosition.y - Constants.COURT_STAND_Y_POSITION) == Math.signum(newY - Constants.COURT_STAND_Y_POSITION)) ? false : true);
		
		// Crossing either stand line counts as a bounce. The ball is pushed back inside it, most
		// of its x speed is lost, and its y direction is reversed.
		if (hasBallCrossedAStand) {
			fireBounceListeners = true;
			if (Math.signum(newY) == 1f) {
				newY = 2.99f;
			} else {
				newY = -2.99f;
			}
			xV *= 0.25f; // Kill a lot of the velocity..
			yV *= -0.1f; // Invert the direction of the velocity
			hitStand = true;
			hasBouncedThisFrame = true;
		}
		
		
		// Only the first bounce decides whether the shot is out, using the area passed in. Any
		// later bounce sets bouncedTwice.
		if (hasBouncedThisFrame) {
			bounces++;
			
			// Check if the ball was out of play:
			if (getBounces() == 1) {
				this.ballOut = !area.isShotValid(newX, newY);
			} else if (getBounces() > 1) {
				this.bouncedTwice = true;
			}
		}
		
		
		boolean belowNet = newZ < court.getNetHeight();		
		
		// A change of y sign below the net height counts as a net hit when canHitNet is true. The
		// ball is placed just on the side it came from, and its y velocity is cleared.
		if (canHitNet && belowNet && Math.signum(this.currentPosition.y) != Math.signum(newY)) {			
			// The ball has probably hit the net
			if (Math.signum(newY) == 1f) {
				newY = -0.01f;
			} else {
				newY = 0.01f;
			}
			xV *= 0.25f; // Kill a lot of the velocity..
			yV = 0f; // Kill the y velocity..
			zV *= 0.1f; // Inherit a portion of the z velocity
			this.hitNet = true;
			
			if (this.netHitListeners != null) {
				for (NetHitListener nhl : this.netHitListeners) {
					nhl.onNetHit(this);
				}
			}
		}
	
		// Copies the old position into previousPosition before storing the new one.
		setCurrentCourtPosition(newX, newY, newZ);
		
		if (this.hasStarted) {
			// On a bounce frame only the shortened delta is added here. The remainder is added on
			// the next call.
			this.deltaSinceHit += delta;
		}
		
		// Bounce listeners run last, so they see the updated position and flags.
		if (fireBounceListeners && this.bounceListeners != null) {
			for (BallBounceListener bbl : this.bounceListeners) {
				bbl.onBallBounced(this);
			}
		}
	}

	public void setStarted(boolean started) {
		this.hasStarted = started;
	}
	
	public boolean hasStarted() {
		return hasStarted;
	}
	
	/**
	 * Clears the velocity, not any acceleration. Gravity still lowers zV on the next act.
	 */
	public void setCourtPositionAndResetAcceleration(float x, float y, float z) {
		setCurrentCourtPosition(x, y, z);
		this.xV = 0;
		this.yV = 0;this.zV = 0;
	}
	
	private void setCurrentCourtPosition(float x, float y, float z) {
		setPreviousCourtPositionToCurrentCourtPosition();
		this.currentPosition.x = x;
		this.currentPosition.y = y;
		this.currentPosition.z = z;
	}
	
	public void setPreviousCourtPositionToCurrentCourtPosition() {
		previousPosition.x = currentPosition.x;
		previousPosition.y = currentPosition.y;
		previousPosition.z = currentPosition.z;
	}

	public ThreeDPoint getCurrentPosition() {
		// Returns the live point, so any change made to it moves the ball.
		return currentPosition;
	}

	public ThreeDPoint getPreviousPosition() {
		return previousPosition;
	}
		
	public float getCourtX() {
		return this.currentPosition.x;
	}
	
	public float getCourtY() {
		return this.currentPosition.y;
	}
	
	public float getCourtZ() {
		return this.currentPosition.z;
	}
	
	public float getCourtDeltaX() {
		return this.xV;
	}
	
	public float getCourtDeltaY() {
		return this.yV;
	}
	
	public float getCourtDeltaZ() {
		return this.zV;
	}
	
	public void setDeltaAndFireBallHitEvent(Random random, TennisMatch tennisMatch, TennisCourt court, 
			TennisMatchPlayer tennisMatchPlayer, Shot shot, float timingError) {
		// Applies the timing error to the shot's angle first, so the velocity taken from the shot
		// includes it.
		shot.setAngleVarianceWithTiming(random, timingError);
		setDeltaAndFireBallHitEvent(tennisMatch, court, tennisMatchPlayer, shot, shot.getXv(), shot.getYv(), shot.getZv());
	}
	
	public void setDeltaAndFireBallHitEvent(TennisMatch tennisMatch, TennisCourt court, TennisMatchPlayer tennisMatchPlayer, Shot shot, float xV, float yV, float zV) {
		// The flags are cleared before the listeners run, and lastShot is set after them. During
		// the callbacks getLastShot still returns the previous shot.
		this.reset(); // Reset the boolean values etc.
		this.xV = xV;
		this.yV = yV;
		this.zV = zV;
		
		if (this.hitListeners != null) {
			for (BallHitListener bhl : this.hitListeners) {
				bhl.afterBallHit(tennisMatch, court, tennisMatchPlayer, this, shot);
			}
		}
		
		this.lastShot = shot;
	}
	
	public void fireWinnerHit(boolean isBottomPlayer) {
		if (this.winnerHitListeners != null) {
			for (WinnerHitListener w : this.winnerHitListeners) {
				w.onWinnerHit(this, isBottomPlayer);
			}
		}
	}
	
	public void playerHitBall(TennisMatchPlayer tennisMatchPlayer) {
		// Records who hit the ball and counts the hit. The flags are left alone;
		// setDeltaAndFireBallHitEvent clears them.
		lastHitBy = tennisMatchPlayer;
		hits++;
	}
	
	public int getBounces() {
		return bounces;
	}
	
	public void resetHits() {
		hits = 0;
		reset();
	}
	
	public void reset() {
		// Leaves hits, lastHitBy, lastShot, hasStarted, deltaRemainder and the velocity untouched.
		bounces = 0;
		deltaSinceHit = 0;
		hitNet = false;
		bouncedTwice = false;
		ballOut = false;
		hitStand = false;
	}
		
	public void addBallHitListener(BallHitListener... listeners) {
		if (hitListeners == null) {
			hitListeners = Sets.newLinkedHashSet();
		}		
		this.hitListeners.addAll(Lists.newArrayList(listeners));
	}
	
	public void addBallBounceListener(BallBounceListener... listeners) {
		if (bounceListeners == null) {
			bounceListeners = Sets.newLinkedHashSet();
		}
		this.bounceListeners.addAll(Lists.newArrayList(listeners));
	}
	
	public void addNetHitListener(NetHitListener... listeners) {
		if (netHitListeners == null) {
			netHitListeners = Sets.newLinkedHashSet();
		}
		this.netHitListeners.addAll(Lists.newArrayList(listeners));
	}	
	
	public void addWinnerHitListener(WinnerHitListener... listeners) {
		if (winnerHitListeners == null) {
			winnerHitListeners = Sets.newLinkedHashSet();
		}
		this.winnerHitListeners.addAll(Lists.newArrayList(listeners));
	}	
	
	
	// Simulates on a clone, which has no listeners, so that no events are fired.
	public TennisBall getBallAtDeltaSinceHitInstant(final TennisMatch tennisMatch, final TennisCourt tennisCourt, final TennisMatchPlayer player, final float targetDelta) {
		TennisBall clone;
		try {
			clone = (TennisBall)this.clone();
		} catch (CloneNotSupportedException e) { 
			throw new IllegalStateException(); 
		}
		
		// deltaSinceHit grows only while hasStarted is true, so this loop ends only on a started
		// ball.
		while (clone.getDeltaSinceHit() < targetDelta) {
			// The valid area is on the side opposite this player, and net hits are off for the
			// simulation.
			clone.act(SHOT_SIMULATION_DELTA, false, tennisMatch, tennisCourt, false, tennisMatch.getValidShotArea(clone, !player.isBottomPlayer()));
		}

		return clone;
	}

	public TennisBall getSecondBouncePeakAtInstant(final TennisMatch tennisMatch, final TennisCourt tennisCourt, final TennisMatchPlayer player) {
		TennisBall clone;
		try {
			clone = (TennisBall)this.clone();
		} catch (CloneNotSupportedException e) { 
			throw new IllegalStateException(); 
		}
		
		// Stops at the first step after the first bounce in which the ball is falling again, which
		// is just past its peak. If a second bounce comes first, it stops there instead.
		while (clone.getBounces() <= 1) {
			clone.act(SHOT_SIMULATION_DELTA, false, tennisMatch, tennisCourt, false, tennisMatch.getValidShotArea(clone, !player.isBottomPlayer()));
			if (clone.getCourtDeltaZ() < 0 && clone.getBounces() == 1) {
				break;
			}
		}
		
		return clone;
	}
	
	public TennisBall getFirstBounceAtInstant(Random random, final TennisMatch tennisMatch, final TennisCourt tennisCourt, final boolean bottomArea) {
		return this.getFirstBounceAtInstant(random, tennisMatch, tennisCourt, bottomArea, null);
	}
	
	public TennisBall getFirstBounceAtInstant(Random random, final TennisMatch tennisMatch, final TennisCourt tennisCourt, final boolean bottomArea, final Shot shot) {
		TennisBall clone;
		try {
			clone = (TennisBall)this.clone();
		} catch (CloneNotSupportedException e) { 
			throw new IllegalStateException(); 
		}
		
		if (shot != null) {
			// The clone is given the shot with no timing error and no player. Because of reset,
			// its bounce count starts at zero.
			clone.setDeltaAndFireBallHitEvent(random, tennisMatch, tennisCourt, null, shot, 0f);
		}
		
		// Always runs at least one step and stops at the first bounce. A net hit does not end the
		// loop.
		do {
			clone.act(SHOT_SIMULATION_DELTA, false, tennisMatch, tennisCourt, true, tennisMatch.getValidShotArea(clone, bottomArea));
		} while (clone.getBounces() < 1);

		return clone;
	}
	
	public TennisBall getBallCrossingNetAtInstant(Random random, final TennisMatch tennisMatch, final TennisCourt tennisCourt, final TennisMatchPlayer player, final Shot shot) {
		TennisBall clone;
		try {
			clone = (TennisBall)this.clone();
		} catch (CloneNotSupportedException e) { 
			throw new IllegalStateException(); 
		}
		
		clone.setDeltaAndFireBallHitEvent(random, tennisMatch, tennisCourt, null, shot, 0f);
		
		float before, after;
		// Stops at the first of three events: a bounce, a net hit, or y changing sign as the ball
		// crosses the net line.
		do {	
			before = Math.signum(clone.getCourtY());
			clone.act(SHOT_SIMULATION_DELTA, false, tennisMatch, tennisCourt, true, tennisMatch.getValidShotArea(clone, !player.isBottomPlayer()));
			after = Math.signum(clone.getCourtY());
		} while (clone.getBounces() <= 0 && !clone.hasHitNet() && before == after);

		return clone;
	}

	public float getDeltaSinceHit() {
		return deltaSinceHit;
	}

	public boolean hasHitNet() {
		return hitNet;
	}

	public boolean hasBouncedTwice() {
		return bouncedTwice;
	}

	public boolean isBallOut() {
		return ballOut;
	}

	@Deprecated
	public float getDIMENSION() {
		return DIMENSION;
	}

	public boolean isInValidState() {
		// True only while the ball has not hit the net, has not bounced twice and has not landed
		// out.
		return !hasHitNet() && !hasBouncedTwice() && !isBallOut();
	}
	
	public Player getWinnerOfPoint(Player bottomPlayer, Player topPlayer) {		
		// lastHitBy must be set, or this throws a NullPointerException.
		Player lastHitByPlayer = lastHitBy.getPlayer();		
		// By default the point goes to the opponent of the last hitter, which is the result after
		// a net hit or an out ball. A second bounce in play gives the point to the last hitter. A
		// ball still in play has no winner, and the method throws unless cheats are on.
		Player otherPlayer = lastHitByPlayer.equals(bottomPlayer) ? topPlayer : bottomPlayer;
		
		if (!hasHitNet() && !isBallOut()) {
			if (hasBouncedTwice()) {
				otherPlayer = lastHitByPlayer;
			} else {
				// You have to bounce the ball twice to lose a point of course!
				if (Constants.CHEATS) {
					otherPlayer = bottomPlayer;
				} else {
					throw new IllegalStateException("Cannot find a winner of point???");
				}
			}
		}
		return otherPlayer;
	}

	public int getHits() {
		return hits;
	}
	
	@Override
	public boolean shouldRemoveFromScreen() {
		return false;
	}

	public Optional<Shot> getLastShot() {
		return Optional.fromNullable(lastShot);
	}

	public void onLoaded() {
		// Ensure all transient collections are nulled
		bounceListeners = null;
		hitListeners = null;
		netHitListeners = null;
		winnerHitListeners = null;
	}

	public TennisMatchPlayer getLastHitBy() {
		return this.lastHitBy;
	}

	public boolean hasHitStand() {
		return this.hitStand;
	}
}
