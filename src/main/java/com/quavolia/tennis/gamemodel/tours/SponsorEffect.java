/*
 * Bonus granted by a sponsor, with a display text: extra training sessions and/or extra training
 * attempts added to the career.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.quavolia.tennis.gamemodel.Player;

import java.io.Serializable;

public class SponsorEffect implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String description;
    private final int extraSessions;
    private final int extraAttempts;

    SponsorEffect(String description, int extraSessions, int extraAttempts) {
        this.description = description;
        this.extraSessions = extraSessions;
        this.extraAttempts = extraAttempts;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The player argument is not used; both amounts go to the career, including zero amounts.
     */
    void processEffectForPlayer(TourStateCareer career, Player player) {
        career.addTrainingSessions(this.extraSessions);
        career.addTrainingSessionAttempts(this.extraAttempts);
    }

    /**
     * Factory methods build the description from the same number they grant, so text and effect
     * stay in step.
     */
    static SponsorEffect createExtraTrainingAttemptsSponsorEffect(int extraAttempts) {
        return new SponsorEffect("+" + extraAttempts + " training session balls", 0, extraAttempts);
    }

    static SponsorEffect createExtraTrainingSessionsSponsorEffect(int extraSessions) {
        return new SponsorEffect("+" + extraSessions + " training sessions", extraSessions, 0);
    }

}
