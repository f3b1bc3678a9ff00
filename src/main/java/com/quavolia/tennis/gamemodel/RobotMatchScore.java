/*
 * Score keeper for robot matches. It records each point as a MatchPoint child entity built with
 * the two players, never reports a winner, and shows a player's score as the plain number from
 * getScore.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

public class RobotMatchScore extends AbstractMatchScoreEntity
{
    private static final long serialVersionUID = 1L;
    List<MatchPoint> points = Lists.newArrayList();

    public RobotMatchScore(Player player1, Player player2)
    {
        super(player1, player2);
    }
    
    /**
     * Appends one MatchPoint per call, with no limit and no duplicate check.
     */
    public void addPoint(Player winner)
    {
        this.points.add(new MatchPoint(winner, getPlayer1(), getPlayer2()));
    }

    @Override
    public List<? extends AbstractMatchScoreEntity> getChildScoreEntities()
    {
        return points;
    }

    @Override
    public Optional<Player> getWinner()
    {
        // Always absent, whatever points have been added.
        return Optional.absent();
    }

    @Override
    public String getScoreString(Player player)
    {
        // Concatenating with an empty string turns the number from getScore into text.
        return "" + getScore(player);
    }

}
