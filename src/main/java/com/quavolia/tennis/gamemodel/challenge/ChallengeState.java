/*
 * Holds the current challenges and the Random shared by every challenge generated from this state.
 * refresh settles a finished challenge by finding one whose match has a winner. It moves the
 * stored rating by the Elo delta, submits the new rating to the challenge leaderboard and then
 * replaces all challenges. New challenges are generated only when the list is empty or a challenge
 * was settled. Each batch is one Easy, one Medium and one Hard challenge.
 */
package com.quavolia.tennis.gamemodel.challenge;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.TennisGame;
import com.quavolia.tennis.gamemodel.ChallengeSetTennisMatch;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.ui.TennisAssets;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class ChallengeState implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Returned directly by getCurrentChallenges, so callers see the same list that refresh clears
     * and refills.
     */
    private List<Challenge> challenges = Lists.newArrayList();
    private final Random random;

    public ChallengeState(Random random) {
        this.random = random;
    }

    public List<Challenge> getCurrentChallenges() {
        return challenges;
    }

    public Random getRandom() {
        return random;
    }

    public void refresh(TennisAssets assets, TennisGame tennisGame, ChallengeUtils challengeUtils, EloUtils eloUtils) {
        // If previous challenge was finished, adjust rating.
        Optional<Challenge> finishedChallenge = Optional.absent();
        // If several matches have a winner, the last one in list order is the one settled, so a
        // refresh applies at most one rating change.
        for (Challenge challenge : challenges) {
            if (challenge.getChallengeSetTennisMatch().getScore().getWinner().isPresent()) {
                finishedChallenge = Optional.of(challenge);
            }
        }
        if (finishedChallenge.isPresent()) {
            int currentRating = challengeUtils.getChallengeRatingProvider().getCurrentRating(assets);
            Challenge challenge = finishedChallenge.get();
            ChallengeSetTennisMatch match = challenge.getChallengeSetTennisMatch();

            Optional<Player> winner = match.getScore().getWinner();
            // The human wins if the winner equals the court's bottom player; a win adds the win
            // delta and a loss subtracts the loss delta, so at 500 against 500 the result is 520
            // or 480.
            int newRating = currentRating + ((winner.get().equals(match.getTennisCourt().getBottomPlayer().getPlayer())) ?
                    eloUtils.getPlayerRatingDeltaForWin(currentRating, challenge.getChallengeRating()) :
                    -eloUtils.getPlayerRatingDeltaForLoss(currentRating, challenge.getChallengeRating()));


            // setRating clamps the value to the difficulty range before storing and flushing it.
            challengeUtils.getChallengeRatingProvider().setRating(assets, newRating);

            tennisGame.getPlatformUtils().submitToChallengeLeaderboard(tennisGame, newRating);
        }

        // Regenerating after a settlement drops the finished challenge, so the same result cannot
        // change the rating again on a later refresh.
        if (challenges.size() == 0 || finishedChallenge.isPresent()) {
            generateNewChallenges(challengeUtils);
        }
    }

    private void generateNewChallenges(ChallengeUtils challengeUtils) {
        challenges.clear();
        // nextInt(51) yields 0..50, so Easy is 150 to 200 below the stored rating and Hard is 150
        // to 200 above it.
        int easyDifficulty = (random.nextInt(51) + 150) * -1;
        int hardDifficulty = random.nextInt(51) + 150;
        challenges.add((challengeUtils.generateChallenge("Easy", this, easyDifficulty)));
        challenges.add((challengeUtils.generateChallenge("Medium", this, 0)));
        challenges.add((challengeUtils.generateChallenge("Hard", this, hardDifficulty)));
    }

}
