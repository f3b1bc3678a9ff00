/*
 * Defines three fixed tiers, PRO, ACE and CLUB, each with a zero-based ranking index range, a
 * display colour, a tournament coin multiplier and a list of four locations. Equality and hashing
 * go by id alone, so any TourGroup with the same id compares equal to the static constant. Static
 * helpers map a player level to one tier, or to the set of tiers that level may enter, and map a
 * one-based rank to a tier by checking the end ranks of PRO and then ACE.
 */
package com.quavolia.tennis.gamemodel.tours;

import com.badlogic.gdx.graphics.Color;
import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.LocationHelper;
import com.quavolia.tennis.ui.TennisAssets;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.bellevo.util.BeelineColor;

public class TourGroup implements Serializable {
	private static final int MULTIPLIER = 100;
	private static final long serialVersionUID = 1L;

	/**
	 * PRO covers indices 0 to 15 (ranks 1 to 16) with multiplier 900, ACE covers 16 to 31 with
	 * 300, and CLUB covers 32 to 47 with 100.
	 */
	public static TourGroup PRO = new TourGroup("1", 0, 15, "Pro Tour", TennisAssets.RED, 3 * 3 * MULTIPLIER, Lists
			.newArrayList(LocationHelper.MELBOURNE, LocationHelper.PARIS, LocationHelper.LONDON,
					LocationHelper.NEW_YORK), false);

	public static TourGroup ACE = new TourGroup("2", 16, 31, "Ace Tour", TennisAssets.GREEN, 3 * MULTIPLIER, Lists
			.newArrayList(LocationHelper.MIAMI, LocationHelper.MADRID, LocationHelper.KENSINGTON,
					LocationHelper.SHANGHAI), false);

	public static TourGroup CLUB = new TourGroup("3", 32, 47, "Club Tour", TennisAssets.DARK_BLUE, MULTIPLIER, Lists
			.newArrayList(LocationHelper.MARSEILLE, LocationHelper.ROME, LocationHelper.HALLE,
					LocationHelper.OHIO), true);

	private final String id;
	private final int startIndex;
	private final int endIndex;
	private final String name;
	private final BeelineColor color;
	private final int tournamentCoinMultiplier;

	private final List<Location> locations;

	private final boolean trainingPointsWonSafe;

	private TourGroup(String id, int startRankingIndex, int endRankingIndex, String name, Color color,
			int tournamentCoinMultiplier, List<Location> locations, boolean trainingPointsWonSafe) {

		this.id = id;
		this.startIndex = startRankingIndex;
		this.endIndex = endRankingIndex;
		this.name = name;
		// The colour is kept wrapped in BeelineColor, and getColor converts it back with toColor
		// on each call.
		this.color = new BeelineColor(color);
		this.tournamentCoinMultiplier = tournamentCoinMultiplier;
		this.locations = locations;
		this.trainingPointsWonSafe = trainingPointsWonSafe;
	}

	public String getName() {
		return name;
	}

	public Color getColor() {
		return color.toColor();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		TourGroup tourGroup = (TourGroup) o;
		return Objects.equal(this.id, tourGroup.id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	public int getTournamentCoinMultiplier() {
		return tournamentCoinMultiplier;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	/**
	 * Ranks are one-based, so index 0 is rank 1 and PRO spans ranks 1 to 16.
	 */
	public int getStartRank() {
		return startIndex + 1;
	}

	public int getEndRank() {
		return endIndex + 1;
	}

	public List<Location> getLocations() {
		return locations;
	}

	public static List<TourGroup> values() {
		return Lists.newArrayList(PRO, ACE, CLUB);
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Levels up to 5 map to CLUB, 6 to 8 map to ACE, and 9 and above map to PRO; for example,
	 * level 7 gives ACE.
	 */
	public static TourGroup getTourForLevel(int level) {
		return level <= 5 ? CLUB : level <= 8 ? ACE : PRO;
	}

	/**
	 * A level may enter its own tier and every tier above it: level 3 gives all three tiers, and
	 * level 7 gives ACE and PRO.
	 */
	public static Collection<TourGroup> getValidToursForLevel(int level) {
		return level <= 5 ? Sets.newHashSet(CLUB, ACE, PRO)
				: level <= 8 ? Sets.newHashSet(ACE, PRO) : Sets.newHashSet(PRO);
	}

	/**
	 * Any rank past ACE's end rank of 32 falls to CLUB, including ranks beyond 48; for example,
	 * rank 20 gives ACE.
	 */
	public static TourGroup getTourForRank(int rank) {
		return rank <= PRO.getEndRank() ? PRO : (rank <= ACE.getEndRank() ? ACE : CLUB);
	}

	public boolean isTrainingPointsWonSafe() {
		return trainingPointsWonSafe;
	}
}
