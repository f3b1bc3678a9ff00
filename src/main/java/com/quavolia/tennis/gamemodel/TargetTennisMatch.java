/*
 * Runs targets one at a time. The constructor's list is a queue, and setNextTarget moves its head
 * into currentTargets. Each ball bounce is tested against the current target's area; a hit marks
 * it, notifies every listener and advances the queue. The listener list is created in onLoaded,
 * which also registers the match itself, so addTargetListener works only after onLoaded.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Random;

import org.bellevo.util.BeelineLogger;

public class TargetTennisMatch<T extends AbstractMatchScoreEntity, C extends LocationConfig> extends PracticeTennisMatch<T, C> implements BallBounceListener, TargetHitListener {
	private static final long serialVersionUID = 1L;

	private List<TargetHitListener> targetHitListeners;
	private final List<Target> currentTargets = Lists.newArrayList();
	private final List<Target> futureTargets;

	public TargetTennisMatch(Random random, TennisMatchPlayer tennisMatchPlayer, TennisMatchBallMachine tennisMatchBallMachine, T score, C config, List<Target> futureTargets) {
		super(random, tennisMatchPlayer, tennisMatchBallMachine, score, config);
		// The list passed in is consumed: setNextTarget removes from it.
		this.futureTargets = futureTargets;
		setNextTarget();
	}

	@Override
	public void onLoaded() {
		super.onLoaded();
		targetHitListeners = Lists.newArrayList();
		addTargetListener(this);
		getBall().addBallBounceListener(this);
	}

	public void addTargetListener(TargetHitListener targetListener) {
		targetHitListeners.add(targetListener);
	}

	public List<Target> getCurrentTargets() {
		return currentTargets;
	}

	protected void setNextTarget() {
		// Clearing first means that once the queue is empty, no target remains.
		currentTargets.clear();
		if (futureTargets.size() > 0) {
			currentTargets.add(futureTargets.get(0));
			futureTargets.remove(0);
		}
	}

	@Override
	protected void addBall(TennisBall ball) {
		super.addBall(ball);
		// Each added ball gets this match as bounce listener, as well as the ball registered in
		// onLoaded.
		ball.addBallBounceListener(this);
	}

	@Override
	public void onBallBounced(TennisBall tennisBall) {
		boolean targetHit = false;
		for (Target target : currentTargets) {
			// Checks the bounce court position. With the single current target that setNextTarget
			// keeps, this flag is that target's result.
			targetHit = target.getArea().isShotValid(tennisBall.getCourtX(), tennisBall.getCourtY());
			BeelineLogger.log(this, "targetHit: " + targetHit);
			if (targetHit) {
				target.hit();
				for (TargetHitListener targetHitListener : targetHitListeners) {
					targetHitListener.onTargetHit(target);
				}
			}
		}

		if (targetHit) {
			// The advance happens after the loop so currentTargets is not changed while it is
			// being iterated.
			setNextTarget();
		}
	}

	@Override
	public void onTargetHit(Target targetHit) {

	}
}
