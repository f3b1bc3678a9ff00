/*
 * Runs one set-based match on top of TennisMatch. After each rally it decides whether the rally
 * was a first-serve fault or a finished point, feeds points and shot statistics into
 * SetMatchScore, and saves through the game object. act drives the per-frame loop: it starts the
 * serve on its own when both players are AI, and once the ball is no longer in a valid state it
 * runs a one-second delayed action that calls afterPoint. Player placement and valid shot areas
 * come from SetTennisMatchHelper. A match reloaded in the middle of a point gives that point to an
 * AI top player facing a human bottom player.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.google.common.base.Optional;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.tours.TourState;

import java.io.Serializable;
import java.util.Random;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.util.BeelineLogger;

/**
 * Encapsulates a set based tennis match.
 */
public class SetTennisMatch extends TennisMatch<SetMatchScore, SetTennisMatchConfigWithPlayers>
		implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is lost on serialization and rebuilt in act the first time the ball goes
	 * out of a valid state.
	 */
	private transient Action waitAndResetAction;
	private boolean canShowTargetCrosshair = true;

	private final TourState tourState;

	// only do one point at a time by default
	private int pointsMultiplier = 1;
	/*
	 * Whether or not the first serve of the match has been started.
	 */
	private boolean matchStarted;

	public SetTennisMatch(Random random, TennisMatchPlayer tennisMatchPlayer1,
			TennisMatchPlayer tennisMatchPlayer2, SetTennisMatchConfigWithPlayers config,
			final TourState tourState) {
		// The score shares the players and config given here, and the match always starts with a
		// fresh ball.
		super(random, tennisMatchPlayer1, tennisMatchPlayer2, new TennisBall(), config, new SetMatchScore(
				random, tennisMatchPlayer1.getPlayer(), tennisMatchPlayer2.getPlayer(), config));
		this.tourState = tourState;
	}

	/**
	 * @return absent if not seeded, otherwise the seeding
	 */
	public Optional<Integer> getSeedingForPlayer(Player player) {
		return Optional.absent();
	}

	@Override
	public boolean canMoveBeforeFirstHit() {
		return false;
	}

	@Override
	public TennisBall getBall() {
		return getBalls().get(0);
	}

	@Override
	public boolean isPointEvenNumber() {
		// The parity of points played in the current game decides which side the serve comes from.
		return 0 == getScore().getCurrentSet().getCurrentGame().getPoints().size() % 2;
	}

	@Override
	public TennisCourtArea getValidShotArea(TennisBall ball, boolean bottomArea) {
		return SetTennisMatchHelper.getValidShotArea(this, ball, bottomArea);
	}

	@Override
	protected void afterPointGameLogic() {
		final int hits = getBall().getHits();
		// Zero hits means no serve was struck, so nothing is scored.
		if (hits > 0) {

			final Player winnerOfPoint = getBall().getWinnerOfPoint(
					getTennisCourt().getBottomPlayer().getPlayer(),
					getTennisCourt().getTopPlayer().getPlayer());

			// A single hit is the serve alone. If the server did not win it on a first serve, it
			// counts as a fault and gives a second serve instead of a point. The same outcome on a
			// second serve awards the point to the other player.
			if (hits == 1 && !winnerOfPoint.equals(getScore().getServer())
					&& getScore().isFirstServe()) {
				BeelineLogger.log(this, "SECOND SERVE");
				getScore().setSecondServe();
			} else {
				BeelineLogger.log(this, "POINT WON: " + winnerOfPoint);
				// The point is awarded pointsMultiplier times to the same winner. For example, a
				// value of 3 adds three points and also counts the statistics three times.
				for (int i = 0; i < pointsMultiplier; ++i) {
					final Player bottomPlayer = getTennisCourt()
							.getBottomPlayer().getPlayer();

					processStats();
					getScore().addPoint(winnerOfPoint);

					// The logged value is "Y" when the bottom player won the point.
					if (canLogHumanEvent()) {
						getTennisGame()
								.get()
								.getPlatformUtils()
								.logEvent(
										"HUMAN_POINT_WON",
										winnerOfPoint.equals(bottomPlayer) ? "Y"
												: "N");
					}
				}

				if (saveAfterEveryPoint()) {
					save();
				}
			}
		}
	}

	protected boolean saveAfterEveryPoint() {
		return true;
	}

	public void save() {
		if (getTennisGame().isPresent()) {
			BeelineLogger.log(this, "save exhibition");
			getTennisGame().get().saveExhibition(this);
		}
	}

	@Override
	protected void resetPlayerPositions() {
		final Player server = getScore().getServer();
		SetTennisMatchHelper.resetPlayerPositions(this, server);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// A fixed step of 1/60 s is used instead of delta, so the one-second delay always takes 60
		// calls to act.
		final float stepDelta = 0.016666668f;
		if (!isWaiting()) {
			// both players are AI, so start the point automatically
			if (!getBall().hasStarted() && getTennisCourt().getBottomPlayer().isAi()
					&& getTennisCourt().getTopPlayer().isAi()) {
				setBallStarted();
			}

			if (!getBall().isInValidState()) {
				// Built only once; its runnable calls afterPoint and then restarts the action so
				// it can fire again for the next point.
				if (waitAndResetAction == null) {
					final RunnableAction resetAction = new RunnableAction();
					resetAction.setRunnable(new Runnable() {

						@Override
						public void run() {
							afterPoint();
							waitAndResetAction.restart();
						}
					});
					waitAndResetAction = Actions.parallel(Actions.delay(1f, resetAction));
				}

				// Gives the action an owning actor through a new group whenever it has none.
				if (waitAndResetAction.getActor() == null) {
					final BeelineGroup group = new BeelineGroup();
					group.addAction(waitAndResetAction);
				}
				waitAndResetAction.act(stepDelta);
			}
		}
	}

	private void processStats() {
		final TennisMatchPlayer lastHitBy = getBall().getLastHitBy();
		// With no last hitter, no winner or error is recorded.
		if (lastHitBy != null) {
			// Only shots after the serve that hit the net or go out count as errors, so a fault on
			// serve is neither. A clean double bounce, no net and not out, counts as a winner for
			// whoever hit it last.
			if (getBall().getHits() > 1 && (getBall().hasHitNet() || getBall().isBallOut())) {
				getScore().addError(lastHitBy.getPlayer());
			} else if (getBall().hasBouncedTwice() && !getBall().hasHitNet() && !getBall().isBallOut()) {
				getScore().addWinner(lastHitBy.getPlayer());
			}
		}
	}

	@Override
	public void setBallStarted() {
		super.setBallStarted();
		getScore().setPointStarted(true);

		// Only a first serve marks the match as started and saves, so a second serve neither sets
		// the flag again nor saves.
		if (getScore().isFirstServe()) {
			setMatchStarted();
			save();
		}
	}

	private void setMatchStarted() {
		this.matchStarted = true;
	}

	@Override
	public boolean canShowTargetCrosshair() {
		return canShowTargetCrosshair;
	}

	public void setCanShowTargetCrosshair(boolean canShowTargetCrosshair) {
		this.canShowTargetCrosshair = canShowTargetCrosshair;
	}

	public boolean hasStarted() {
		// This is based on points actually played, whereas matchStarted turns true as soon as the
		// first serve starts.
		return 0 != getScore().getPointsPlayed();
	}

	public TourState getTourState() {
		return tourState;
	}

	@Override
	public void onLoaded() {
		super.onLoaded();

		// The pointStarted flag is restored from the save, so true means the save happened during
		// a rally.
		if (getScore().hasPointStarted()) {
			// a point was in progress when saved; award it to the AI opponent
			final TennisMatchPlayer topPlayer = getTennisCourt().getTopPlayer();
			final TennisMatchPlayer bottomPlayer = getTennisCourt().getBottomPlayer();
			// The point is awarded only when a human is at the bottom and an AI is at the top;
			// otherwise the interrupted point is left unscored.
			if (!bottomPlayer.isAi() && topPlayer.isAi()) {
				getScore().addPoint(topPlayer.getPlayer());
				afterPoint();
			}
		}
	}

	public void setPointsMultiplier(int pointsMultiplier) {
		this.pointsMultiplier = pointsMultiplier;
	}

	public boolean hasMatchStarted() {
		return matchStarted;
	}

	public void setMatchStarted(boolean matchStarted) {
		this.matchStarted = matchStarted;
	}

	public void forceForfeit(final TennisMatchPlayer tennisMatchPlayer) {
		// set cached winner. Fire score changed event.
		getScore().setPlayerForfeit(tennisMatchPlayer.getPlayer());
		// The opponent of the forfeiting player becomes the cached winner, so the refresh that
		// follows fires the match-over text.
		getScore().setCachedWinner(
				getTennisCourt().getOtherTennisMatchPlayer(tennisMatchPlayer.getPlayer()).getPlayer());
		getScore().refreshScoreAndFireEvents();
		save();
	}

	public void afterForfeit() {
	}
}
