/*
 * Models one sponsorship deal tied to a tournament location, which sets its tour group. A player
 * signs only while below the sponsor limit. Each turn, eachTurnIdempotent counts down the contract
 * once per career tournament count at this location and applies the effects when the career player
 * plays there. At zero, the player is released and the count resets.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.TooManySponsorsException;
import com.quavolia.tennis.util.Constants;

import java.io.Serializable;
import java.util.List;

public class Sponsor implements Serializable {
    private static final long serialVersionUID = 1L;
    private TourGroup tourGroup;
    private int tournamentsRemaining;
    /**
     * Tournament count last charged to the contract. -1 means none yet, so the first matching turn
     * after signing is always counted.
     */
    private int careerTournamentCountLastProcessed = -1;
    /**
     * Package-visible, so other classes in this package can read or change the signing directly.
     */
    Optional<Player> signedPlayer = Optional.absent();
    private int id;
    private final Location location;
    private final String name;
    private final int tournamentsContractLength;
    private final List<SponsorRequirement> sponsorRequirements;
    private final List<SponsorEffect> sponsorEffects;

    Sponsor(int id, Location location, String name, int tournamentsContractLength, List<SponsorRequirement> sponsorRequirements, List<SponsorEffect> sponsorEffects) {
        this.id = id;
        this.location = location;
        this.name = name;
        this.tournamentsContractLength = tournamentsContractLength;
        this.sponsorRequirements = sponsorRequirements;
        this.sponsorEffects = sponsorEffects;
        setTourGroup(location);
    }

    /**
     * If several groups contain the location, the last one wins. If none do, tourGroup stays null.
     */
    private void setTourGroup(Location location) {
        for (TourGroup group : TourGroup.values()) {
            if (group.getLocations().contains(location))
                this.tourGroup = group;
        }
    }

    public List<SponsorRequirement> getSponsorRequirements() {
        return sponsorRequirements;
    }

    public boolean isRequirementsMetForPlayer(TourStateCareer career, Player player) {
        boolean result = true;
        // With cheats on, every requirement is skipped and the result is true. An empty
        // requirement list also passes.
        if (!Constants.CHEATS) {
            for (SponsorRequirement sponsorRequirement : sponsorRequirements) {
                if (!sponsorRequirement.isRequirementMetForPlayer(career, player)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public TourGroup getTourGroup() {
        // Re-resolves the group whenever it is still null, for example when no group matched at
        // construction.
        if (tourGroup == null) {
            setTourGroup(this.location);
        }
        return tourGroup;
    }

    public int getTournamentsContractLength() {
        return tournamentsContractLength;
    }

    public List<SponsorEffect> getSponsorEffects() {
        return sponsorEffects;
    }

    public void removeSignedPlayer() {
        this.signedPlayer = Optional.absent();
        this.tournamentsRemaining = tournamentsContractLength;
    }

    public void setSignedPlayer(SponsorState sponsorState, TourStateCareer career, Player signedPlayer) throws TooManySponsorsException {
        // Counts only sponsors already signed to this player. Reaching MAX_SPONSORS throws before
        // any state changes.
        if (sponsorState.getSignedSponsors(career, signedPlayer).size() >= Constants.MAX_SPONSORS)
            throw new TooManySponsorsException("Too Many Sponsors", "You can only have 3 at the same time, you will have to wait until one of your deals expire before you can sign another.");
        this.signedPlayer = Optional.of(signedPlayer);
        this.tournamentsRemaining = tournamentsContractLength;
        // Resets the processed marker, so a re-signed sponsor does not skip its first tournament.
        this.careerTournamentCountLastProcessed = -1;
        // The career is refreshed before the state flag is set, so the refresh sees the new
        // signing but not the flag.
        career.refreshIdempotent(null);
        sponsorState.setHasSignedSponsor();
    }

    public Optional<Player> getSignedPlayer() {
        return signedPlayer;
    }

    public void eachTurnIdempotent(TourStateCareer career) {
        if (getSignedPlayer().isPresent()) {
            boolean tournamentIsOccurringForAnyPlayer = career.getAllNextLocations().contains(location);
            // Any player's upcoming tournament at this location uses up a contract slot. Only the
            // career player's own visit there triggers the effects.
            boolean tournamentIsOccurringForPlayer = career.getNextLocation().equals(location);
            // The tournament-count check keeps repeated calls in one turn from charging twice.
            // Example: contract 2 runs out after two distinct counts at this location.
            if (tournamentIsOccurringForAnyPlayer && tournamentsRemaining > 0 && careerTournamentCountLastProcessed != career.getTournamentCount()) {
                if (tournamentIsOccurringForPlayer) {
                    for (SponsorEffect effect : sponsorEffects) {
                        effect.processEffectForPlayer(career, getSignedPlayer().get());
                    }
                }
                careerTournamentCountLastProcessed = career.getTournamentCount();
                tournamentsRemaining--;
            }
        }
        // Release happens here, including when the countdown just reached zero, and also resets
        // tournamentsRemaining to the full length.
        if (getSignedPlayer().isPresent() && tournamentsRemaining == 0) {
            removeSignedPlayer();
        }
    }

    public int getTournamentsRemaining() {
        return this.tournamentsRemaining;
    }

    public Location getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            } else {
                Sponsor sponsor = (Sponsor) o;
                if (id != sponsor.id)
                    result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
