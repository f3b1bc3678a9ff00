/*
 * Builds an animated tennis player from six coloured sprite parts and a shadow. Each part starts
 * on its frame-0 sprite and also gets that part's texture region from every frame of the player's
 * asset set, which lets setAnimation switch frames part by part. Colours come from the Player and
 * are reapplied on refresh. Two endless idle loops bob the upper body and, at a longer period, the
 * head and hair again, with a period randomised per actor.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.quavolia.tennis.gamemodel.Player;
import com.quavolia.tennis.ui.AssetPath;
import com.quavolia.tennis.ui.TennisAssets;
import com.quavolia.tennis.ui.tennismatch.PlayerActorPart.PlayerActorAnimation;
import com.quavolia.tennis.util.Constants;

import java.util.List;
import java.util.Random;

import org.bellevo.actors.BeelineActor;
import org.bellevo.actors.BeelineGroup;

public class PlayerActor extends BeelineGroup {
    private final Player player;

    private final PlayerActorPart legs;
    private final PlayerActorPart shorts;
    private final PlayerActorPart body;
    private final PlayerActorPart arms;
    private final PlayerActorPart head;
    private final PlayerActorPart hair;
    private final BeelineActor shadow;
    private final AssetPath.PlayerAssets playerAssets;

    /**
     * The animation last applied. It is null until the first setAnimation call, so that first call
     * always changes frames.
     */
    private PlayerActorAnimation animation;
    private final boolean front;

    public PlayerActor(TennisAssets assets, Random random, Player player, boolean front) {
        // Uses a bob speed of 1 and fixed set to false.
        this(assets, random, player, front, 1, false);
    }

    public PlayerActor(TennisAssets assets, Random random, Player player, boolean front, float bobSpeed, final boolean fixed) {
        this.front = front;
        this.player = player;
        this.setWidth(160);
        this.setHeight(224);
        // Chosen from the player's hair and body types. It must be set before the parts are built,
        // because getPlayerActorPartTextureRegions iterates its frames.
        this.playerAssets = AssetPath.PlayerAssetHelper.getPlayerAssets(player.getHairType(), player.getBodyTypes());
        AssetPath.PlayerAssetsFrame frame0 = playerAssets.getFrame(0);

        // Each part gets its frame-0 sprite plus a list of its own region from every frame, in the
        // same order as playerAssets.getFrames().
        legs = new PlayerActorPart(front, fixed, assets.createSprite(frame0.getLegs()), getPlayerActorPartTextureRegions(new Function<AssetPath.PlayerAssetsFrame, TextureRegion>() {
            @Override
            public TextureRegion apply(AssetPath.PlayerAssetsFrame input) {
                return assets.getRegion(input.getLegs());
            }
        }));
        shorts = new PlayerActorPart(front, fixed, assets.createSprite(frame0.getShorts()), getPlayerActorPartTextureRegions(new Function<AssetPath.PlayerAssetsFrame, TextureRegion>() {
            @Override
            public TextureRegion apply(AssetPath.PlayerAssetsFrame input) {
                return assets.getRegion(input.getShorts());
            }
        }));
        body = new PlayerActorPart(front, fixed, assets.createSprite(frame0.getBody()), getPlayerActorPartTextureRegions(new Function<AssetPath.PlayerAssetsFrame, TextureRegion>() {
            @Override
            public TextureRegion apply(AssetPath.PlayerAssetsFrame input) {
                return assets.getRegion(input.getBody());
            }
        }));
        arms = new PlayerActorPart(front, fixed, assets.createSprite(frame0.getArms()), getPlayerActorPartTextureRegions(new Function<AssetPath.PlayerAssetsFrame, TextureRegion>() {
            @Override
            public TextureRegion apply(AssetPath.PlayerAssetsFrame input) {
                return assets.getRegion(input.getArms());
            }
        }));
        head = new PlayerActorPart(front, fixed, assets.createSprite(frame0.getHead()), getPlayerActorPartTextureRegions(new Function<AssetPath.PlayerAssetsFrame, TextureRegion>() {
            @Override
            public TextureRegion apply(AssetPath.PlayerAssetsFrame input) {
                return assets.getRegion(input.getHead());
            }
        }));
        hair = new PlayerActorPart(front, fixed, assets.createSprite(frame0.getHair()), getPlayerActorPartTextureRegions(new Function<AssetPath.PlayerAssetsFrame, TextureRegion>() {
            @Override
            public TextureRegion apply(AssetPath.PlayerAssetsFrame input) {
                return assets.getRegion(input.getHair());
            }
        }));

        shadow = new BeelineActor(assets.createSprite(AssetPath.PLAYER_SHADOW));

        // refreshColours touches only the six parts, so it leaves the shadow's colour alone.
        refreshColours();

        shadow.getColor().a = 0.5f;

        // Every part and the shadow are scaled by the same Constants.PIXEL factor.
        int playerScale = Constants.PIXEL;
        legs.size(playerScale);
        shorts.size(playerScale);
        body.size(playerScale);
        arms.size(playerScale);
        head.size(playerScale);
        hair.size(playerScale);

        shadow.size(playerScale);

        // Legs are placed by their bottom-left corner, which centres them horizontally just as
        // Align.bottom does for the other parts. All parts stand on y = 0.
        legs.setPosition(
                getWidth() / 2 - legs.getWidth() / 2,
                0);

        shorts.setPosition(
                getWidth() / 2,
                0,
                Align.bottom);
        body.setPosition(
                getWidth() / 2,
                0,
                Align.bottom);
        arms.setPosition(
                getWidth() / 2,
                0,
                Align.bottom);
        head.setPosition(
                getWidth() / 2,
                0,
                Align.bottom);
        hair.setPosition(
                getWidth() / 2,
                0,
                Align.bottom);

        // The shadow is centred 8 above the group's bottom, under the feet.
        shadow.setPosition(
                getWidth() / 2,
                8,
                Align.center);

        // The add order sets the draw order: the shadow is drawn first and the hair last, on top.
        addActor(shadow);
        addActor(legs);
        addActor(shorts);
        addActor(body);
        addActor(arms);
        addActor(head);
        addActor(hair);

        // A random float in [0, 1) gives 0.20 to 0.25 seconds at bobSpeed 1, and 0.10 to 0.125
        // seconds at bobSpeed 2.
        final float duration = (0.20f + (random.nextFloat()) * 0.05f) / bobSpeed;
        // In the upper-body loop, body, shorts, arms, head and hair drop 8 and rise 8, with each
        // half lasting duration, while the legs never move. Every step is relative, so each full
        // cycle returns the parts to where they started.
        addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        body.setY(body.getY() - 8);
                        shorts.setY(shorts.getY() - 8);
                        arms.setY(arms.getY() - 8);
                        head.setY(head.getY() - 8);
                        hair.setY(hair.getY() - 8);
                    }
                }),
                Actions.delay(duration),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        body.setY(body.getY() + 8);
                        shorts.setY(shorts.getY() + 8);
                        arms.setY(arms.getY() + 8);
                        head.setY(head.getY() + 8);
                        hair.setY(hair.getY() + 8);
                    }
                }),
                Actions.delay(duration)
        )));

        // The head-and-hair loop has 1.4 times the period, e.g. 0.28 s for a 0.20 s duration. It
        // stacks on the first loop, so head and hair sit up to 16 below rest when both loops are
        // down, and the two loops drift in and out of phase.
        final float duration2 = duration * 1.4f;
        addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        head.setY(head.getY() - 8);
                        hair.setY(hair.getY() - 8);
                    }
                }),
                Actions.delay(duration2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        head.setY(head.getY() + 8);
                        hair.setY(hair.getY() + 8);
                    }
                }),
                Actions.delay(duration2)
        )));
    }

    /**
     * Head and arms share the skin colour, and the shadow keeps its own colour.
     */
    private void refreshColours() {
        legs.setColor(player.getLegsColor());
        shorts.setColor(player.getShortsColor());
        head.setColor(player.getSkinColor());
        arms.setColor(player.getSkinColor());
        body.setColor(player.getBodyColor());
        hair.setColor(player.getHairColor());
    }

    /**
     * Needs a non-null animation, and repeating the current one does nothing. Otherwise only some
     * parts switch: BACK and FRONT set head, arms, hair, body and legs, the four back hits set
     * body, arms and shorts, and any other animation sets the legs alone. Parts that are not
     * switched keep their previous frames, so going from BACK_HIT_LEFT to a legs-only animation
     * leaves the hit frames on body and arms.
     */
    public void setAnimation(PlayerActorAnimation animation) {
        boolean isHittingAnimation = false;
        if (animation.equals(PlayerActorAnimation.BACK_HIT_RIGHT) ||
                animation.equals(PlayerActorAnimation.BACK_HIT_LEFT) ||
                animation.equals(PlayerActorAnimation.BACK_HIT_RIGHT_SMASH) ||
                animation.equals(PlayerActorAnimation.BACK_HIT_LEFT_SMASH)) {
            isHittingAnimation = true;
        }
        if (!animation.equals(this.animation)) {
            if (animation.equals(PlayerActorAnimation.BACK) ||
                    animation.equals(PlayerActorAnimation.FRONT)) {
                head.setPlayerPartAnimationFrames(animation);
                arms.setPlayerPartAnimationFrames(animation);
                hair.setPlayerPartAnimationFrames(animation);
                body.setPlayerPartAnimationFrames(animation);
                legs.setPlayerPartAnimationFrames(animation);
            } else {
                if (isHittingAnimation) {
                    body.setPlayerPartAnimationFrames(animation);
                    arms.setPlayerPartAnimationFrames(animation);
                    shorts.setPlayerPartAnimationFrames(animation);
                } else {
                    legs.setPlayerPartAnimationFrames(animation);
                }
            }
            this.animation = animation;
        }
    }

    /**
     * Maps every frame of playerAssets through the function in order, giving one region per frame.
     */
    public List<TextureRegion> getPlayerActorPartTextureRegions(Function<AssetPath.PlayerAssetsFrame,TextureRegion> function) {
        List<TextureRegion> regions = Lists.newArrayList();
        for (AssetPath.PlayerAssetsFrame playerAssetsFrame : playerAssets.getFrames()) {
            regions.add(function.apply(playerAssetsFrame));
        }
        return regions;
    }


    @Override
    public void refresh() {
        // Reapplies the player's colours after the base refresh, so colour changes on the Player
        // show up.
        super.refresh();
        refreshColours();
    }
}
