package com.quavolia.tennis.gamemodel.challenge;

import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.Constants;

public class ChallengeRatingProvider {
    /**
     * @return the rating from globally stored prefs - or default if none.
     */
    public int getCurrentRating(TennisAssets assets) {
        // A player with no stored rating starts at 500.
        return assets.getPreferences().getInteger("challengeRating", Constants.START_CHALLENGE_RANK);
    }

    /**
     * Stores the rating, clamped to 0..2000, in the globally stored prefs.
     */
    public void setRating(TennisAssets assets, int rating) {
        // This is the same 0..2000 range that ChallengeUtils clamps to.
        int newRating = Math.min(Math.max(rating, Constants.MIN_DIFFICULTY_CHALLENGE_RANK), Constants.MAX_DIFFICULTY_CHALLENGE_RANK);
        assets.getPreferences().putInteger("challengeRating", newRating);
        // Flush so the new rating persists straight away.
        assets.getPreferences().flush();
    }
}
