/*
 * Maps each named graphic to a relative path string returned by getAssetPath. It also builds the
 * 20-frame list of body-part paths used to draw a player. PlayerAssetHelper.getPlayerAssets
 * combines fixed leg, shorts, arm and head paths with the caller's two body paths and the two
 * paths of a chosen Hair style. The results are PlayerAssetsFrame objects, wrapped in a
 * PlayerAssets list indexed by frame number. Frames 0 and 1 fill every part; later frames fill
 * only some parts and put SQUARE in the rest.
 */
package com.quavolia.tennis.ui;

import com.google.common.collect.Lists;

import java.util.List;

import org.bellevo.actors.BeelineAssetPath;

/**
 * Each constant's string is a slash-separated path without a file extension, and no two constants
 * share a path; most are grouped under folder prefixes such as ui/, court/, players/ and flags/.
 */
public enum AssetPath implements BeelineAssetPath {
    SQUARE("square"),
    PARTICLE("particle"),
    PARTICLE2("particle2"),
    BIGBALLPARTICLE("bigballparticle"),
    SPEECH_BUBBLE("ui/speechbubble"),
    SPEECH_BUBBLE_RIGHT("ui/speechbubbleright"),
    SPEECH_BUBBLE_TOP("ui/speechbubbletop"),
    BAR("ui/bar"),
    POPUP("ui/popup"),
    BUTTON("ui/button"),
    BUTTON_HIGHLIGHTS("ui/buttonhighlights"),
    BUTTON_HIGHLIGHTS_DOWN("ui/buttonhighlightsdown"),
    ICON_BUTTON("ui/iconbutton"),
    ICON_BUTTON_HIGHLIGHTS("ui/iconbuttonhighlights"),
    ICON_BACK("ui/icons/icon-back"),
    ICON_NEXT("ui/icons/icon-next"),
    ICON_TRAINING("ui/icons/icon-training"),
    ICON_SPONSORS("ui/icons/icon-sponsors"),
    ICON_YES("ui/icons/icon-yes"),
    ICON_NO("ui/icons/icon-no"),

    ARROW_HEAD("ui/arrow"),
    ARROW_BODY("ui/arrowbody"),
    SMALLBALL("court/smallball"),
    BIGBALL("court/bigball"),
    CHAIR("court/chair"),
    CHAIRLINEJUDGE("court/chair2"),
    SCOREBOARD("ui/scoreboard"),
    SCOREBOARDTOP("ui/scoreboardtop"),
    LOGO("logo"),
    FB("ui/fb"),
    PLAY("ui/play"),
    TICK("ui/tick"),
    CROSS("ui/cross"),
    CONTENT_TITLE("ui/contenttitle"),
    STAR("ui/star"),
    /**
     * Spectator bodies come in pairs, suffix 0 and 1, matching the two-element lists that the Body
     * enum below returns for each spectator style.
     */
    PLAYER_1_BODY_SPECTATOR_1_0("players/player1-body-spectator1-0"),
    PLAYER_1_BODY_SPECTATOR_1_1("players/player1-body-spectator1-1"),

    PLAYER_1_BODY_SPECTATOR_2_0("players/player1-body-spectator2-0"),
    PLAYER_1_BODY_SPECTATOR_2_1("players/player1-body-spectator2-1"),

    PLAYER_1_BODY_SPECTATOR_3_0("players/player1-body-spectator3-0"),
    PLAYER_1_BODY_SPECTATOR_3_1("players/player1-body-spectator3-1"),

    /**
     * Frame-0 set, and below it the frame-1 set: every part of a full player plus three hair
     * variants, one per Hair constant.
     */
    PLAYER_1_LEGS_0("players/player1-legs-0"),
    PLAYER_1_SHORTS_0("players/player1-shorts-0"),
    PLAYER_1_BODY_0("players/player1-body-0"),
    PLAYER_1_ARMS_0("players/player1-arms-0"),
    PLAYER_1_HEAD_0("players/player1-head-0"),
    PLAYER_1_HAIR_0("players/player1-hair-0"),
    PLAYER_1_HAIR2_0("players/player1-hair2-0"),
    PLAYER_1_HAIR3_0("players/player1-hair3-0"),

    PLAYER_1_LEGS_1("players/player1-legs-1"),
    PLAYER_1_SHORTS_1("players/player1-shorts-1"),
    PLAYER_1_BODY_1("players/player1-body-1"),
    PLAYER_1_ARMS_1("players/player1-arms-1"),
    PLAYER_1_HEAD_1("players/player1-head-1"),
    PLAYER_1_HAIR_1("players/player1-hair-1"),
    PLAYER_1_HAIR2_1("players/player1-hair2-1"),
    PLAYER_1_HAIR3_1("players/player1-hair3-1"),

    /**
     * Legs alone have frames 2 to 9, and shorts, body and arms alone have frames 10 to 19,
     * matching the frame list built in getPlayerAssets.
     */
    PLAYER_1_LEGS_2("players/player1-legs-2"),
    PLAYER_1_LEGS_3("players/player1-legs-3"),
    PLAYER_1_LEGS_4("players/player1-legs-4"),
    PLAYER_1_LEGS_5("players/player1-legs-5"),
    PLAYER_1_LEGS_6("players/player1-legs-6"),
    PLAYER_1_LEGS_7("players/player1-legs-7"),
    PLAYER_1_LEGS_8("players/player1-legs-8"),
    PLAYER_1_LEGS_9("players/player1-legs-9"),
    PLAYER_1_SHORTS_10("players/player1-shorts-10"),
    PLAYER_1_BODY_10("players/player1-body-10"),
    PLAYER_1_ARMS_10("players/player1-arms-10"),
    PLAYER_1_SHORTS_11("players/player1-shorts-11"),
    PLAYER_1_BODY_11("players/player1-body-11"),
    PLAYER_1_ARMS_11("players/player1-arms-11"),
    PLAYER_1_SHORTS_12("players/player1-shorts-12"),
    PLAYER_1_BODY_12("players/player1-body-12"),
    PLAYER_1_ARMS_12("players/player1-arms-12"),
    PLAYER_1_SHORTS_13("players/player1-shorts-13"),
    PLAYER_1_BODY_13("players/player1-body-13"),
    PLAYER_1_ARMS_13("players/player1-arms-13"),
    PLAYER_1_SHORTS_14("players/player1-shorts-14"),
    PLAYER_1_BODY_14("players/player1-body-14"),
    PLAYER_1_ARMS_14("players/player1-arms-14"),
    PLAYER_1_SHORTS_15("players/player1-shorts-15"),
    PLAYER_1_BODY_15("players/player1-body-15"),
    PLAYER_1_ARMS_15("players/player1-arms-15"),
    PLAYER_1_SHORTS_16("players/player1-shorts-16"),
    PLAYER_1_BODY_16("players/player1-body-16"),
    PLAYER_1_ARMS_16("players/player1-arms-16"),
    PLAYER_1_SHORTS_17("players/player1-shorts-17"),
    PLAYER_1_BODY_17("players/player1-body-17"),
    PLAYER_1_ARMS_17("players/player1-arms-17"),
    PLAYER_1_SHORTS_18("players/player1-shorts-18"),
    PLAYER_1_BODY_18("players/player1-body-18"),
    PLAYER_1_ARMS_18("players/player1-arms-18"),
    PLAYER_1_SHORTS_19("players/player1-shorts-19"),
    PLAYER_1_BODY_19("players/player1-body-19"),
    PLAYER_1_ARMS_19("players/player1-arms-19"),
    PLAYER_SHADOW("players/playershadow"),
    NET("court/net"),
    /**
     * Four mark variants per court surface, numbered 1 to 4.
     */
    MARKS_GRASS_1("court/marks-grass-1"),
    MARKS_GRASS_2("court/marks-grass-2"),
    MARKS_GRASS_3("court/marks-grass-3"),
    MARKS_GRASS_4("court/marks-grass-4"),

    MARKS_HARD_1("court/marks-hard-1"),
    MARKS_HARD_2("court/marks-hard-2"),
    MARKS_HARD_3("court/marks-hard-3"),
    MARKS_HARD_4("court/marks-hard-4"),

    UK("flags/uk"),
    USA("flags/usa"),
    GERMANY("flags/germany"),
    JAPAN("flags/japan"),
    SPAIN("flags/spain"),
    SWITZ("flags/switz"),
    AUSTRIA("flags/austria"),
    FRANCE("flags/france"),
    AUSTRALIA("flags/australia"),
    BELGIUM("flags/belgium"),
    CROATIA("flags/croatia"),
    SOUTH_AFRICA("flags/south_africa"),
    SERBIA("flags/serbia"),
    BULGARIA("flags/bulgaria"),
    ROMANIA("flags/romania"),
    DENMARK("flags/denmark"),
    CZECH("flags/czech"),
    UKRAINE("flags/ukraine"),
    HOLLAND("flags/holland"),
    RUSSIA("flags/russia"),
    LATVIA("flags/latvia"),
    ARGENTINA("flags/argentina"),
    CHINA("flags/china"),
    ITALY("flags/italy"),
    ;

    /**
     * Set once in the constructor and returned unchanged by getAssetPath.
     */
    private final String path;

    private AssetPath(String path) {
        this.path = path;
    }

    @Override
    public String getAssetPath() {
        return path;
    }

    /**
     * One animation frame of a player as six part paths, one per body part; it cannot change after
     * construction, and its package-private constructor limits creating frames to code in this
     * package.
     */
    public static class PlayerAssetsFrame {
        private final AssetPath legs;
        private final AssetPath shorts;
        private final AssetPath body;
        private final AssetPath arms;
        private final AssetPath head;
        private final AssetPath hair;

        PlayerAssetsFrame(final AssetPath legs, final AssetPath shorts, final AssetPath body, final AssetPath arms, final AssetPath head, final AssetPath hair) {
            this.legs = legs;
            this.shorts = shorts;
            this.body = body;
            this.arms = arms;
            this.head = head;
            this.hair = hair;
        }

        public AssetPath getLegs() {
            return legs;
        }

        public AssetPath getShorts() {
            return shorts;
        }

        public AssetPath getBody() {
            return body;
        }

        public AssetPath getArms() {
            return arms;
        }

        public AssetPath getHead() {
            return head;
        }

        public AssetPath getHair() {
            return hair;
        }
    }

    /**
     * Ordered frames for one player look, where index i is frame i as laid out by getPlayerAssets.
     */
    public static class PlayerAssets {

        /**
         * Holds the caller's list itself, not a copy, so later changes to that list show through
         * getFrames and getFrame.
         */
        private List<PlayerAssetsFrame> frames;

        public PlayerAssets(final List<PlayerAssetsFrame> frames) {
            this.frames = frames;
        }

        public List<PlayerAssetsFrame> getFrames() {
            return frames;
        }

        /**
         * Delegates to List.get, so an index outside 0 to size-1 throws IndexOutOfBoundsException;
         * lists built by getPlayerAssets hold 20 frames, indices 0 to 19.
         */
        public PlayerAssetsFrame getFrame(final int i) {
            return frames.get(i);
        }
    }

    public static class PlayerAssetHelper {
        /**
         * Frames 0 and 1 take body.get(0) or body.get(1) and the matching entry of
         * hair.getHairAssets(), each with the fixed legs, shorts, arms and head of that frame.
         * Frames 2 to 9 set only legs 2 to 9. Frames 10 to 19 set shorts, body and arms 10 to 19,
         * with legs, head and hair as SQUARE. body must hold at least two entries, as every
         * Body.getBodyAssets list does, or get(1) throws. A null hair or body throws
         * NullPointerException.
         */
        public static AssetPath.PlayerAssets getPlayerAssets(Hair hair, List<AssetPath> body) {
            return new AssetPath.PlayerAssets(
                    Lists.newArrayList(
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_0, PLAYER_1_SHORTS_0, body.get(0), PLAYER_1_ARMS_0, PLAYER_1_HEAD_0, hair.getHairAssets().get(0)),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_1, PLAYER_1_SHORTS_1, body.get(1), PLAYER_1_ARMS_1, PLAYER_1_HEAD_1, hair.getHairAssets().get(1)),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_2, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_3, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_4, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_5, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_6, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_7, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_8, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(PLAYER_1_LEGS_9, SQUARE, SQUARE, SQUARE, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_10, PLAYER_1_BODY_10, PLAYER_1_ARMS_10, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_11, PLAYER_1_BODY_11, PLAYER_1_ARMS_11, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_12, PLAYER_1_BODY_12, PLAYER_1_ARMS_12, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_13, PLAYER_1_BODY_13, PLAYER_1_ARMS_13, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_14, PLAYER_1_BODY_14, PLAYER_1_ARMS_14, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_15, PLAYER_1_BODY_15, PLAYER_1_ARMS_15, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_16, PLAYER_1_BODY_16, PLAYER_1_ARMS_16, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_17, PLAYER_1_BODY_17, PLAYER_1_ARMS_17, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_18, PLAYER_1_BODY_18, PLAYER_1_ARMS_18, SQUARE, SQUARE),
                            new AssetPath.PlayerAssetsFrame(SQUARE, PLAYER_1_SHORTS_19, PLAYER_1_BODY_19, PLAYER_1_ARMS_19, SQUARE, SQUARE)
                    ));
        }

        /**
         * Each hair style returns a new two-element list, frame 0 then frame 1, on every call.
         * getHairAssets is package-private, so only code in this package can read these lists
         * directly.
         */
        public enum Hair {
            NORMAL {
                List<AssetPath> getHairAssets() {
                    return Lists.newArrayList(PLAYER_1_HAIR_0, PLAYER_1_HAIR_1);
                }
            },
            LONG {
                List<AssetPath> getHairAssets() {
                    return Lists.newArrayList(PLAYER_1_HAIR2_0, PLAYER_1_HAIR2_1);
                }
            },
            STRAIGHT {
                List<AssetPath> getHairAssets() {
                    return Lists.newArrayList(PLAYER_1_HAIR3_0, PLAYER_1_HAIR3_1);
                }
            };

            abstract List<AssetPath> getHairAssets();
        }

        /**
         * Each body style returns a new two-element list, frame 0 then frame 1, which fits the
         * body argument of getPlayerAssets. That method takes a list, not this enum, so callers
         * pass a style's getBodyAssets() result.
         */
        public enum Body {
            PLAYER_NORMAL {
                @Override
                public List<AssetPath> getBodyAssets() {
                    return Lists.newArrayList(PLAYER_1_BODY_0, PLAYER_1_BODY_1);
                }
            },
            PLAYER_SPECTATOR_1 {
                @Override
                public List<AssetPath> getBodyAssets() {
                    return Lists.newArrayList(PLAYER_1_BODY_SPECTATOR_1_0, PLAYER_1_BODY_SPECTATOR_1_1);
                }
            },
            PLAYER_SPECTATOR_2 {
                @Override
                public List<AssetPath> getBodyAssets() {
                    return Lists.newArrayList(PLAYER_1_BODY_SPECTATOR_2_0, PLAYER_1_BODY_SPECTATOR_2_1);
                }
            },
            PLAYER_SPECTATOR_3 {
                @Override
                public List<AssetPath> getBodyAssets() {
                    return Lists.newArrayList(PLAYER_1_BODY_SPECTATOR_3_0, PLAYER_1_BODY_SPECTATOR_3_1);
                }
            };

            public abstract List<AssetPath> getBodyAssets();
        }
    }
}
