/*
 * Owns the list of sponsors in a career and answers queries over it. These are unsigned sponsors
 * for the career player's tour, unsigned sponsors whose requirements a player meets, and sponsors
 * signed to a player. eachTurnIdempotent passes the turn to every sponsor in list order.
 * createSponsorList builds the fixed set of twelve sponsors, and a flag records whether any
 * sponsor has ever been signed.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;

import java.io.Serializable;
import java.util.List;

public class SponsorState implements Serializable {
    private static final long serialVersionUID = 1L;
    List<Sponsor> sponsors = Lists.newArrayList();
    /**
     * Stored inverted: true until setHasSignedSponsor, and never set back, so hasSignedSponsor
     * stays true after contracts expire.
     */
    private boolean hasNotSignedSponsor;

    public SponsorState(List<Sponsor> sponsors) {
        // The given list is kept as is, not copied, so outside changes to it affect this state.
        this.sponsors = sponsors;
        this.hasNotSignedSponsor = true;
    }

    public void eachTurnIdempotent(TourStateCareer career) {
        for(Sponsor sponsor : sponsors){
            sponsor.eachTurnIdempotent(career);
        }
    }

    public List<Sponsor> getTourSponsors(TourStateCareer career) {
        List<Sponsor> sponsors = Lists.newArrayList();
        for(Sponsor sponsor : this.sponsors) {
            // Every unsigned sponsor of the career player's tour is returned, whether or not its
            // requirements are met.
            TourGroup tour = career.getTour(career.getCareerPlayer());
            if (! sponsor.getSignedPlayer().isPresent() && sponsor.getTourGroup().equals(tour)) {
                sponsors.add(sponsor);
            }
        }
        return sponsors;
    }

    public List<Sponsor> getAvailableSponsors(TourStateCareer career, Player player) {
        List<Sponsor> availableSponsors = Lists.newArrayList();
        for(Sponsor sponsor : sponsors) {
            // This ignores the tour group, so sponsors from any tour can be available.
            if (! sponsor.getSignedPlayer().isPresent() && sponsor.isRequirementsMetForPlayer(career, player)) {
                availableSponsors.add(sponsor);
            }
        }
        return availableSponsors;
    }

    public List<Sponsor> getSignedSponsors(TourStateCareer career, Player player) {
        List<Sponsor> signedSponsors = Lists.newArrayList();
        for(Sponsor sponsor : sponsors) {
            // Matches by Player.equals, so it depends on how Player defines equality.
            if (sponsor.getSignedPlayer().isPresent() && sponsor.getSignedPlayer().get().equals(player)) {
                signedSponsors.add(sponsor);
            }
        }
        return signedSponsors;
    }

    static List<Sponsor> createSponsorList() {
        int id = 0;
        // The array size must match the number of entries: one more would throw an index error,
        // and fewer would leave nulls in the result.
        Sponsor[] sponsors = new Sponsor[12];
        // The index is evaluated before id++, so each sponsor's id equals its array slot, 0 to 11,
        // as equals and hashCode rely on unique ids. The contract length counts tournaments.
        sponsors[id] = new Sponsor(id++, LocationHelper.MARSEILLE, "Fluffy Green Balls", 2, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(48)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingAttemptsSponsorEffect(1)));
        sponsors[id] = new Sponsor(id++, LocationHelper.HALLE, "Wood Racquets Inc", 2, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(46)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingAttemptsSponsorEffect(1)));
        sponsors[id] = new Sponsor(id++, LocationHelper.ROME, "Foam Racquets Ltd", 2, Lists.newArrayList(SponsorRequirement.createTournamentPerformanceSponsorRequirement(LocationHelper.ROME, 3)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingAttemptsSponsorEffect(2)));
        sponsors[id] = new Sponsor(id++, LocationHelper.OHIO, "Tennis Stringy Stuff", 2, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(38), SponsorRequirement.createTournamentPerformanceSponsorRequirement(LocationHelper.OHIO, 2)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingSessionsSponsorEffect(1), SponsorEffect.createExtraTrainingAttemptsSponsorEffect(3)));
        sponsors[id] = new Sponsor(id++, LocationHelper.MIAMI, "South Beach T-Shirts", 2, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(24)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingAttemptsSponsorEffect(2)));
        sponsors[id] = new Sponsor(id++, LocationHelper.MADRID, "Siesta Pillows", 2, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(30)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingSessionsSponsorEffect(1)));
        sponsors[id] = new Sponsor(id++, LocationHelper.KENSINGTON, "Posh Teapots", 2, Lists.newArrayList(SponsorRequirement.createTournamentPerformanceSponsorRequirement(LocationHelper.KENSINGTON, 2)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingAttemptsSponsorEffect(2)));
        sponsors[id] = new Sponsor(id++, LocationHelper.SHANGHAI, "Shanghai Heights", 3, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(28), SponsorRequirement.createTournamentPerformanceSponsorRequirement(LocationHelper.SHANGHAI, 1)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingSessionsSponsorEffect(1), SponsorEffect.createExtraTrainingAttemptsSponsorEffect(3)));
        sponsors[id] = new Sponsor(id++, LocationHelper.MELBOURNE, "Outback Koalas", 2, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(10)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingSessionsSponsorEffect(2)));
        sponsors[id] = new Sponsor(id++, LocationHelper.PARIS, "Parisian Bake", 4, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(14)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingSessionsSponsorEffect(1)));
        sponsors[id] = new Sponsor(id++, LocationHelper.LONDON, "Grass Cutters", 3, Lists.newArrayList(SponsorRequirement.createTournamentPerformanceSponsorRequirement(LocationHelper.LONDON, 2)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingAttemptsSponsorEffect(2)));
        sponsors[id] = new Sponsor(id++, LocationHelper.NEW_YORK, "NY Pizzeria", 5, Lists.newArrayList(SponsorRequirement.createRankingSponsorRequirement(4), SponsorRequirement.createTournamentPerformanceSponsorRequirement(LocationHelper.NEW_YORK, 1)),
                Lists.newArrayList(SponsorEffect.createExtraTrainingSessionsSponsorEffect(2), SponsorEffect.createExtraTrainingAttemptsSponsorEffect(2)));

        // Returns a new mutable list holding the array's elements.
        return Lists.newArrayList(sponsors);
    }

    public boolean hasSignedSponsor() {
        return !hasNotSignedSponsor;
    }

    public void setHasSignedSponsor() {
        this.hasNotSignedSponsor = false;
    }


}
