package com.quavolia.tennis.gamemodel.challenge;

public class EloUtils {
    /** @return ELO rating points gained by the player for a win. */
    public int getPlayerRatingDeltaForWin(int playerRating, int challengeRating) {
        return getEloDeltaForPlayerA(playerRating, challengeRating, true);
    }

    /** @return ELO rating points lost by the player for a loss, as a positive number. */
    public int getPlayerRatingDeltaForLoss(int playerRating, int challengeRating) {
        return getEloDeltaForPlayerA(playerRating, challengeRating, false);
    }

    /**
     * @return ELO rating change size for the player, for a win or a loss */
    private int getEloDeltaForPlayerA(int playerRating, int challengeRating, boolean win) {
        // Each change stays below 40, and equal ratings give 20.
        int K = 40;

        // Expected score of the player against the challenge rating.
        double Ea = 1.0 / (Math.pow(10, (challengeRating - playerRating) / 400.0) + 1.0);

        // A win pays 1 - Ea and a loss costs Ea.
        double Ra_delta = K * (!win ? Ea : 1.0 - Ea);

        return (int) Math.round(Ra_delta);
    }
}
