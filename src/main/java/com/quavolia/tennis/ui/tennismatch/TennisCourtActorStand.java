/*
 * Builds the scenery for one spectator stand beside the court: two line judges and their chairs,
 * rows of seats with randomly seated spectators, a front wall with a lip, a floor, a shadow and,
 * for some match types, an in-court score board. The constructor creates each actor once and
 * places it through in-court coordinates, which pair a court position with a screen offset.
 * getActors then returns them in a draw order that depends on whether the camera faces the stand
 * or looks at it from behind. refresh passes the match to the score board when one exists.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Location;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.gamemodel.PlayerHelper;
import com.quavolia.tennis.gamemodel.SetTennisMatch;
import com.quavolia.tennis.gamemodel.TargetTennisMatch;
import com.quavolia.tennis.gamemodel.TennisCourt;
import com.quavolia.tennis.gamemodel.TennisMatch;
import com.quavolia.tennis.gamemodel.TutorialTennisMatch;
import com.quavolia.tennis.ui.ActorInCourt;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.GroupInCourt;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.menu.AbstractScoreGroup;
import com.quavolia.tennis.ui.menu.SetTennisMatchScoreGroup;
import com.quavolia.tennis.util.Constants;
import com.quavolia.tennis.util.TennisUtils;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bellevo.actors.BeelineGroup;
import org.bellevo.actors.BeelineNinePatch;

/**
 * Creates actors for one stand of the tennis court along with the line judge chairs
 */
class TennisCourtActorStand {
    private final boolean top;
    private final TennisCourtActor tennisCourtActor;
    private final TennisMatch tennisMatch;
    private final TennisCourt tennisCourt;
    private final List<Actor> actors;
    private final GroupInCourt lineJudge1Group;
    private final GroupInCourt lineJudge2Group;
    private ActorInCourt chair1;
    private ActorInCourt chair2;
    private AbstractScoreGroup scoreGroup;
    /**
     * Doesn't get drawn when camera is behind stand
     */
    private GroupInCourt scoreGroupInCourt;
    private final GroupInCourt front;
    private final ActorInCourt floor;
    private final ActorInCourt shadow;
    /**
     * Whether this stand is on the top side of the court, ignoring the camera direction
     */
    private boolean topRegardlessOfCamera;

    TennisCourtActorStand(TennisAssets assets,
            boolean topRegardlessOfCamera, TennisCourtActor tennisCourtActor,
            final TennisMatch tennisMatch, final TennisCourt tennisCourt, Location location,
            float seatTakenChance) {

        this.topRegardlessOfCamera = topRegardlessOfCamera;
        // Combines the stand's fixed side with the local player's side, so the result is the side
        // the stand appears on screen. A top-side stand with the local player at the bottom, or a
        // bottom-side stand with the local player at the top, both give true. This flag sets which
        // way the people face, where the floor goes and the draw order in getActors.
        this.top = (tennisMatch.isLocalTennisMatchPlayerAtBottom() == topRegardlessOfCamera);
        this.tennisCourtActor = tennisCourtActor;
        this.tennisMatch = tennisMatch;
        this.tennisCourt = tennisCourt;
        actors = Lists.newArrayList();
        float bobSpeed = 0.2f;

        // Chair colour is the location's court colour blended halfway toward white.
        Color chairColor = new Color(location.getCourtColor()).lerp(Color.WHITE, 0.5f);

        // One unseeded Random is shared by the judges and the spectators, so the seat layout
        // differs on each construction.
        Random random = new Random();

        // Judges sit at court y ±2.9, nearer the court than the score board (±3.025) and the first
        // spectator row (±3.1).
        final float lineJudgeY = topRegardlessOfCamera ? 2.9f : -2.9f;

        // Judges bob at a quarter of the spectators' speed: 0.05 against 0.2.
        PlayerActor lineJudge1 =
                new PlayerActor(assets, random, createLineJudge(), top, bobSpeed / 4, true);
        lineJudge1Group =
                createCourtGroupAndPosition(lineJudge1, -tennisCourt.getWidth() / 2, lineJudgeY);

        PlayerActor lineJudge2 =
                new PlayerActor(assets, random, createLineJudge(), top, bobSpeed / 4, true);
        lineJudge2Group =
                createCourtGroupAndPosition(lineJudge2, tennisCourt.getWidth() / 2, lineJudgeY);

        // chair
        chair1 = new ActorInCourt(assets.createNinePatchStyle(AssetPath.CHAIRLINEJUDGE), 144, 152,
                tennisCourtActor, tennisCourt);
        // Shifts the chair left by half its width, then back right by 16. With a width of 144 the
        // offset is -72 + 16 = -56. Both chairs are built at the same 144 by 152 size, so chair2
        // reuses this offset.
        float xOffset = (-chair1.getWidth() / 2 + 16);
        chair1.getInCourtCoordinates().setCourtPosition(-tennisCourt.getWidth() / 2, lineJudgeY);
        chair1.getInCourtCoordinates().setScreenOffsets(xOffset, 0);
        chair1.setColor(chairColor);

        chair2 = new ActorInCourt(assets.createNinePatchStyle(AssetPath.CHAIRLINEJUDGE), 144, 152,
                tennisCourtActor, tennisCourt);
        chair2.getInCourtCoordinates().setCourtPosition(tennisCourt.getWidth() / 2, lineJudgeY);
        chair2.getInCourtCoordinates().setScreenOffsets(xOffset, 0);
        chair2.setColor(chairColor);

        // Only set, tutorial and target matches get a score board. Any other match type leaves
        // scoreGroup and scoreGroupInCourt null, and refresh and getActors check for that.
        if (tennisMatch instanceof SetTennisMatch) {
            scoreGroup = new SetTennisMatchScoreGroup(assets, 960, 0.7f) {
                @Override
                public String getPlayerNameLabel(Player player) {
                    // The server is read each time the label is built, so the asterisk moves to
                    // whichever player serves at that moment.
                    boolean isServing =
                            ((SetTennisMatch) tennisMatch).getScore().getServer().equals(player);
                    return super.getPlayerNameLabel(player) + (isServing ? "*" : "");
                }
            };
            initScoreGroupInCourt(tennisCourtActor, tennisCourt);
        } else if (tennisMatch instanceof TutorialTennisMatch) {
            scoreGroup = new TutorialTennisMatchScoreGroup(assets, 960, 0.7f);
            initScoreGroupInCourt(tennisCourtActor, tennisCourt);
        } else if (tennisMatch instanceof TargetTennisMatch) {
            scoreGroup = new TrainingTennisMatchScoreGroup(assets, 960, 0.7f);
            initScoreGroupInCourt(tennisCourtActor, tennisCourt);
        }

        // front
        BeelineGroup group = new BeelineGroup();
        // The wall is twice the court actor's width and 128 high. It is tinted with the court
        // colour darkened 25% toward black. The 16-high lip is stacked directly on top of it.
        Actor frontActor = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE),
                tennisCourtActor.getWidth() * 2, 128);
        frontActor.setColor(new Color(tennisCourtActor.getLocation().getCourtColor()).lerp(
                Color.BLACK, 0.25f));
        Actor frontLip = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.SQUARE),
                tennisCourtActor.getWidth() * 2, 16);
        frontLip.setPosition(0, frontActor.getHeight());
        frontLip.setColor(tennisCourtActor.getLocation().getCourtColor());

        // The group takes only the wall's size, so the lip sits above the group's bounds.
        group.setWidth(frontActor.getWidth());
        group.setHeight(frontActor.getHeight());
        group.addActor(frontActor);
        group.addActor(frontLip);

        front = new GroupInCourt(group, tennisCourtActor, tennisCourt);
        front.getInCourtCoordinates().setCourtPosition(0, topRegardlessOfCamera ? Constants.COURT_STAND_Y_POSITION : -Constants.COURT_STAND_Y_POSITION);
        front.getInCourtCoordinates().setScreenOffsets(-front.getWidth() / 2, 0);

        // floor
        floor =
                new ActorInCourt(assets.createNinePatchStyle(AssetPath.SQUARE),
                        2 * tennisCourtActor.getWidth(), 320, tennisCourtActor, tennisCourt);
        floor.getInCourtCoordinates().setCourtPosition(0, topRegardlessOfCamera ? Constants.COURT_STAND_Y_POSITION : -Constants.COURT_STAND_Y_POSITION);
        // A top stand puts the floor above the front, at an offset equal to the front's height.
        // Otherwise the floor hangs below it. For example, a 128-high front and the 320-high floor
        // give an offset of -128 - 320 = -448.
        floor.getInCourtCoordinates().setScreenOffsets(
                -front.getWidth() / 2,
                top ? front.getHeight() : (-front.getHeight() - floor.getHeight()));

        floor.setColor(new Color(tennisCourtActor.getLocation().getCourtColor()).lerp(Color.WHITE,
                0.25f));

        // Builds 3 rows of 16 columns. Column i sits at x = 0.15·i and is mirrored to -0.15·i when
        // i > 0, so each row holds 31 seats spanning -2.25 to 2.25. Row y moves 0.2 away from the
        // court each time: 3.1, 3.3 and 3.5, or the negatives for the bottom stand.
        for (int yIndex = 0; yIndex < 3; yIndex++) {
            for (int i = 0; i < 16; i++) {
                float xGap = 0.15f;
                float yGap = 0.2f;
                float xCourt = i * xGap;
                float yCourt =
                        (topRegardlessOfCamera ? 3.1f : -3.1f)
                                + ((topRegardlessOfCamera ? yIndex * yGap : yIndex * -yGap));

                // Each seat is filled on its own with probability seatTakenChance. The spectator
                // is added before its chair, so once getActors reverses the list, the spectator is
                // drawn over the chair.
                if (random.nextFloat() < seatTakenChance) {
                    PlayerActor pa =
                            new PlayerActor(assets, random, PlayerHelper.createSpectator(), top,
                                    bobSpeed, true);
                    createCourtGroupAndPositionAndAddToActors(pa, 1 * xCourt, yCourt);
                }

                BeelineNinePatch chair = new BeelineNinePatch(assets.createNinePatchStyle(
                    AssetPath.CHAIR), 112, 104);
                chair.setColor(chairColor);
                createCourtGroupAndPositionAndAddToActors(chair, 1 * xCourt, yCourt);

                // Skips the mirror at i == 0 so the centre seat is not built twice.
                if (i != 0) {
                    if (random.nextFloat() < seatTakenChance) {
                        PlayerActor pa =
                                new PlayerActor(assets, random, PlayerHelper.createSpectator(), top,
                                        bobSpeed, true);
                        createCourtGroupAndPositionAndAddToActors(pa, -1 * xCourt, yCourt);
                    }

                    chair = new BeelineNinePatch(assets.createNinePatchStyle(AssetPath.CHAIR), 112,
                            104);
                    chair.setColor(chairColor);
                    createCourtGroupAndPositionAndAddToActors(chair, -1 * xCourt, yCourt);
                }
            }
        }
        final int shadowMaxHeight = 96;
        shadow =
                new ActorInCourt(assets.createNinePatchStyle(AssetPath.SQUARE),
                        tennisCourtActor.getWidth() * 2, shadowMaxHeight, tennisCourtActor,
                        tennisCourt) {

                    @Override
                    public void act(float delta) {
                        super.act(delta);
                        // Each frame the height is recomputed from the camera angle. Y is then
                        // raised by the height lost, so the top edge stays where a full 96-high
                        // shadow's top would be. For example, a height of 64 raises Y by 32.
                        setHeight(TennisUtils.getAngledHeight(shadowMaxHeight, tennisCourtActor));
                        setY(getY() + shadowMaxHeight - getHeight());
                    }

                };
        shadow.getInCourtCoordinates().setCourtPosition(0, topRegardlessOfCamera ? Constants.COURT_STAND_Y_POSITION : -Constants.COURT_STAND_Y_POSITION);
        // An offset of -96 places the full-height shadow directly below the stand's court
        // position, under the front wall.
        shadow.getInCourtCoordinates().setScreenOffsets(-front.getWidth() / 2,
                (-shadow.getHeight()));
        shadow.setColor(Color.BLACK);
        shadow.getColor().a = 0.5f;
    }

    private Player createLineJudge() {
        // Takes the colour from the match config's location, not from the location passed to the
        // constructor.
        Color color = tennisMatch.getConfig().getLocation().getCourtColor();
        return PlayerHelper.createLineJudge(color);
    }

    private void initScoreGroupInCourt(TennisCourtActor tennisCourtActor, TennisCourt tennisCourt) {
        scoreGroupInCourt = new GroupInCourt(scoreGroup, tennisCourtActor, tennisCourt);
        // Centres the board at ±3.025, between the judges and the first spectator row.
        scoreGroupInCourt.getInCourtCoordinates().setCourtPosition(
                0,
                (topRegardlessOfCamera ? 1 : -1) * 3.025f);
        scoreGroupInCourt.getInCourtCoordinates().setScreenOffsets(
                -scoreGroupInCourt.getWidth() / 2, 0);
    }

    private GroupInCourt createCourtGroupAndPosition(Actor pa, float xCourt, float yCourt) {
        GroupInCourt g = new GroupInCourt(pa, tennisCourtActor, tennisCourt);
        g.getInCourtCoordinates().setCourtPosition(xCourt, yCourt);
        // Centres the actor horizontally on its court point, with its base at that point.
        g.getInCourtCoordinates().setScreenOffsets(-pa.getWidth() / 2, 0);
        return g;
    }

    private GroupInCourt createCourtGroupAndPositionAndAddToActors(Actor pa, float xCourt,
            float yCourt) {
        GroupInCourt g = createCourtGroupAndPosition(pa, xCourt, yCourt);
        actors.add(g);
        return g;
    }

    /**
     * Returns all actors for this stand in order from back to front
     */
    List<Actor> getActors() {
        List<Actor> list = Lists.newArrayList();

        List<Actor> personAndChairs = Lists.newArrayList(actors);
        for (Actor a : personAndChairs) {
            list.add(a);
        }

        // Seats were built from the nearest row outward. Reversing puts the farthest row first, so
        // nearer rows are drawn over it.
        Collections.reverse(list);

        list.add(front);
        list.add(shadow);

        if (chair1 != null && chair2 != null) {
            list.add(chair1);
            list.add(chair2);
        }

        // Judges are built for every match but drawn only in set matches.
        if (tennisMatch instanceof SetTennisMatch) {
            list.add(lineJudge1Group);
            list.add(lineJudge2Group);
        }

        // This condition holds exactly when top is false, meaning the stand is seen from behind.
        // Its seats then come last, and the score board is left out.
        if ((topRegardlessOfCamera && !tennisMatch.isLocalTennisMatchPlayerAtBottom())
                || (!topRegardlessOfCamera && tennisMatch.isLocalTennisMatchPlayerAtBottom())) {
            // Put actors in first so they are drawn first
            // When looking from behind
            Collections.reverse(list);
        } else if (scoreGroupInCourt != null) {
            list.add(scoreGroupInCourt);
        }

        // Set floor always in first so it is drawn first
        list.add(0, floor);

        return list;
    }

    public void refresh() {
        // Null for match types that have no score board.
        if (scoreGroup != null) {
            scoreGroup.refresh(tennisMatch);
        }
    }
}
