/*
 * Simulates one player on the court: where they stand, where they are heading, and how they strike
 * the ball. On each frame, act() checks whether the ball has just crossed the player's Y line. If
 * the player is standing on target they try to hit it; otherwise they concede a winner. After
 * that, act() steps the player toward the current target and appends the new position to the
 * TennisMatchPlayerState. afterBallHit reacts to every hit: the player the ball leaves is
 * repositioned through the match, and the player it heads to chases it via ChaseBallEvaluator.
 * Both populate methods must run before any default-angle lookup, since a missing key unboxes null
 * and throws.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.quavolia.tennis.util.BestShotEvaluator;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.SerializationUtils;
import org.bellevo.util.BeelineLogger;
import org.bellevo.util.Point;

public class TennisMatchPlayer implements BallHitListener, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final boolean EXTRA_LOGGING = false;

    /**
     * Transient, so it is dropped on serialization and is null after deserializing. It holds a
     * shot to play on the next hit for a non-AI or remote player. tryToHitBall clears it only in
     * multiplayer matches, so elsewhere the same shot is reused until replaced.
     */
    private transient Shot nextHumanShot;
    //A fake instance doesn't log its targets
    private boolean fakeInstance = false;

    /**
     * Shared generator for positioning errors and reaction delays; tryToHitBall works on a
     * serialized copy, so shot selection never advances this sequence.
     */
    private final Random random;

    private final boolean isAi;
    private final Player player;
    private final boolean bottomPlayer;
    /**
     * Base speed plus up to 0.65 from the speed attribute; act() multiplies it by the frame delta
     * to get the step length.
     */
    private final float playerSpeed;
    /**
     * When false, act() never moves the player and isAtTarget() reports true, so the player can
     * still try to hit a ball crossing their line.
     */
    private boolean canMove;

    /**
     * Y angle per ShotPower for ground shots, filled from a ball height of 0.2, while the serve
     * map below uses height 1; both stay empty until the populate methods run.
     */
    private final Map<ShotPower, Float> defaultAnglesForShotPowers;
    private final Map<ShotPower, Float> defaultServeAnglesForShotPowers;

    //The player must move towards the target
    private TennisMatchPlayerTarget target;

    /**
     * Position and reaction-delay history; every position read and write goes through its latest
     * item.
     */
    private TennisMatchPlayerState state;

    public TennisMatchPlayer(final Random random, final PlayerConfig config, final boolean bottomPlayer) {
        this.random = random;
        this.isAi = !config.playerHuman;
        this.player = config.player;
        this.bottomPlayer = bottomPlayer;
        final float playerSpeedFraction = player.getPlayerSpeedAttribute().getFractionOfMaxValue();
        // Example: a speed fraction of 0.4 adds 0.26 to Constants.PLAYER_SPEED.
        this.playerSpeed = Constants.PLAYER_SPEED + (0.65f * playerSpeedFraction);
        this.canMove = true;
        this.defaultAnglesForShotPowers = Maps.newLinkedHashMap();
        this.defaultServeAnglesForShotPowers = Maps.newLinkedHashMap();
        // Placeholder target at the origin so act() and isAtTarget() have a point before
        // setCourtPosition runs.
        this.target = new TennisMatchPlayerTarget(new Point(0, 0), null);
        this.state = new TennisMatchPlayerState();
    }

    public void setState(final TennisMatchPlayerState state) {
        this.state = state;
    }

    public TennisMatchPlayerState getState() {
        return state;
    }

    void populateDefaultAnglesForShotPowers(final TennisMatch tennisMatch) {
        populateAngles(tennisMatch, defaultAnglesForShotPowers, 0.2f);
    }

    void populateDefaultServeAnglesForShotPowers(final TennisMatch tennisMatch) {
        populateAngles(tennisMatch, defaultServeAnglesForShotPowers, 1f);
    }

    private void populateAngles(final TennisMatch tennisMatch, final Map<ShotPower, Float> defaultAngleMap, final float ballHeight) {
        //Find the Y angle of the best shot for each shot power, aimed 75% into the opponent's half
        final BestShotEvaluator bestShotFinder = new BestShotEvaluator(random, this);
        for (final ShotPower shotPower : ShotPower.values()) {
            final int yInvert = isBottomPlayer() ? -1 : 1;
            // Places the synthetic ball on the centre of the player's own baseline, with the
            // bottom player at negative Y. With a court height of 20, the bottom player gets
            // courtY -10 and targetY 7.5, and the top player gets 10 and -7.5.
            final float courtY = (tennisMatch.getTennisCourt().getHeight() / 2) * yInvert;
            final float targetY = ((tennisMatch.getTennisCourt().getHeight() / 2) * 0.75f) * -yInvert;
            final TennisBall ball = new TennisBall();
            ball.playerHitBall(null);
            ball.playerHitBall(null);
            ball.setCourtPositionAndResetAcceleration(0,
                    courtY,
                    ballHeight
                    );
            // Gives the synthetic ball a direction purely along Y with sign yInvert and no X
            // component.
            ball.setDeltaAndFireBallHitEvent(
                    tennisMatch,
                    tennisMatch.getTennisCourt(),
                    null,
                    null,
                    0f,
                    yInvert,
                    0
            );
            final Shot bestShot;
            try {
                // Allowing only this one power makes the evaluator return the best shot for
                // exactly this power.
                bestShot = bestShotFinder.findBestShotForTarget(tennisMatch,
                        tennisMatch.getTennisCourt(),
                        ball,
                        0,//targetX
                        targetY,
                        0,
                        0,
                        Sets.newHashSet(shotPower));
            } catch (CannotFindBestShotForTargetException e) {
                // A power with no reachable shot aborts the whole population with an unchecked
                // exception, leaving the map filled only for the powers already processed.
                throw new IllegalStateException();
            }
            defaultAngleMap.put(shotPower, bestShot.getYAxisAngleWithVariance());
        }
        // Logs every entry in insertion order, which follows ShotPower.values().
        for (final Map.Entry<ShotPower, Float> entry : defaultAngleMap.entrySet()) {
            BeelineLogger.log(this, entry.getKey() + " default angle: " + entry.getValue());
        }
    }

    public boolean isAi() {
        return isAi;
    }

    public void setCourtPosition(final float x, final float y) {
        // Recreates the state if setState(null) left none, so a position can always be written.
        if (state == null) {
            state = new TennisMatchPlayerState();
        }
        // Overwrites the latest history item instead of appending, so the move is a jump with no
        // trail in the history.
        state.setX(x);
        state.setY(y);
        // Targets the new position itself, so the player stands still and isAtTarget() is true
        // straight away; this target has hit animation on, ball height 0.2 and ball delta 1.1.
        target = new TennisMatchPlayerTarget(true, new Point(x, y), null, 0.2f, 1.1f);
    }

    public boolean isBottomPlayer() {
        return bottomPlayer;
    }

    public float getCourtX() {
        return state.getX();
    }

    public float getCourtY() {
        return state.getY();
    }

    protected void setTargetForAShot(final TennisMatchPlayerTarget newTarget, final float delay) {
        final boolean isLeftShot;
        // A shot counts as left when the player is to the right of the ball point; equal X counts
        // as a right shot.
        if (getCourtX() > newTarget.getPoint().x) {
            isLeftShot = true;
        } else {
            isLeftShot = false;
        }
        //Stop slightly to the side of the ball, depending on whether it's a left
        //or right shot
        final float x = newTarget.getPoint().x + (isLeftShot ? Constants.PLAYER_X_GAP_TO_HIT_SHOT : -Constants.PLAYER_X_GAP_TO_HIT_SHOT);
        // Mutates the caller's target object rather than copying it.
        newTarget.setPoint(new Point(x, newTarget.getPoint().y));
        newTarget.setLeftShot(isLeftShot);
        setTarget(newTarget, delay);
    }

    public void setTarget(final Point point) {
        setTarget(new TennisMatchPlayerTarget(point, null), 0);
    }

    public void setTarget(final TennisMatchPlayerTarget target, final float delay) {
        this.target = target;
        // The delay is stored on the current history item; act() counts it down by each frame's
        // delta before movement resumes.
        state.setReactionDelay(delay);
        if (!fakeInstance) {
            BeelineLogger.log(this.getPlayer().getName(), "setTarget: " + target.getPoint().x + ", " + target.getPoint().y);
        }
    }

    public void act(final float delta, final TennisMatch tennisMatch, final TennisCourt tennisCourt,
            final TennisBall ball, final boolean real) {
        // Taken before this frame's movement, so a hit is only possible if the player was already
        // on target.
        final boolean isAtTarget = isAtTarget();
        //Check if the ball has just passed the player's Y position
        final float ballYSignumCurrentPosition = Math.signum(ball.getCurrentPosition().y - getCourtY());
        final float ballYSignumPreviousPosition = Math.signum(ball.getPreviousPosition().y - getCourtY());
        // A change of sign, including the ball landing exactly on the player's line (sign 0),
        // means it crossed or touched the player's Y this frame.
        final boolean hasBallYSignumRelativeToPlayerChanged = ballYSignumCurrentPosition != ballYSignumPreviousPosition;

        if (hasBallYSignumRelativeToPlayerChanged) {
            // Predicts the ball's first bounce from this moment. The player reacts only when that
            // prediction is valid or it has no hits; otherwise nothing happens.
            final TennisBall clone = ball.getFirstBounceAtInstant(random, tennisMatch, tennisCourt, isBottomPlayer());
            if (clone.isInValidState() || clone.getHits() == 0) {
                if (isAtTarget) {
                    tryToHitBall(tennisMatch, tennisCourt, ball);
                } else {
                    // Not on target when the ball crossed, so the point goes to the opponent as a
                    // winner.
                    ball.fireWinnerHit(!bottomPlayer);
                }
            }

        }
        float reactionDelay = getReactionDelay();
        float x = state.getX();
        float y = state.getY();
        if (reactionDelay > 0) {
            // Example: a delay of 0.05 with delta 1/60 drops to about 0.033; it never goes below
            // zero.
            reactionDelay = Math.max(reactionDelay - delta, 0);
        }
        // Movement also needs the ball to have been hit at least once, unless the match allows
        // moving before the first hit. It stops once the ball has hit the stand, and it starts on
        // the same frame the delay reaches zero.
        if (reactionDelay == 0 && canMove
            && ((ball.getHits() > 0 || tennisMatch.canMoveBeforeFirstHit())
            && !ball.hasHitStand())) {
            //Move towards the target
            final float angle = (float) TennisUtils.getAngle(x, y, target.getPoint().x, target.getPoint().y);
            // Each step has length playerSpeed * delta split along the angle; with speed 3 and
            // delta 1/60 that is 0.05.
            final double xToAdd = playerSpeed * Math.sin(Math.toRadians(angle)) * delta;
            double yToAdd = playerSpeed * -Math.cos(Math.toRadians(angle)) * delta;
            // The bottom player's baseline lies at negative Y, so negative yToAdd is backward for
            // them and positive is backward for the top player.
            if ((bottomPlayer && yToAdd < 0) || (!bottomPlayer && yToAdd > 0)) {
                //Moving back towards the player's own baseline is slower
                //than moving forwards
                yToAdd *= 0.75;
            }
            x += xToAdd;
            y += yToAdd;
        }
        // Snaps to the exact target once both gaps, measured from the position before this frame's
        // step, are within 1.2 steps. The exact float comparison in isAtTarget() depends on this
        // snap.
        if (isCloseToTarget(delta)) {
            x = target.getPoint().x;
            y = target.getPoint().y;
        }
        if (!fakeInstance) {}
        // Appends rather than overwrites, so each act() call adds one history item, and the state
        // keeps at most 10.
        state.addState(reactionDelay, x, y);
    }

    public boolean isAtTarget() {
        // Exact float equality, reached only through the snap in act() or through
        // setCourtPosition().
        return !canMove || (getCourtX() == target.getPoint().x && getCourtY() == target.getPoint().y);
    }

    public void setCanMove(final boolean canMove) {
        this.canMove = canMove;
    }

    protected void tryToHitBall(final TennisMatch tennisMatch, final TennisCourt tennisCourt,
            final TennisBall ball) {
        // Serialization copy of the generator. Shot choice and timing error draw from it and leave
        // this.random untouched.
        final Random tempRandom = (Random) SerializationUtils.clone(random);
        // A ball in an invalid state is ignored entirely.
        if (ball.isInValidState()) {
            BeelineLogger.log(this, "Current ball position x:" + ball.getCourtX() + ", y:" + ball.getCourtY() + ", z:" + ball.getCourtZ());
            // The AI picks its own shot in non-multiplayer matches, and in multiplayer only for
            // the local player; every other case goes through the queued shot below.
            if (isAi && (!(tennisMatch instanceof MultiplayerSetTennisMatch) || equals(tennisMatch.getLocalTennisMatchPlayer()))) {
                //Find best shot target
                final BestShotEvaluator bestShotFinder = new BestShotEvaluator(tempRandom, this);
                final Shot shot = bestShotFinder.findTargetAndBestShot(tennisMatch, tennisCourt, ball, this);

                //The timing error scales with the power of the previous shot
                final Optional<Shot> previousShot = ball.getLastShot();
                final float shotTimingFactor;
                if (previousShot.isPresent()) {
                    shotTimingFactor = previousShot.get().getShotPower().getShotTimingFactor(getPlayer());
                } else {
                    // With no previous shot, the timing factor is half the SOFT factor.
                    shotTimingFactor = (ShotPower.SOFT.getShotTimingFactor(getPlayer())) / 2;
                }
                // Example: a random factor of 0.5, shot factor 0.4 and multiplier 2 give a timing
                // error of 0.4.
                final float timingError = player.getPlayerShotTimingFactor().getRandomShotTimingFactor(tempRandom)
                        * shotTimingFactor
                        * Constants.PLAYER_SHOT_TIMING_ERROR_MULTIPLIER;
                BeelineLogger.log(this, "Timing error timingError:" + timingError + ", previousShotTimingMultiplier:" + shotTimingFactor);
                // Records this player as the hitter before the hit event fires.
                ball.playerHitBall(this);

                //Fire the ball at the target
                ball.setDeltaAndFireBallHitEvent(
                        tempRandom,
                        tennisMatch,
                        tennisCourt,
                        this,
                        shot,
                        timingError);
            } else {
                //In a multiplayer match, wait for the remote player's shot
                if (nextHumanShot == null && tennisMatch instanceof MultiplayerSetTennisMatch) {
                    final MultiplayerSetTennisMatch multiplayerSetTennisMatch = (MultiplayerSetTennisMatch) tennisMatch;
                    // Only the remote player makes the match wait; a local non-AI player with no
                    // queued shot simply does not hit.
                    if (multiplayerSetTennisMatch.getRemoteTennisMatchPlayer().equals(this)) {
                        multiplayerSetTennisMatch.setWaitingOn(this);
                    }
                }
                //Play the human's queued shot
                if (nextHumanShot != null) {
                    ball.playerHitBall(this);
                    // Queued shots fire with zero timing error.
                    ball.setDeltaAndFireBallHitEvent(
                            tempRandom,
                            tennisMatch,
                            tennisCourt,
                            this,
                            nextHumanShot,
                            0);
                    // Only multiplayer matches clear the queued shot after use.
                    if (tennisMatch instanceof MultiplayerSetTennisMatch) {
                        nextHumanShot = null;
                    }
                }
            }
        }
    }

    @Override
    public void afterBallHit(final TennisMatch tennisMatch, final TennisCourt tennisCourt, final TennisMatchPlayer tennisMatchPlayer,
            final TennisBall ball, final Shot shot) {
        // Decides purely by the ball's Y direction and this player's side, and a ball with zero Y
        // delta triggers nothing. Positive delta Y means the ball travels toward the top player.
        if (ball.getCourtDeltaY() > 0) {
            //The ball is going to the top player
            if (bottomPlayer) {
                //The bottom player has hit the ball
                if (tennisCourt.getBottomPlayer().canMove) {
                    tennisMatch.resetPlayerPosition(this);
                }
            } else {
                //The top player is receiving the ball
                if (tennisCourt.getTopPlayer().canMove) {
                    // The receiver works out where to meet the ball and sets that as its target.
                    new ChaseBallEvaluator(this, tennisMatch, tennisCourt, ball).chaseBallAndSetTarget();
                }
            }
        } else if (ball.getCourtDeltaY() < 0) {
            //The ball is going to the bottom player
            if (bottomPlayer) {
                //The top player has hit the ball to the bottom player
                if (tennisCourt.getBottomPlayer().canMove) {
                    new ChaseBallEvaluator(this, tennisMatch, tennisCourt, ball).chaseBallAndSetTarget();
                }

            } else {
                //The top player has hit the ball to the bottom player
                if (tennisCourt.getTopPlayer().canMove) {
                    tennisMatch.resetPlayerPosition(this);
                }
            }
        }
    }

    //Move the player back to their baseline, including errors from positioning
    protected void resetPositionWithPositioningError(final TennisMatch tennisMatch,
            final TennisCourt tennisCourt) {
        final PlayerPositioningAttribute positioning = player.getPlayerPositioningAttribute();
        // Two independent random margins, each scaled by the positioning attribute, feed the X and
        // Y errors below.
        final float xErrorMargin = positioning.getRandomFractionScaledByMaxValue(random);
        final float yErrorMargin = positioning.getRandomFractionScaledByMaxValue(random);
        BeelineLogger.log(this, "resetPositionWithPositioningError(), errorMargin: " + xErrorMargin + ", " + yErrorMargin);

        // A random sign, then a fixed scale: a margin of 0.4 gives an X error of ±0.1 and a Y
        // error of ±0.06.
        final float xError = xErrorMargin
                * (random.nextInt(2) == 0 ? 1 : -1)
                * 0.25f;
        final float yError = yErrorMargin
                * (random.nextInt(2) == 0 ? 1 : -1)
                * 0.15f;
        final TennisMatchPlayer opponent = tennisCourt.getOtherTennisMatchPlayer(player);
        // Predicts where the ball peaks after its second bounce, to judge how far it pulls wide of
        // the court.
        final TennisBall ballAtPeak = tennisMatch.getBall().getSecondBouncePeakAtInstant(tennisMatch,
                tennisCourt, opponent);
        final float ballCourtX = ballAtPeak.getCourtX();

        //Will be 0 while the ball peaks within the width of the court
        final float ballAtPeakDistanceFromEdgeOfCourt;
        // Signed overhang past the sideline: with court width 10, ball X 6.5 gives 1.5, ball X -7
        // gives -2, and ball X 3 gives 0.
        if (ballCourtX > 0) {
            ballAtPeakDistanceFromEdgeOfCourt = Math.max(ballCourtX - (tennisCourt.getWidth() / 2), 0);
        } else {
            ballAtPeakDistanceFromEdgeOfCourt = Math.min((tennisCourt.getWidth() / 2) + (ballCourtX), 0);
        }
        // Example: positioning fraction 0.8, overhang 1.5, and factor and multiplier of 1 give 0.8
        // * 1.5 / 4 = 0.3, negated to -0.3.
        final float stage2Error = (positioning.getFractionOfMaxValue()
                * ballAtPeakDistanceFromEdgeOfCourt)
                * player.getStage2PositioningFactor()
                * Constants.STAGE2_POSITIONING_MULTIPLIER
                / 4
                //Move opposite the direction of the ball
                * -1;
        // X is the wide-ball shift plus the random error around the centre line. Y is the player's
        // own baseline, negative for the bottom player, plus the Y error.
        final TennisMatchPlayerTarget target = new TennisMatchPlayerTarget(new Point(stage2Error + xError, (tennisCourt.getHeight() / 2) * (bottomPlayer ? -1 : 1) + (yError)), null);
        BeelineLogger.log(this, this.getPlayer().getName() + " resetPositionWithPositioningError(), " + "Target: " + target.getPoint().x + ", " + target.getPoint().y);
        // The new target waits for a reaction delay drawn from the player's reaction attribute.
        setTarget(target, player.getPlayerReactionAttribute().getNextReaction(random));
    }

    public boolean isCloseToTarget() {
        // Same test as isCloseToTarget(delta), with a fixed frame of 1/60 s.
        final float minGap = playerSpeed * 1.2f * (1f / 60f);
        final float xGap = Math.abs(target.getPoint().x - getCourtX());
        final float yGap = Math.abs(target.getPoint().y - getCourtY());
        return xGap < minGap && yGap < minGap;
    }

    protected boolean isCloseToTarget(final float delta) {
        // Close means both axis gaps are under 1.2 times one frame's step, with gaps taken from
        // the current state.
        final float minGap = playerSpeed * 1.2f * delta;
        final float xGap = Math.abs(target.getPoint().x - getCourtX());
        final float yGap = Math.abs(target.getPoint().y - getCourtY());
        return xGap < minGap && yGap < minGap;
    }

    public Player getPlayer() {
        return player;
    }

    public Shot getNextHumanShot() {
        return nextHumanShot;
    }

    public void setNextHumanShot(final Shot nextHumanShot) {
        this.nextHumanShot = nextHumanShot;
    }

    public float getDefaultYAngleForShotPower(final ShotPower power) {
        // Unboxing throws NullPointerException if populateDefaultAnglesForShotPowers has not
        // stored this power.
        return defaultAnglesForShotPowers.get(power);
    }

    public float getDefaultServeYAngleForShotPower(final ShotPower power) {
        // Same precondition, on the serve map.
        return defaultServeAnglesForShotPowers.get(power);
    }

    protected Random getRandom() {
        return random;
    }

    public float getTargetX() {
        return target.getPoint().x;
    }

    public Object cloneProxy() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the copy shares state, target, random and the
        // angle maps until it is given its own through setState or setTarget.
        return clone();
    }

    public TennisMatchPlayerTarget getTarget() {
        return target;
    }

    public Shot getDefaultShotForBall(final TennisBall ball) {
        final float baseYAngle;
        // A ball with no hits yet takes the serve angle; both cases use SOFT power and a first
        // argument of 0.
        if (ball.getHits() == 0) {
            baseYAngle = getDefaultServeYAngleForShotPower(ShotPower.SOFT);
        } else {
            baseYAngle = getDefaultYAngleForShotPower(ShotPower.SOFT);
        }
        return new Shot(0, baseYAngle, this, ShotPower.SOFT, isBottomPlayer());
    }

    TennisMatchPlayerState getTennisMatchPlayerState() {
        return state;
    }

    private float getReactionDelay() {
        return state.getReactionDelay();
    }

    public void setFakeInstance(final boolean fakeInstance) {
        this.fakeInstance = fakeInstance;
    }

}
