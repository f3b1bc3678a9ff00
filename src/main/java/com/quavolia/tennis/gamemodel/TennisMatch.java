/*
 * Holds the shared state of one tennis rally: a court with two players, the balls in play, the
 * score, a location config, a random source, a hit count and a waiting flag. The constructor wires
 * up the court and players, then registers the first ball through addBall, which makes both
 * players and the match hit listeners of every ball and tells the ball-added listeners about it.
 * act moves the players and then each started ball by a fixed step, and does nothing while the
 * match is waiting. afterPoint runs the subclass's scoring logic before resetting positions. The
 * two transient fields are lost on deserialization, so onLoaded and addBallAddedListener restore
 * what they need.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;
import com.quavolia.tennis.ui.TennisAssets;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import org.bellevo.util.BeelineLogger;

/**
 * This is the model for the main tennis screen shared between tennis matches and tennis tournament matches.
 * @param <T> The score type, where scores are kept separate from other match info
 */
public abstract class TennisMatch<T extends AbstractMatchScoreEntity, C extends LocationConfig> implements Serializable, BallHitListener {

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so it is null after loading until setTennisGame is called again; getTennisGame
     * wraps it so callers can test for presence.
     */
    private transient TennisGame tennisGame;
    private Optional<TennisTournamentMatch> tennisTournamentMatch = Optional.absent();
    private final C config;
    private final Random random;
    private final T score;
    /**
     * Incremented by afterBallHit for each hit on any ball this match is registered on.
     */
    private int totalHits;
    private final List<TennisBall> balls = Lists.newArrayList();
    private final TennisCourt court;
    /**
     * While true, act moves neither players nor balls; setWaitingOn and setWaitingOff toggle it.
     */
    private boolean waiting;
    /**
     * Transient, so it is null after deserialization; addBallAddedListener recreates it on demand.
     */
    private transient LinkedHashSet<BallAddedListener> ballAddedListeners;

    public T getScore() {
        return score;
    }

    public TennisMatch(
            Random random,
            TennisMatchPlayer p1,
            TennisMatchPlayer p2,
            TennisBall ball,
            C config,
            T score
    ) {
        this.config = config;
        this.random = random;
        this.score = score;

        court = new TennisCourt();
        court.addPlayers(p1, p2);

        // Runs after addPlayers because the angle setup is given this match, and through it the
        // court.
        p1.populateDefaultAnglesForShotPowers(this);
        p2.populateDefaultAnglesForShotPowers(this);

        p1.populateDefaultServeAnglesForShotPowers(this);
        p2.populateDefaultServeAnglesForShotPowers(this);
        // Must exist before addBall, which loops over these listeners.
        ballAddedListeners = Sets.newLinkedHashSet();
        addBall(ball);
        // This abstract call runs inside the constructor, so a subclass override executes before
        // the subclass's own field initializers.
        resetPlayerPositions();
    }

    public void onLoaded() {
        for(TennisBall ball: getBalls()){
            ball.onLoaded();
        }
        TennisBall activeBall = getBall();
        TennisCourt tennisCourt = getTennisCourt();
        // Re-attaches the players and the match as hit listeners of the active ball after loading.
        activeBall.addBallHitListener(tennisCourt.getBottomPlayer(), tennisCourt.getTopPlayer());
        activeBall.addBallHitListener(this);
        resetPlayerPositions();
    }

    protected void addBall(TennisBall ball) {
        balls.add(ball);

        TennisCourt tennisCourt = getTennisCourt();

        ball.addBallHitListener(tennisCourt.getBottomPlayer(), tennisCourt.getTopPlayer());
        ball.addBallHitListener(this);

        // Listeners are told only after the ball has its hit listeners attached.
        for(BallAddedListener listener: ballAddedListeners){
            listener.onBallAdded(ball);
        }
    }

    @Override
    public void afterBallHit(TennisMatch tennisMatch, TennisCourt tennisCourt, TennisMatchPlayer tennisMatchPlayer, TennisBall ball, Shot shot) {
        totalHits++;
    }

    public void setTennisGame(TennisGame tennisGame) {
        this.tennisGame = tennisGame;
    }

    protected abstract void afterPointGameLogic();

    public Optional<TennisGame> getTennisGame() {
        return Optional.fromNullable(tennisGame);
    }

    /**
     * Template method.
     */
    public final void afterPoint() {
        // Subclass scoring runs first, then players are returned to their start positions for the
        // next point.
        afterPointGameLogic();
        resetPlayerPositions();
    }

    public void addBallAddedListener(BallAddedListener ballAddedListener){
        // A new listener is first told about every ball already present, so it sees the same balls
        // as listeners added earlier; adding the same listener twice replays the balls again but
        // the set keeps one entry.
        for(TennisBall ball: balls){
            ballAddedListener.onBallAdded(ball);
        }
        if(ballAddedListeners == null){
            ballAddedListeners = Sets.newLinkedHashSet();
        }
        ballAddedListeners.add(ballAddedListener);
    }

    protected abstract void resetPlayerPositions();

    protected abstract boolean isPointEvenNumber();

    public TennisCourt getTennisCourt() {
        return court;
    }

    /**
     * Template method.
     */
    public void act(float delta) {

        // normally one iteration of this method makes all the players and the ball act,
        // but when the logic is complex e.g. applying spinning, it may be best to make several iterations
        // in order to make sure delta never gets too large, in order to reduce the risk of missing
        // an intersection.
        for (int i = 0; i < 1; i++) {

            // Each call advances by this fixed step of about 1/60 second.
            float stepDelta = 0.016666668F;

            TennisMatchPlayer p1 = getTennisCourt().getBottomPlayer();
            TennisMatchPlayer p2 = getTennisCourt().getTopPlayer();

            if(p1 != null && p2 != null && !isWaiting() ) {

                p1.act(stepDelta, this, getTennisCourt(), getBall(), true);
                p2.act(stepDelta, this, getTennisCourt(), getBall(), true);

                // If a player's act turned waiting on, each player's last recorded state is
                // removed and the balls are not moved this step.
                if(isWaiting()){
                    BeelineLogger.log(this, "setWaitingOn");
                    p1.getTennisMatchPlayerState().removeLastState();
                    p2.getTennisMatchPlayerState().removeLastState();
                }
            }

            if(!isWaiting()) {

                if (balls.size() > 1) {
                    // Iterates over a copy so the loop is unaffected if the ball list changes
                    // while balls act.
                    List<TennisBall> balls = Lists.newArrayList(this.balls);
                    for (TennisBall ball : balls) {
                        actForBall(stepDelta, ball);
                    }
                } else {
                    // With one ball, the subclass's getBall decides which ball moves.
                    actForBall(stepDelta, getBall());
                }
            }
        }
    }

    private void actForBall(float delta, TennisBall ball) {
        // Balls that have not been started stay still.
        if (ball.hasStarted()) {
            // A negative court Y delta means the ball heads to the bottom, so it must land in the bottom area.
            ball.act(delta, true, this, court, true, getValidShotArea(ball, ball.getCourtDeltaY() < 0.0f));
        }
    }

    public Random getRandom() {
        return random;
    }

    public C getConfig() {
        return config;
    }

    public List<TennisBall> getBalls() {
        return balls;
    }

    public boolean forceTargetCrosshair(){
        return false;
    }

    public boolean canShowTargetCrosshair(){
        return true;
    }

    public boolean shouldShowCrosshair(TennisAssets assets){
        // Parsed as (aiming help on and allowed) or forced, so a forced crosshair shows even with
        // aiming help off.
        return assets.isAimingHelpOn() && canShowTargetCrosshair() || forceTargetCrosshair();
    }

    public Optional<TennisTournamentMatch> getTennisTournamentMatch() {
        return tennisTournamentMatch;
    }

    public void setTennisTournamentMatch(TennisTournamentMatch tennisTournamentMatch) {
        this.tennisTournamentMatch = Optional.of(tennisTournamentMatch);
    }

    public abstract boolean canMoveBeforeFirstHit();

    public void setBallStarted() {
        getBall().setStarted(true);
    }

    public abstract TennisCourtArea getValidShotArea(TennisBall ball, boolean bottomIsHitting);

    // important that resetPosition function adds error instead of using aim
    public void resetPlayerPosition(TennisMatchPlayer tennisMatchPlayer){
        tennisMatchPlayer.resetPositionWithPositioningError(this, getTennisCourt());
    }

    public boolean canLogHumanEvent() {
        // True only when a game is attached, the bottom player is human and the top player is AI.
        return getTennisGame().isPresent() &&
                !getTennisCourt().getBottomPlayer().isAi() &&
                getTennisCourt().getTopPlayer().isAi();
    }

    public boolean isLocalTennisMatchPlayerAtBottom() {
        return true;
    }

    public TennisMatchPlayer getLocalTennisMatchPlayer(){
        return getTennisCourt().getBottomPlayer();
    }

    public TennisMatchPlayer getRemoteTennisMatchPlayer(){
        return getTennisCourt().getTopPlayer();
    }

    public abstract TennisBall getBall();

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaitingOff() {
        waiting = false;
    }

    public void setWaitingOn() {
        waiting = true;
    }

    public int getTotalHits() {
        return totalHits;
    }
}
