/*
 * Counts tournament wins per location and per player, keyed by their id strings. The constructor
 * creates an empty inner map for every PRO, ACE and CLUB location. Win queries walk all known
 * locations in LocationHelper order and keep only those with a positive count.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.gamemodel.Player;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsState implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Outer key is location id, inner key is player id, and the value is the win count. Insertion
     * order is kept.
     */
    private LinkedHashMap<String, LinkedHashMap<String, Integer>> tournamentWinMap = Maps.newLinkedHashMap();


    StatisticsState() {
        for (Location location : TourGroup.PRO.getLocations()) {
            tournamentWinMap.put(location.getId(), Maps.<String, Integer>newLinkedHashMap());
        }
        for (Location location : TourGroup.ACE.getLocations()) {
            tournamentWinMap.put(location.getId(), Maps.<String, Integer>newLinkedHashMap());
        }
        for (Location location : TourGroup.CLUB.getLocations()) {
            tournamentWinMap.put(location.getId(), Maps.<String, Integer>newLinkedHashMap());
        }
    }

    public void addTournamentWin(Player player, Location location) {
        // The location must be in one of the three groups set up in the constructor. Otherwise
        // tournamentMap is null and the next line throws.
        LinkedHashMap<String, Integer> tournamentMap = tournamentWinMap.get(location.getId());
        Integer existingWinsForPlayer = tournamentMap.get(player.getId());
        if(existingWinsForPlayer == null) {
            // Seeds a zero so the following put can always add one. A first win stores 1.
            tournamentMap.put(player.getId(), 0);
        }
        tournamentMap.put(player.getId(), tournamentMap.get(player.getId())+1);
    }

    public LinkedHashMap<Location, Integer> getAllTournamentWins(Player player) {
        return getTournamentWins(player, (location) -> true);
    }

    public int getWinsForTournament(Player player, Location location) {
        // A missing player counts as 0 wins. An unknown location id throws here, as in
        // addTournamentWin.
        Integer wins = tournamentWinMap.get(location.getId()).get(player.getId());
        return wins == null ? 0 : wins;
    }

    public int getTotalProTourWins(Player player) {
        // Sums only locations in the PRO group. Example: 2 wins at one PRO event and 1 at another
        // give 3.
        final LinkedHashMap<Location, Integer> proTourMap = getTournamentWins(player, (location) -> TourGroup.PRO.getLocations().contains(location));
        int wins = 0;
        for(Map.Entry<Location,Integer> entry : proTourMap.entrySet()) {
            wins = wins + entry.getValue();
        }
        return wins;
    }


    private Location getLocation(String locationId) {
        for (Location location : LocationHelper.getAllLocations()) {
            if (location.getId().equals(locationId))
                return location;
        }
        // Linear search over all locations, throwing when no id matches.
        throw new IllegalStateException();
    }

    private LinkedHashMap<Location, Integer> getTournamentWins(Player player, Predicate<Location> predicate) {
        LinkedHashMap<Location, Integer> resultsMap = Maps.<Location, Integer> newLinkedHashMap();
        for (Location location : LocationHelper.getAllLocations()) {
            // Wins are read before the filter runs, so every location from LocationHelper must
            // have an inner map, or this throws even if the predicate would reject it.
            final int wins = getWinsForTournament(player, location);
            if (predicate.apply(location) && wins > 0) {
                resultsMap.put(location, wins);
            }
        }
        return resultsMap;
    }




}
