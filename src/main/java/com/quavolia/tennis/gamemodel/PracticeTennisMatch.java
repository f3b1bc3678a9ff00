/*
 * A practice match against a stationary ball machine that feeds balls on its own.
 * resetPlayerPositions places both players at the ends of the court once, then on each call starts
 * play and launches the current ball from near the top end. act counts fixed steps and calls
 * afterPoint about every three seconds, and afterPointGameLogic swaps in a fresh ball while
 * keeping at most two. Subclasses change the behaviour through the
 * shouldResetPositionAfterEveryPoint and shouldAutoStart hooks.
 */
package com.quavolia.tennis.gamemodel;

import java.util.Random;

import org.bellevo.util.BeelineLogger;

public class PracticeTennisMatch<T extends AbstractMatchScoreEntity, C extends LocationConfig> extends TennisMatch<T, C>
{
    private static final long serialVersionUID = 1L;
    /**
     * Counts up toward the three-second automatic restart in act and is reset to 0 when that
     * restart fires.
     */
    private float deltaTimer;
    /**
     * Set on the first reset, after which players keep their positions unless the hook asks for a
     * reset every point.
     */
    private boolean positionSetOnce;
    
    private int pointCount = 0;
    
    public PracticeTennisMatch(Random random, TennisMatchPlayer tennisMatchPlayer, TennisMatchBallMachine ballMachine, T scoreModel, C config)
    {
        super(random, tennisMatchPlayer, ballMachine, new TennisBall(), config, scoreModel);
        // The ball machine stays fixed for the whole practice.
        ballMachine.setCanMove(false);
    }
    
    @Override
    public boolean isPointEvenNumber()
    {
        return pointCount%2 == 0;
    }
    
    @Override
    public TennisCourtArea getValidShotArea(TennisBall ball, boolean bottomArea)
    {
        // Every shot must land in the baseline area of the requested side, whatever the ball.
        return getTennisCourt().getBaselineShotArea(bottomArea);
    }

    /**
     * Hook for subclasses; false means players are placed only on the first reset.
     */
    protected boolean shouldResetPositionAfterEveryPoint()
    {
        return false;
    }

    @Override
    protected void resetPlayerPositions()
    {
        TennisCourt tennisCourt = getTennisCourt();
        TennisMatchPlayer bottomPlayer = tennisCourt.getBottomPlayer();
        TennisMatchPlayer topPlayer = tennisCourt.getTopPlayer();
        
        if (!positionSetOnce || shouldResetPositionAfterEveryPoint())
        {
            // Both players stand at x 0 on opposite ends: with a court height of 24, bottom at y
            // -12 and top at y 12.
            bottomPlayer.setCourtPosition(0, -getTennisCourt().getHeight()/2f);
            topPlayer.setCourtPosition(0, getTennisCourt().getHeight()/2f);
            positionSetOnce = true;
            BeelineLogger.log(this, "resetPlayerPositions()");
        }
        
        if(shouldAutoStart())
        {
            setBallStarted();
        }
        
        // The ball is placed 0.05 inside the top end at x 0, then its previous position is synced
        // to the new one before the hit event fires from there.
        getBall().setCourtPositionAndResetAcceleration(0, tennisCourt.getHeight()/2f - 0.05f, 0.2f);
        getBall().setPreviousCourtPositionToCurrentCourtPosition();
        getBall().setDeltaAndFireBallHitEvent(this, tennisCourt, null, null, 0.0f, 0.07f, 1.0f);
    }

    protected boolean shouldAutoStart()
    {
    	return true;
	}

	@Override
    public boolean canMoveBeforeFirstHit()
    {
        return true;
    }
    
    @Override
    public TennisBall getBall()
    {
        // The newest ball is last in the list; an empty list would throw IndexOutOfBoundsException
        // here.
        return this.getBalls().get(this.getBalls().size()-1);
    }
    
    @Override
    protected void afterPointGameLogic()
    {
        // The new ball becomes the current one through getBall; dropping index 0 keeps the count
        // at two (2, then 3, then back to 2).
        addBall(new TennisBall());
        if(getBalls().size() > 2)
        {
            getBalls().remove(0);
        }
    }


    @Override
    public void act(float delta)
    {
        super.act(delta);
        if(shouldAutoStart())
        {
            // advances by a fixed 1/60 step per frame
            deltaTimer += 0.016666668f;
            // The timer ignores delta, so the restart comes after about 180 calls whatever the
            // real frame time, and afterPoint runs even if no point has ended.
            if(deltaTimer > 3f)
            {
                deltaTimer = 0;
                afterPoint();
            }
        }
    }
    
}
