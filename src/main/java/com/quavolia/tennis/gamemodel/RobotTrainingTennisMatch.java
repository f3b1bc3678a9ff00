/*
 * A training match in which the ball machine moves and may hit the ball more than once. Players
 * are re-placed with positioning error on each reset, shots are checked with the set-match rules,
 * and players may not move before the first hit. At the end of each point, a point won by the
 * bottom player adds to the training score before the parent's end-of-point logic runs.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.tours.TourStateCareer;

import java.util.Random;

public class RobotTrainingTennisMatch extends TrainingTennisMatch
{
    private static final long serialVersionUID = 1L;

    public RobotTrainingTennisMatch(Random random, TourStateCareer tourStateCareer, TennisMatchPlayer tennisMatchPlayer, TennisMatchBallMachine ballMachine, TrainingConfig config)
    {
        // The training score is built from the human's player and the machine's player; the last
        // argument is an empty list.
        super(random, tourStateCareer, tennisMatchPlayer, ballMachine, new TrainingMatchScore(config, tennisMatchPlayer.getPlayer(), ballMachine.getPlayer()), config, Lists.newArrayList());
        ballMachine.setCanMove(true);
        ballMachine.setCanHitBallMoreThanOnce();
    }
    
    @Override
    public void resetPlayerPosition(TennisMatchPlayer tennisMatchPlayer)
    {
        // The player object adds its own positioning error instead of using the fixed spots.
        tennisMatchPlayer.resetPositionWithPositioningError(this, getTennisCourt());
    }
    
    @Override
    protected boolean shouldResetPositionAfterEveryPoint()
    {
        return true;
    }
    
    @Override
    protected void afterPointGameLogic()
    {
        // The winner is read from the current ball before super.afterPointGameLogic runs.
        Player winnerOfPoint = getBall().getWinnerOfPoint(getTennisCourt().getBottomPlayer().getPlayer(), getTennisCourt().getTopPlayer().getPlayer());
        // Only a point won by the bottom player scores; a point won by the top player or with a
        // null winner adds nothing, because Player.equals returns false for null.
        if(getTennisCourt().getBottomPlayer().getPlayer().equals(winnerOfPoint))
        {
            getScore().addTrainingScore();
        }
        super.afterPointGameLogic();
    }
    
    @Override
    public TennisCourtArea getValidShotArea(TennisBall ball, boolean bottomArea)
    {
        return SetTennisMatchHelper.getValidShotArea(this, ball, bottomArea);
    }
    
    @Override
    public boolean canMoveBeforeFirstHit()
    {
        return false;
    }
    
}
