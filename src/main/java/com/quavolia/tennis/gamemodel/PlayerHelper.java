/*
 * Builds Player objects for the game. Fixed players are created once when the class loads: three
 * benchmark players that carry only shot factors and four attributes, and a roster of named
 * players that also fix hair, body and five colours. The getters hand out those same shared
 * instances. Generated players go through create, which builds a player with placeholder looks and
 * then calls randomize with a generator seeded from the four attribute values; createSpectator,
 * createBaseCareerPlayer and createMultiplayerPlayer build on create. getBallMachine and
 * createLineJudge call the Player constructor directly, and the ball machine is rebuilt on every
 * call.
 */
package com.quavolia.tennis.gamemodel;

import com.badlogic.gdx.graphics.Color;
import com.quavolia.tennis.ui.AssetPath.PlayerAssetHelper;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.util.TennisUtils;

import java.util.Random;
import java.util.UUID;

/**
 * Holds static constants and static factory methods only; no instance state is declared here.
 */
public class PlayerHelper {

    /**
     * Lowest benchmark: every attribute is 0, and it uses the shorter constructor that takes no
     * hair, body or colour arguments. Its ids, like those of the other two benchmarks, are the
     * plain strings "1" to "3". The roster continues with "4" to "35", and the ball machine uses
     * "36".
     */
    public static final Player WORST_PLAYER =
            new Player("1",
                    Nationality.UK, "Worst P.", 20,
                    PlayerShotNetClearanceFactor.CLEAR_PASSIVE,
                    PlayerShotTimingFactor.TIMING_POOR,
                    PlayerShotPlacementRiskFactor.RISK_PASSIVE,
                    new PlayerPositioningAttribute(0), new PlayerSpeedAttribute(0),
                    new PlayerReactionAttribute(0), new PlayerPowerAttribute(0)
            );

    /**
     * Middle benchmark: every attribute is 20, halfway between the 0 of WORST_PLAYER and the 40 of
     * PERFECT_PLAYER. All three shot factors use their RANDOM values.
     */
    public static final Player AVERAGE_PLAYER =
            new Player("2",
                    Nationality.UK, "Average P.", 20,
                    PlayerShotNetClearanceFactor.CLEAR_RANDOM,
                    PlayerShotTimingFactor.TIMING_RANDOM,
                    PlayerShotPlacementRiskFactor.RISK_RANDOM,
                    new PlayerPositioningAttribute(20), new PlayerSpeedAttribute(20),
                    new PlayerReactionAttribute(20), new PlayerPowerAttribute(20)
            );

    /**
     * Top benchmark: every attribute is 40, and clearance and timing use their PERFECT values.
     * Placement risk is RISK_AGG, not the RISK_VERY_AGG that createBaseCareerPlayer and several
     * roster entries use.
     */
    public static final Player PERFECT_PLAYER =
            new Player("3",
                    Nationality.UK, "Perfect P.", 20,
                    PlayerShotNetClearanceFactor.CLEAR_PERFECT,
                    PlayerShotTimingFactor.TIMING_PERFECT,
                    PlayerShotPlacementRiskFactor.RISK_AGG,
                    new PlayerPositioningAttribute(40), new PlayerSpeedAttribute(40),
                    new PlayerReactionAttribute(40), new PlayerPowerAttribute(40)
            );

    /**
     * Roster entries use the full constructor. The argument order is id, nationality, display
     * name, age, hair, body, five colours, net clearance, timing, placement risk, then
     * positioning, speed, reaction and power. Across the roster the second colour is always a
     * TennisAssets SKIN value and the body is always PLAYER_NORMAL.
     */
    public static final Player KYLE = new Player("4",
            Nationality.UK, "K. Edward", 24,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, TennisAssets.LIGHT_BLUE, TennisAssets.DARK_BLUE,
            TennisAssets.LIGHT_BLUE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_SEMI_AGG,
            new PlayerPositioningAttribute(28), new PlayerSpeedAttribute(31),
            new PlayerReactionAttribute(31), new PlayerPowerAttribute(33)
    );

    /**
     * Speed 20 is the lowest speed in the roster, shared only with ISNER. Placement risk is
     * RISK_RANDOM, which only a few roster entries use.
     */
    public static final Player JACK = new Player("5",
            Nationality.AUSTRALIA, "J. Seek", 26,
            PlayerAssetHelper.Hair.STRAIGHT, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, TennisAssets.LIGHT_BLUE, TennisAssets.BLUE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_RANDOM,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(20),
            new PlayerReactionAttribute(28), new PlayerPowerAttribute(37)
    );

    /**
     * Pairs RISK_VERY_AGG placement with CLEAR_AGG clearance and power 38. The last three colours
     * are all DARK_BLUE.
     */
    public static final Player NICK = new Player("6",
            Nationality.AUSTRALIA, "N. Crygos", 23,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            Color.BLACK, TennisAssets.SKIN_BROWN, TennisAssets.DARK_BLUE,
            TennisAssets.DARK_BLUE,
            TennisAssets.DARK_BLUE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(28), new PlayerSpeedAttribute(30),
            new PlayerReactionAttribute(28), new PlayerPowerAttribute(38)
    );

    /**
     * Gameplay values match JACK except for power, which is 38 here and 37 there. Nationality, age
     * and looks also differ. The last three colours are all white.
     */
    public static final Player ISNER = new Player("7",
            Nationality.USA, "J. Issnet", 33,
            PlayerAssetHelper.Hair.STRAIGHT, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_RANDOM,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(20),
            new PlayerReactionAttribute(28), new PlayerPowerAttribute(38)
    );

    /**
     * Stats and factors are identical to KEI: 30/33/33/36 with SEMI_AGG clearance, GOOD timing and
     * SEMI_AGG risk. The two entries differ only in identity and appearance.
     */
    public static final Player DAVID_G = new Player("8",
            Nationality.BELGIUM, "D. Geffor", 28,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.DARK_BROWN, TennisAssets.SKIN1, TennisAssets.BLUE, TennisAssets.GREEN,
            TennisAssets.VERY_DARK_BROWN,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_SEMI_AGG,
            new PlayerPositioningAttribute(30), new PlayerSpeedAttribute(33),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(36)
    );

    /**
     * One of the earlier entries with TIMING_GREAT. The attributes sit in a narrow 30 to 35 band.
     */
    public static final Player DOM = new Player("9",
            Nationality.AUSTRIA, "D. Team", 25,
            PlayerAssetHelper.Hair.STRAIGHT, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, TennisAssets.DARK_BLUE,
            TennisAssets.RED,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(30),
            new PlayerReactionAttribute(30), new PlayerPowerAttribute(35)
    );

    /**
     * Uses SKIN2 and plain Color constants for the last two colour slots.
     */
    public static final Player MARIN = new Player("10",
            Nationality.CROATIA, "M. Cilk", 30,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN2, TennisAssets.DARK_BLUE,
            Color.BLACK,
            Color.RED,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_SEMI_AGG,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(30),
            new PlayerReactionAttribute(31), new PlayerPowerAttribute(37)
    );

    /**
     * Same factors as MARIN, and its reaction is one point higher at 32.
     */
    public static final Player JUAN = new Player("11",
            Nationality.ARGENTINA, "J. Potty", 30,
            PlayerAssetHelper.Hair.STRAIGHT, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, TennisAssets.ORANGE,
            TennisAssets.BLUE,
            TennisAssets.BLUE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_SEMI_AGG,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(30),
            new PlayerReactionAttribute(32), new PlayerPowerAttribute(38)
    );

    /**
     * Positioning and speed are both 35, among the higher values before the TIMING_GREAT entries.
     */
    public static final Player ANDY = new Player("12",
            Nationality.UK, "A. Moorey", 31,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, TennisAssets.DARK_BLUE,
            TennisAssets.DARK_BLUE,
            TennisAssets.VERY_DARK_BROWN,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(35), new PlayerSpeedAttribute(35),
            new PlayerReactionAttribute(32), new PlayerPowerAttribute(34)
    );

    /**
     * Combines TIMING_GREAT with RISK_AGG, and all three trailing colours are white.
     */
    public static final Player KEVIN = new Player("13",
            Nationality.SOUTH_AFRICA, "K. Antder", 32,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(30), new PlayerSpeedAttribute(32),
            new PlayerReactionAttribute(32), new PlayerPowerAttribute(36)
    );

    /**
     * See DAVID_G for the identical gameplay values.
     */
    public static final Player KEI = new Player("14",
            Nationality.JAPAN, "K. Noriki", 29,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN2, TennisAssets.RED,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_SEMI_AGG,
            new PlayerPositioningAttribute(30), new PlayerSpeedAttribute(33),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(36)
    );

    /**
     * Speed 40 is the highest in the roster and matches the PERFECT_PLAYER ceiling. Power 32 is
     * one of the lowest.
     */
    public static final Player NOVAK = new Player("15",
            Nationality.SERBIA, "N. Jocavik", 31,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, TennisAssets.BLUE,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(34), new PlayerSpeedAttribute(40),
            new PlayerReactionAttribute(36), new PlayerPowerAttribute(32)
    );

    /**
     * Every attribute lies within 33 to 34.
     */
    public static final Player GRIGOR = new Player("16",
            Nationality.BULGARIA, "G. Deemitv", 27,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.DARK_BROWN, TennisAssets.SKIN2, TennisAssets.VERY_DARK_BROWN,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(33), new PlayerSpeedAttribute(33),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(34)
    );

    /**
     * One of two men's entries that use Hair.LONG.
     */
    public static final Player ALEX = new Player("17",
            Nationality.GERMANY, "A. Zergev", 21,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.DARK_BROWN, TennisAssets.SKIN1, TennisAssets.VERY_DARK_BROWN,
            TennisAssets.RED,
            TennisAssets.RED,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(34),
            new PlayerReactionAttribute(36), new PlayerPowerAttribute(34)
    );

    /**
     * Positioning 39 is the highest in the roster, and the age of 37 is the oldest, shared with
     * WILLIAMS.
     */
    public static final Player ROGER = new Player("18",
            Nationality.SWITZ, "R. Fodorar", 37,
            PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(39), new PlayerSpeedAttribute(32),
            new PlayerReactionAttribute(34), new PlayerPowerAttribute(37)
    );

    /**
     * Uses Color.BLACK for the first colour slot, as NICK and HALEP do.
     */
    public static final Player RAFA = new Player("19",
            Nationality.SPAIN, "R. Nodol", 32,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            Color.BLACK, TennisAssets.SKIN2, TennisAssets.RED,
            TennisAssets.RED,
            TennisAssets.ORANGE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(37), new PlayerSpeedAttribute(35),
            new PlayerReactionAttribute(36), new PlayerPowerAttribute(36)
    );

    /**
     * From here to the end of the roster, every entry uses Hair.LONG.
     */
    public static final Player HALEP = new Player("20",
            Nationality.ROMANIA, "S. Helpa", 27,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            Color.BLACK, TennisAssets.SKIN1, TennisAssets.DARK_GRAY,
            TennisAssets.DARK_GRAY,
            TennisAssets.DARK_GRAY,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(38), new PlayerSpeedAttribute(37),
            new PlayerReactionAttribute(35), new PlayerPowerAttribute(34)
    );

    /**
     * All four colour slots after skin are YELLOW.
     */
    public static final Player WOZNECK = new Player("21",
            Nationality.DENMARK, "C. Wozneck", 28,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, TennisAssets.YELLOW,
            TennisAssets.YELLOW,
            TennisAssets.YELLOW,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(36), new PlayerSpeedAttribute(37),
            new PlayerReactionAttribute(35), new PlayerPowerAttribute(36)
    );

    /**
     * Attributes alternate between 34 and 35.
     */
    public static final Player KERBER = new Player("22",
            Nationality.GERMANY, "A. Carber", 31,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, TennisAssets.BLUE,
            TennisAssets.BLUE,
            TennisAssets.BLUE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(34), new PlayerSpeedAttribute(35),
            new PlayerReactionAttribute(34), new PlayerPowerAttribute(35)
    );

    /**
     * Pairs CLEAR_PASSIVE clearance with TIMING_GREAT. Reaction 36 ties for the highest in the
     * roster.
     */
    public static final Player KVITOVA = new Player("23",
            Nationality.CZECH, "P. Kitzer", 28,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.DARK_BROWN, TennisAssets.SKIN1, TennisAssets.LIGHT_BLUE,
            TennisAssets.LIGHT_BLUE,
            TennisAssets.LIGHT_BLUE,
            PlayerShotNetClearanceFactor.CLEAR_PASSIVE,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(34),
            new PlayerReactionAttribute(36), new PlayerPowerAttribute(33)
    );

    /**
     * Combines CLEAR_PASSIVE and TIMING_GOOD with RISK_AGG.
     */
    public static final Player SVITOLINA = new Player("24",
            Nationality.UKRAINE, "E. Sitina", 24,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, TennisAssets.RED,
            TennisAssets.DARK_GRAY,
            TennisAssets.DARK_GRAY,
            PlayerShotNetClearanceFactor.CLEAR_PASSIVE,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(34), new PlayerSpeedAttribute(33),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(34)
    );

    /**
     * One of two entries with SKIN_BROWN, and power 37.
     */
    public static final Player OSAKA = new Player("25",
            Nationality.JAPAN, "N. Ozrker", 21,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN_BROWN, TennisAssets.RED,
            Color.WHITE,
            TennisAssets.RED,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(34),
            new PlayerReactionAttribute(34), new PlayerPowerAttribute(37)
    );

    /**
     * Shares its colour layout with OSAKA (RED, white, RED) but has lower stats and SEMI_AGG
     * clearance.
     */
    public static final Player PILSKOVA = new Player("26",
            Nationality.CZECH, "K. Pilskov", 26,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.DARK_BROWN, TennisAssets.SKIN2, TennisAssets.RED,
            Color.WHITE,
            TennisAssets.RED,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(30), new PlayerSpeedAttribute(33),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(32)
    );

    /**
     * The third and fifth colour slots differ, GREEN then RED.
     */
    public static final Player GARCIA = new Player("27",
            Nationality.FRANCE, "C. Garka", 25,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN2, TennisAssets.GREEN,
            TennisAssets.GREEN,
            TennisAssets.RED,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_AGG,
            new PlayerPositioningAttribute(33), new PlayerSpeedAttribute(32),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(36)
    );

    /**
     * Pairs RISK_PASSIVE with TIMING_GREAT and speed 37.
     */
    public static final Player STEPHENS = new Player("28",
            Nationality.USA, "S. Stevis", 25,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN_BLACK, TennisAssets.LIGHT_BLUE,
            TennisAssets.LIGHT_BLUE,
            TennisAssets.LIGHT_BLUE,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_PASSIVE,
            new PlayerPositioningAttribute(30), new PlayerSpeedAttribute(37),
            new PlayerReactionAttribute(32), new PlayerPowerAttribute(36)
    );

    /**
     * From here through MERTENS, every entry uses RISK_PASSIVE placement.
     */
    public static final Player GOERGES = new Player("29",
            Nationality.GERMANY, "J. Gergs", 30,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, TennisAssets.BLUE,
            TennisAssets.BLUE,
            TennisAssets.DARK_GRAY,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_PASSIVE,
            new PlayerPositioningAttribute(31), new PlayerSpeedAttribute(32),
            new PlayerReactionAttribute(31), new PlayerPowerAttribute(34)
    );

    /**
     * Speed 35 is its highest attribute.
     */
    public static final Player BARTY = new Player("30",
            Nationality.HOLLAND, "K. Bartins", 27,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, TennisAssets.RED,
            TennisAssets.RED,
            TennisAssets.DARK_GRAY,
            PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_PASSIVE,
            new PlayerPositioningAttribute(30), new PlayerSpeedAttribute(35),
            new PlayerReactionAttribute(32), new PlayerPowerAttribute(32)
    );

    /**
     * CLEAR_AGG clearance with RISK_PASSIVE placement.
     */
    public static final Player KASATKINA = new Player("31",
            Nationality.RUSSIA, "D. Caskinta", 21,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_PASSIVE,
            new PlayerPositioningAttribute(32), new PlayerSpeedAttribute(33),
            new PlayerReactionAttribute(34), new PlayerPowerAttribute(33)
    );

    /**
     * Power 30 is the lowest power in the roster.
     */
    public static final Player OSTAPENKO = new Player("32",
            Nationality.LATVIA, "J. Ostapka", 21,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, TennisAssets.LIGHT_BLUE,
            TennisAssets.LIGHT_BLUE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_PASSIVE,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_PASSIVE,
            new PlayerPositioningAttribute(28), new PlayerSpeedAttribute(31),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(30)
    );

    /**
     * All trailing colours are white, and the attributes stay within 29 to 32.
     */
    public static final Player MERTENS = new Player("33",
            Nationality.BELGIUM, "E. Mart", 23,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.YELLOW, TennisAssets.SKIN1, Color.WHITE,
            Color.WHITE,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_PASSIVE,
            PlayerShotTimingFactor.TIMING_GOOD,
            PlayerShotPlacementRiskFactor.RISK_PASSIVE,
            new PlayerPositioningAttribute(29), new PlayerSpeedAttribute(32),
            new PlayerReactionAttribute(31), new PlayerPowerAttribute(31)
    );

    /**
     * Returns to CLEAR_AGG, TIMING_GREAT and RISK_VERY_AGG.
     */
    public static final Player MUGURUZA = new Player("34",
            Nationality.SPAIN, "G. Mugaza", 25,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN2, TennisAssets.BLUE,
            TennisAssets.BLUE,
            TennisAssets.BLUE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(34), new PlayerSpeedAttribute(33),
            new PlayerReactionAttribute(33), new PlayerPowerAttribute(35)
    );

    /**
     * Power 39 is the highest power in the roster.
     */
    public static final Player WILLIAMS = new Player("35",
            Nationality.USA, "S. Wallam", 37,
            PlayerAssetHelper.Hair.LONG, PlayerAssetHelper.Body.PLAYER_NORMAL,
            TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN_BLACK, TennisAssets.DARK_GRAY,
            TennisAssets.DARK_GRAY,
            Color.WHITE,
            PlayerShotNetClearanceFactor.CLEAR_AGG,
            PlayerShotTimingFactor.TIMING_GREAT,
            PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
            new PlayerPositioningAttribute(35), new PlayerSpeedAttribute(34),
            new PlayerReactionAttribute(34), new PlayerPowerAttribute(39)
    );

    /**
     * Returns the shared constant, so every caller gets the same object rather than a copy.
     */
    public static Player getPerfectPlayer() {
        return PERFECT_PLAYER;
    }


    /**
     * Builds a new practice opponent on each call. Timing is always TIMING_PERFECT. The level
     * picks clearance and risk together: below 2 is VERY_PASSIVE (this includes zero and negative
     * levels), 2 to 4 is PASSIVE, 5 to 7 is SEMI_AGG, and 8 or more is AGG. For example, level 6
     * gives CLEAR_SEMI_AGG with RISK_SEMI_AGG. Each call returns a distinct object, but all of
     * them carry id "36".
     */
    public static Player getBallMachine(int level) {
        PlayerShotTimingFactor timing = PlayerShotTimingFactor.TIMING_PERFECT;
        PlayerShotNetClearanceFactor clearance;
        PlayerShotPlacementRiskFactor risk;
        if (level < 2) {
            clearance = PlayerShotNetClearanceFactor.CLEAR_VERY_PASSIVE;
            risk = PlayerShotPlacementRiskFactor.RISK_VERY_PASSIVE;
        } else if (level < 5) {
            clearance = PlayerShotNetClearanceFactor.CLEAR_PASSIVE;
            risk = PlayerShotPlacementRiskFactor.RISK_PASSIVE;
        } else if (level < 8) {
            clearance = PlayerShotNetClearanceFactor.CLEAR_SEMI_AGG;
            risk = PlayerShotPlacementRiskFactor.RISK_SEMI_AGG;
        } else {
            clearance = PlayerShotNetClearanceFactor.CLEAR_AGG;
            risk = PlayerShotPlacementRiskFactor.RISK_AGG;
        }

        // Each of the four attributes comes from the same call with identical arguments (level, 1,
        // 40). Math.round turns the float into an int, rounding halves up, so 20.5 becomes 21.
        int position = Math.round(TennisUtils.getValueForTrainingLevel(level, 1f, 40f));
        int speed = Math.round(TennisUtils.getValueForTrainingLevel(level, 1f, 40f));
        int reactions = Math.round(TennisUtils.getValueForTrainingLevel(level, 1f, 40f));
        int power = Math.round(TennisUtils.getValueForTrainingLevel(level, 1f, 40f));
        return new Player("36",
                        Nationality.UK, "B. Machine", 20,
                        PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
                        TennisAssets.VERY_DARK_BROWN, TennisAssets.SKIN1, TennisAssets.VERY_DARK_BROWN,
                        TennisAssets.VERY_DARK_BROWN, TennisAssets.VERY_DARK_BROWN,
                        clearance, timing, risk,
                        new PlayerPositioningAttribute(position), new PlayerSpeedAttribute(speed),
                        new PlayerReactionAttribute(reactions), new PlayerPowerAttribute(power)
                );
    }

    /**
     * Returns the shared WORST_PLAYER instance, not a copy.
     */
    public static Player getWorstPlayer() {
        return WORST_PLAYER;
    }

    /**
     * Returns the shared AVERAGE_PLAYER instance, not a copy.
     */
    public static Player getAveragePlayer() {
        return AVERAGE_PLAYER;
    }

    /**
     * Hair.NORMAL, PLAYER_NORMAL and five white colours are only starting values, set before
     * randomize receives the seeded generator. The seed is the int product of the four attributes,
     * so different stats with the same product also look alike: 1,2,3,4 and 4,3,2,1 both give 24.
     * Any attribute of 0 makes the seed 0. Values up to 99 each stay below the int limit, because
     * 99^4 is 96,059,601.
     */
    public static Player create(String id,
                                Nationality nationality, String name, int age,
                                PlayerShotNetClearanceFactor netClearanceFactor,
                                PlayerShotTimingFactor timingFactor,
                                PlayerShotPlacementRiskFactor placementRiskFactor,
                                int position, int speed, int reactions, int power) {
        // Seeded from the attributes so the same stats always give the same look
        Random random = new Random(position * speed * reactions * power);
        Player player =
                new Player(id,
                        nationality, name, age,
                        PlayerAssetHelper.Hair.NORMAL, PlayerAssetHelper.Body.PLAYER_NORMAL,
                        Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
                        netClearanceFactor, timingFactor, placementRiskFactor,
                        new PlayerPositioningAttribute(position), new PlayerSpeedAttribute(speed),
                        new PlayerReactionAttribute(reactions), new PlayerPowerAttribute(power)
                );
        // Must run after construction, since randomize acts on the player it is called on. The
        // generator passed in is the one seeded from the attribute product.
        player.randomize(random);
        return player;
    }

    /**
     * Draws four attributes from 0 to 99 with an unseeded generator and passes a null nationality,
     * name and factors. create then gives the spectator a look seeded from those attributes.
     * Finally, the same unseeded generator that drew the stats is passed to
     * randomizeBodyForSpectator.
     */
    public static Player createSpectator() {
        Random random = new Random();
        Player player =
                create(UUID.randomUUID().toString(), null, null, 20,
                        null, null, null,
                        random.nextInt(100), random.nextInt(100), random.nextInt(100),
                        random.nextInt(100)
                );
        player.randomizeBodyForSpectator(random);
        return player;
    }

    /**
     * Line judges get zero attributes and the PLAYER_SPECTATOR_1 body. The colour argument fills
     * the last three colour slots. Java evaluates arguments left to right, so the shared generator
     * picks the clothes colour first and the skin colour second. Each call gets a fresh random
     * UUID, and the name is always "x".
     */
    public static Player createLineJudge(Color color) {
        Random random = new Random();
        return new Player(UUID.randomUUID().toString(),
                        Nationality.UK, "x", 18,
                        PlayerAssetHelper.Hair.NORMAL,
                        PlayerAssetHelper.Body.PLAYER_SPECTATOR_1,
                        TennisAssets.getRandomClothesColour(random),
                        TennisAssets.getRandomSkinColour(random),
                        color,
                        color,
                        color,
                        PlayerShotNetClearanceFactor.CLEAR_AGG,
                        PlayerShotTimingFactor.TIMING_GOOD,
                        PlayerShotPlacementRiskFactor.RISK_PASSIVE,
                        new PlayerPositioningAttribute(0), new PlayerSpeedAttribute(0),
                        new PlayerReactionAttribute(0), new PlayerPowerAttribute(0)
                );
    }

    /**
     * All four attributes are 8, so create always seeds randomize with 8*8*8*8 = 4096. Each career
     * start therefore begins from the same seeded look, although every player gets a new UUID. The
     * factors are set to their top values: PERFECT clearance and timing with VERY_AGG risk.
     */
    public static Player createBaseCareerPlayer() {
        return create(UUID.randomUUID().toString(),
                Nationality.UK, "J. Doe", 18,
                PlayerShotNetClearanceFactor.CLEAR_PERFECT,
                PlayerShotTimingFactor.TIMING_PERFECT,
                PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
                8, 8, 8, 8
        );
    }

    /**
     * With all attributes at 34, create seeds the first randomize pass with 34^4 = 1,336,336.
     */
    public static Player createMultiplayerPlayer() {
        Player player = create(UUID.randomUUID().toString(),
                Nationality.UK, "J. Doe", 18,
                PlayerShotNetClearanceFactor.CLEAR_PERFECT,
                PlayerShotTimingFactor.TIMING_PERFECT,
                PlayerShotPlacementRiskFactor.RISK_VERY_AGG,
                34, 34, 34, 34
        );
        // A second randomize pass uses an unseeded generator. Unlike createBaseCareerPlayer, the
        // result therefore does not depend only on the fixed seed from create.
        player.randomize(new Random());
        return player;
    }
}
