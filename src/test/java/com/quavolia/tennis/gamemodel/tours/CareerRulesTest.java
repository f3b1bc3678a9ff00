/*
 * Tests the career rules held in TourStateCareer: promotion to the Pro Tour and the pro title
 * streak, injury timing and its training cost, and sponsor contracts and requirements. Each test
 * drives rounds by calling incrementTournamentCount and onTournamentsEnd, both with null arguments
 * unless a callback is needed. The static playRound plays a whole round of tournaments without
 * rendering and is reused by the UI tests. Ranking points are injected directly into the career's
 * RankingPointsMap to set up tour placement and sponsor checks.
 */
package com.quavolia.tennis.gamemodel.tours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.TrainingTypeAttribute;
import com.quavolia.tennis.gamemodel.tournament.TennisTournament;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentConfig;
import com.quavolia.tennis.gamemodel.tournament.TennisTournamentMatch;

import java.util.List;

import org.junit.Test;

public class CareerRulesTest {
    private final Player player = PlayerHelper.createBaseCareerPlayer();
    /**
     * A new career for each test, for the men's tour, with the base career player as its human
     * player.
     */
    private final TourStateCareer career = new TourStateCareer(1, TourGender.MENS, player);

    /**
     * Starts a round and decides each match by a forfeit: every human match goes the human's way
     * when humanWins, and against the human otherwise.
     */
    public static void playRound(TourStateCareer career, boolean humanWins) {
        // The default TennisTournamentConfig is used, so match length and the other settings are
        // the config's own.
        career.onTournamentsStart(new TennisTournamentConfig());
        for (TennisTournament t : career.getCurrentTournaments().values()) {
            // Each pass either settles one open match or creates the next one, until the
            // tournament reports that it is finished.
            while (!t.isFinished()) {
                Optional<TennisTournamentMatch> open = t.getFirstMatchWithNoWinner();
                if (open.isPresent()) {
                    SetTennisMatch match = open.get().getTennisMatch();
                    // The argument is the player who forfeits. Passing the remote player hands the
                    // human the match; passing the local player hands it to the opponent.
                    match.forceForfeit(humanWins ? match.getRemoteTennisMatchPlayer() : match.getLocalTennisMatchPlayer());
                } else {
                    // No match is waiting for a winner, so players are allocated and the next
                    // uncreated match is built. The .get() assumes an unfinished tournament with
                    // no open match still has one left to create.
                    t.allocatePlayers();
                    TennisTournamentMatch next = t.getNextMatchNotCreated().get();
                    next.createMatch(t.getRandom(), t, next, t.getConfig());
                }
            }
        }
    }

    @Test
    public void proTitleStreakGrowsWithEachProTitleAndEndsWithoutOne() {
        // Points enough to lead the rankings, so the player plays the Pro Tour.
        career.getRankingPointsMap().putRankingPointContribution(player,
                new RankingPointContributionImpl(LocationHelper.MARSEILLE, 100000, 4));
        // Ending a round with these points applied puts the player on the Pro Tour before any
        // title is played.
        career.onTournamentsEnd(null, null);
        assertEquals(TourGroup.PRO, career.getTour(player));

        playRound(career, true);
        career.onTournamentsEnd(null, null);
        playRound(career, true);
        career.onTournamentsEnd(null, null);
        // Two won rounds in a row on the Pro Tour give a streak of 2.
        assertEquals(2, career.getProTournamentsWonConsecutively());

        playRound(career, false);
        career.onTournamentsEnd(null, null);
        // A single round without a pro title resets the streak to 0.
        assertEquals(0, career.getProTournamentsWonConsecutively());
    }

    @Test
    public void injuriesComeThreeToTenTournamentsApartAndCostTrainingPoints() {
        List<Integer> injuredAt = Lists.newArrayList();
        // A one-element array, because the lambda below can only capture effectively final locals
        // but may change an array's contents.
        int[] lost = {0};
        for (int i = 0; i < 23; i++) {
            career.incrementTournamentCount();
            // The callback fires only at a round end where an injury happens. It records the
            // tournament count at that moment and adds up the points lost.
            career.onTournamentsEnd(null, (injured, injury) -> {
                injuredAt.add(career.getTournamentCount());
                lost[0] += injury.getPoints();
            });
        }
        assertTrue(injuredAt.toString(), injuredAt.size() >= 2);
        for (int i = 1; i < injuredAt.size(); i++) {
            int gap = injuredAt.get(i) - injuredAt.get(i - 1);
            // Gaps are differences in tournament count between injury callbacks. Over 23 rounds,
            // each must fall between 4 and 11.
            assertTrue(injuredAt.toString(), gap >= 4 && gap <= 11);
        }
        int total = 0;
        for (TrainingTypeAttribute attribute : TrainingTypeAttribute.values()) {
            total += career.getTrainingState().getTotalScore(attribute);
        }
        // The training scores across all attributes start at 4 * 8 = 32 in total, and each
        // reported injury point comes off that total.
        assertEquals(4 * 8 - lost[0], total);
    }

    @Test
    public void sponsorIsChargedOncePerTournamentAtItsLocationUntilTheContractEnds() throws Exception {
        Sponsor marseille = sponsorAt(LocationHelper.MARSEILLE);
        // At count 0 the next tournament is Marseille: the deal counts it and adds its ball.
        marseille.setSignedPlayer(career.getSponsorState(), career, player);
        // Signing already counts the coming Marseille tournament, so one remains and the training
        // attempts read 5.
        assertEquals(1, marseille.getTournamentsRemaining());
        assertEquals(5, career.getTrainingSessionAttempts());

        // Ending the round at count 0 keeps one tournament remaining and brings the attempts back
        // to 4.
        career.onTournamentsEnd(null, null);
        assertEquals(1, marseille.getTournamentsRemaining());
        assertEquals(4, career.getTrainingSessionAttempts());

        for (int i = 0; i < 4; i++) {
            career.incrementTournamentCount();
            career.onTournamentsEnd(null, null);
        }
        // After four more rounds the contract has run out: no player is signed, and the attempts
        // read 5 again.
        assertEquals(5, career.getTrainingSessionAttempts());
        assertFalse(marseille.getSignedPlayer().isPresent());
    }

    @Test
    public void sponsorWantsItsRoundReachedWithinTheLastFourTournaments() {
        Sponsor rome = sponsorAt(LocationHelper.ROME);
        RankingPointsMap points = career.getRankingPointsMap();
        points.putRankingPointContribution(player, new RankingPointContributionImpl(LocationHelper.ROME, 100, 4));
        // A Rome contribution with a last argument of 4 does not meet the sponsor's requirement,
        // but the one with 3 below does.
        assertFalse(rome.isRequirementsMetForPlayer(career, player));

        points.putRankingPointContribution(player, new RankingPointContributionImpl(LocationHelper.ROME, 150, 3));
        assertTrue(rome.isRequirementsMetForPlayer(career, player));

        // Four newer contributions at another location push the Rome result out of the last four
        // tournaments, so the requirement fails again.
        for (int i = 0; i < 4; i++) {
            points.putRankingPointContribution(player, new RankingPointContributionImpl(LocationHelper.HALLE, 100, 4));
        }
        assertFalse(rome.isRequirementsMetForPlayer(career, player));
    }

    private Sponsor sponsorAt(Location location) {
        for (Sponsor sponsor : career.getSponsorState().getTourSponsors(career)) {
            if (sponsor.getLocation().equals(location)) {
                return sponsor;
            }
        }
        // Failing with the location's name makes a missing sponsor show up clearly in the test
        // report.
        throw new AssertionError(location.getName());
    }
}
