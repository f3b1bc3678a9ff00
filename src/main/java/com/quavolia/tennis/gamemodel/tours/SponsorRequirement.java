/*
 * Condition a player must meet to sign a sponsor, with long and short display text. The private
 * constructor means instances come only from the three factories here. Each factory builds an
 * anonymous subclass that captures its arguments and checks one kind of condition.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerAttribute;
import com.quavolia.tennis.util.TennisUtils;

import java.io.Serializable;
import java.util.List;

public abstract class SponsorRequirement implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String description;
    private final String shortDescription;

    private SponsorRequirement(String description, String shortDescription) {
        this.description = description;
        this.shortDescription = shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public abstract boolean isRequirementMetForPlayer(TourStateCareer career, Player player);

    static SponsorRequirement createRankingSponsorRequirement(int rank) {
        return new SponsorRequirement("Minimum rank of #" + rank, "#" + rank+" Rank") {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isRequirementMetForPlayer(TourStateCareer career, Player player) {
                // Lower rank numbers are better, so rank 5 meets a requirement of 10.
                return career.getRanking(player) <= rank;
            }
        };
    }

    static SponsorRequirement createTournamentPerformanceSponsorRequirement(Location location, int stepsRemovedFromWinner) {
        // Steps 0 reads as winning, and other values are named by round.
        return new SponsorRequirement(stepsRemovedFromWinner == 0 ? "Become Champion of " + location.getName() : "Reach the " + TennisUtils.getRoundName(stepsRemovedFromWinner) + " of " + location.getName(),
                stepsRemovedFromWinner == 0 ? "Win " + location.getName() : TennisUtils.getRoundName(stepsRemovedFromWinner) + " of " + location.getName()) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isRequirementMetForPlayer(TourStateCareer career, Player player) {
                // Only the current window counts, which is the newest four ranking contributions,
                // so older results no longer satisfy the requirement.
                List<RankingPointContribution> contributions = career.getRankingPointsMap().getCurrentRankingPointContributions(player);
                for (RankingPointContribution current : contributions) {
                    // A better finish also passes. A requirement of 2 is met by a result of 2, 1
                    // or 0 at that location.
                    if (location.equals(current.getLocation()) && current.getNumberOfStepsFromWinner() <= stepsRemovedFromWinner) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    static SponsorRequirement createAttributeSponsorRequirement(PlayerAttribute playerAttribute, int minStat) {
        return new SponsorRequirement(playerAttribute.getName() + " rating of at least " + minStat, playerAttribute.getName() + " " + minStat) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isRequirementMetForPlayer(TourStateCareer career, Player player) {
                // Compares the value of the attribute object given at creation; career and player
                // are not consulted.
                return playerAttribute.getValue() >= minStat;
            }
        };
    }

}
