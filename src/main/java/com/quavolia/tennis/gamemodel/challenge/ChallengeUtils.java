/*
 * Turns the stored challenge rating into a challenge and maps ratings to named, colored bands.
 * generateChallenge shifts the stored rating by an offset and clamps it. It uses the rating's
 * position within the difficulty range to choose tour ranking indexes for the human (p1) and the
 * opponent (p2). It then jitters both indexes and sets how many games each side starts with. All
 * random choices come from the Random held by the ChallengeState.
 */
package com.quavolia.tennis.gamemodel.challenge;

import com.badlogic.gdx.graphics.Color;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.tours.TourGender;
import com.quavolia.tennis.gamemodel.tours.TourStateTransient;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.Constants;

import java.util.List;
import java.util.Random;

import org.bellevo.util.BeelineColor;

public class ChallengeUtils {
    /**
     * Bands are checked in list order, and a rating that fits no band falls through to the last
     * entry.
     */
    private List<RatingBoundary> ratingNameBoundaries = Lists.newArrayList(
            new RatingBoundary("Rookie", TennisAssets.BLUE, 0, 399),
            new RatingBoundary("Amateur", TennisAssets.GREEN, 400, 699),
            new RatingBoundary("Professional", TennisAssets.RED, 700, 999),
            new RatingBoundary("Legend", TennisAssets.DARK_ORANGE, 1000, 1199),
            new RatingBoundary("GOAT", TennisAssets.DARK_GRAY, 1200, 1500)
    );


    private TennisAssets assets;
    private ChallengeRatingProvider challengeRatingProvider;

    public ChallengeUtils(TennisAssets assets, ChallengeRatingProvider challengeRatingProvider) {
        this.assets = assets;
        this.challengeRatingProvider = challengeRatingProvider;
    }

    public ChallengeRatingProvider getChallengeRatingProvider() {
        return challengeRatingProvider;
    }

    Challenge generateChallenge(String difficultyString, ChallengeState challengeState, int difficultyOffset) {

        Random random = challengeState.getRandom();

        // Rating tweaked by the specified difficulty offset.
        int currentRating = Math.max(Math.min((getCurrentRating() + difficultyOffset), Constants.MAX_DIFFICULTY_CHALLENGE_RANK), Constants.MIN_DIFFICULTY_CHALLENGE_RANK);

        // Challenge 'difficulty'
        int challengeDifficulty = currentRating;

        TourGender gender;
        // Coin flip between the men's and women's tours.
        int mensAndWoemensSelector = random.nextInt(2);
        if (mensAndWoemensSelector == 0) {
            gender = TourGender.MENS;
        } else {
            gender = TourGender.WOMENS;
        }

        // ratingMaxFactor runs from 0 at the minimum difficulty to 1 at the maximum.
        int minMaxGap = Constants.MAX_DIFFICULTY_CHALLENGE_RANK - Constants.MIN_DIFFICULTY_CHALLENGE_RANK;
        float currentRatingOffsetToMin = currentRating - Constants.MIN_DIFFICULTY_CHALLENGE_RANK;
        float ratingMaxFactor = currentRatingOffsetToMin / minMaxGap;

        // Index in the tour rankings (0 to 47) derived from the rating.
        int p1PlayerIndex;
        // Below the midpoint the human stays at index 2 and the opponent's index falls from 47
        // toward 2. Above it the opponent stays at 2 and the human's index rises toward 47. For
        // example, a factor of 0.25 gives p2 = 47 - round(22.5) = 24, and 0.75 gives p1 =
        // round(22.5) + 2 = 25.
        if (ratingMaxFactor <= 0.5) {
            p1PlayerIndex = 2;
        } else {
            p1PlayerIndex = Math.round((ratingMaxFactor - 0.5f) * 2 * (48 - 3)) + 2;
        }
        int p2PlayerIndex;
        if (ratingMaxFactor >= 0.5) {
            p2PlayerIndex = 2;
        } else {
            p2PlayerIndex = 47 - Math.round(2 * ratingMaxFactor * (48 - 3));
        }

        // Offsets to create more interesting match ups.
        int p1PlayerIndexOffsetAndCapped = capPlayerIndex(p1PlayerIndex + random.nextInt(5) - 2);
        int p2PlayerIndexOffsetAndCapped;


        // Re-rolls the opponent's jitter until the two indexes differ; at a factor of exactly 0.5
        // both base indexes are 2, so this is what keeps the players apart.
        do {
            p2PlayerIndexOffsetAndCapped = capPlayerIndex(p2PlayerIndex + random.nextInt(5) - 2);
        } while (p1PlayerIndexOffsetAndCapped == p2PlayerIndexOffsetAndCapped);

        // Net ranking advantage to the human player from the offsets.
        int totalAdvantageToHuman = (p1PlayerIndexOffsetAndCapped - p1PlayerIndex) + (p2PlayerIndex - p2PlayerIndexOffsetAndCapped);

        // Size of the advantage
        float advantageScoreFactor = random.nextFloat();

        // The total lies in -4..4, so the smaller factor is between half of and all of the larger
        // one. For example, 0.8 with a total of 2 gives 0.8 * (1 - 0.25) = 0.6.
        float disadvantageScoreFactor = advantageScoreFactor * (1f - (Math.abs(totalAdvantageToHuman) / 4f) * 0.5f);

        float p1ScoreFactor;
        float p2ScoreFactor;
        // A negative total gives the human the smaller factor; a total of zero or more gives the
        // human the larger one.
        if (totalAdvantageToHuman < 0) {
            p1ScoreFactor = disadvantageScoreFactor;
            p2ScoreFactor = advantageScoreFactor;
        } else {
            p1ScoreFactor = advantageScoreFactor;
            p2ScoreFactor = disadvantageScoreFactor;
        }

        TourStateTransient tour = new TourStateTransient(gender);

        Player p1 = tour.getAllPlayersOrderedByTour().get(p1PlayerIndexOffsetAndCapped);
        Player p2 = tour.getAllPlayersOrderedByTour().get(p2PlayerIndexOffsetAndCapped);

        // Uses the unshifted stored rating, so the Easy, Medium and Hard challenges of one batch
        // share the same band color.
        Color color = getRatingBoundaryForRating(getCurrentRating()).color.toColor();


        // The stored rating is passed for the Elo deltas, and the shifted, clamped rating is
        // passed as the challenge's own rating.
        return new ChallengeForSetTennisMatch(getCurrentRating(), challengeState, difficultyString, challengeDifficulty, color, gender, p1, p2, p1ScoreFactor, p2ScoreFactor);
    }

    /**
     * @return the name boundary ({@link RatingBoundary}) for the given rating e.g. (Rookie or Professional etc)
     */
    public RatingBoundary getRatingBoundaryForRating(int currentRating) {
        for (RatingBoundary ratingBoundary : getRatingNameBoundaries()) {
            // Returns the first band whose inclusive start..end contains the rating.
            if (currentRating >= ratingBoundary.start && currentRating <= ratingBoundary.end) {
                return ratingBoundary;
            }
        }
        // If we can't find appropriate, just return the "highest".
        return ratingNameBoundaries.get(ratingNameBoundaries.size() - 1);
    }

    private int getCurrentRating() {
        return challengeRatingProvider.getCurrentRating(assets);
    }

    public List<RatingBoundary> getRatingNameBoundaries() {
        return ratingNameBoundaries;
    }

    private int capPlayerIndex(int rank) {
        // Keeps jittered indexes within 0..47 before they are used to look up tour players.
        return Math.min(Math.max(rank, 0), 47);
    }

    public static class RatingBoundary {
        public final String name;
        public final BeelineColor color;
        public final int start;
        public final int end;

        private RatingBoundary(String name, Color color, int start, int end) {
            this.name = name;
            this.color = new BeelineColor(color);
            this.start = start;
            this.end = end;
        }
    }

}
