/*
 * Tracks a training round: balls left and points scored, both credited to player1. Each
 * reduceBallsRemaining and addTrainingScore call moves its count by one, and setFinished notifies
 * listeners through fireScoreChanged.
 */
package com.quavolia.tennis.gamemodel;

import com.google.common.base.Optional;

import java.util.List;

public class TrainingMatchScore extends AbstractMatchScoreEntity {

    private static final long serialVersionUID = 1L;

    private int ballsRemaining = 4;

    private int score = 0;

    private boolean finished;

    public TrainingMatchScore(final TrainingConfig config, final Player player1,
                              final Player player2) {
        super(player1, player2);
        // Replaces the field's initial 4 with the configured ball count.
        this.ballsRemaining = config.balls;
    }

    @Override
    public List<? extends AbstractMatchScoreEntity> getChildScoreEntities() {
        // No child score entities; callers receive null rather than an empty list.
        return null;
    }

    @Override
    public Optional<Player> getWinner() {
        // Player1 wins once balls remaining is exactly 0 or the score is exactly 4. With 2 balls
        // left and a score of 4 the winner is present; with 2 left and a score of 3 it is absent.
        return ballsRemaining != 0 && score != 4 ? Optional.<Player>absent() : Optional.<Player>of(getPlayer1());
    }

    public void reduceBallsRemaining() {
        this.ballsRemaining--;
    }

    public void addTrainingScore() {
        this.score++;
    }

    public int getTrainingScore() {
        return score;
    }

    @Override
    public String getScoreString(final Player player) {
        // Only player1 gets score text; any other player gets null.
        return player.equals(getPlayer1()) ? "Score -> " + score + "\nBalls Remaining -> " + ballsRemaining : null;
    }

    public int getBallsRemaining() {
        return ballsRemaining;
    }

    public void setFinished() {
        this.finished = true;
        fireScoreChanged();
    }

    public boolean isFinished() {
        return finished;
    }

}
