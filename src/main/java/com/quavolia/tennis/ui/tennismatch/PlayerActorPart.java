/*
 * Drives one sprite layer of a player from a shared strip of texture regions, switching between
 * named poses and swings. The constructor wraps all regions in a looping libGDX Animation whose
 * getKeyFrame is redirected to this class's own lookup, so the Animation mainly stores the frames
 * and the base frame duration. setPlayerPartAnimationFrames picks the active pose's sublist from
 * the enum and restarts its clock. act then advances that clock and copies the chosen region into
 * the sprite, and a fixed part does this only on its first call.
 */
package com.quavolia.tennis.ui.tennismatch;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.google.common.collect.Lists;

import java.util.List;

import org.bellevo.actors.BeelineActor;

class PlayerActorPart extends BeelineActor {

    /**
     * Holds every region passed in, and the enum indexes its key frames directly, so the hit poses
     * need at least 20 regions because index 19 is the highest used.
     */
    private final Animation<TextureRegion> animation;
    /**
     * Holds only the frames of the current pose and is refilled in place on each pose change,
     * because the anonymous getKeyFrame reads this same list instance.
     */
    private final List<TextureRegion> textureRegions;
    private final boolean front;
    private final boolean fixed;
    private PlayerActorAnimation playerActorAnimation;
    private int frames;
    private float totalDelta;

    public PlayerActorPart(boolean front, boolean fixed, final Sprite sprite, List<TextureRegion> allTextureRegions) {
        super(sprite);
        this.front = front;
        this.fixed = fixed;
        this.textureRegions = Lists.newArrayList();
        final Array<TextureRegion> arrayRegions = new Array<TextureRegion>();
        for (TextureRegion t : textureRegions) {
            arrayRegions.add(t);
        }
        animation = new Animation<TextureRegion>(0.1f, allTextureRegions.toArray(new TextureRegion[allTextureRegions.size()])) {

            @Override
            public TextureRegion getKeyFrame(float stateTime) {
                // The duration per frame is the base 0.1 times the pose's multiplier, for example
                // 0.2 for the hit poses.
                return PlayerActorPart.this.getKeyFrame(PlayerActorPart.this.animation.getFrameDuration() * PlayerActorPart.this.playerActorAnimation.getFrameDurationMultiplier(), PlayerActorPart.this.textureRegions, stateTime);
            }
        };
        animation.setPlayMode(Animation.PlayMode.LOOP);
        // This must run after animation is assigned, because the enum reads its key frames, and
        // before any getKeyFrame call, because that call dereferences playerActorAnimation.
        setPlayerPartAnimationFrames(front ? PlayerActorAnimation.FRONT : PlayerActorAnimation.BACK);
    }

    public void setPlayerPartAnimationFrames(PlayerActorAnimation playerActorAnimation) {
        this.playerActorAnimation = playerActorAnimation;
        textureRegions.clear();
        textureRegions.addAll(playerActorAnimation.getTextureRegions(front, animation));
        // Resetting the clock makes every newly chosen pose start at its first frame.
        totalDelta = 0;
    }

    @Override
    public void act(float delta) {
        // A non-fixed part animates on every call, while a fixed one animates only when the call
        // counter is zero and so keeps the region it got first.
        if (!fixed || frames == 0) {
            super.act(delta);
            // Advances by a fixed 1/60 s per frame
            totalDelta += 0.016666668f;
            getSprite().setRegion(animation.getKeyFrame(totalDelta));
        }
        frames++;
    }

    /**
     * Returns the {@link TextureRegion} of the animation for the specified time
     * span.
     *
     * @param stateTime Elapsed time since the beginning of this animation.
     * @return The corresponding {@link TextureRegion}.
     */
    protected TextureRegion getKeyFrame(float duration, List<TextureRegion> frames, float stateTime) {
        int length = frames.size();
        int offset;

        if (playerActorAnimation.isLooped()) {
            // Wrap around to the start
            offset = Math.round(stateTime / duration) % length;
        } else {
            // Stay on the last frame once reached
            offset = Math.min(Math.round(stateTime / duration), length - 1);
        }

        return frames.get(offset);
    }

    /**
     * Each pose gives its frame-duration multiplier, whether it loops, and which indices of the
     * full key-frame array form its frames.
     */
    public enum PlayerActorAnimation {
        BACK(1f, false){

            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] keyFrames = animation.getKeyFrames();
                return Lists.<TextureRegion>newArrayList(keyFrames[0]);
            }
        },
        FRONT(1f, false) {
            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] keyFrames = animation.getKeyFrames();
                return Lists.<TextureRegion>newArrayList(keyFrames[1]);
            }
        },
        LEFT(1f, true) {
            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] f = animation.getKeyFrames();
                return Lists.<TextureRegion>newArrayList(f[2], f[3], f[4], f[5]);
            }
        },
        RIGHT(1f, true) {
            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] f = animation.getKeyFrames();
                return Lists.<TextureRegion>newArrayList(f[6], f[7], f[8], f[9]);
            }
        },
        BACK_HIT_RIGHT(2f, false) {
            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] f = animation.getKeyFrames();
                // A swing ends on the standing frame for the part's side, which is index 1 for the
                // front and 0 for the back.
                return Lists.<TextureRegion>newArrayList(f[10], f[11], f[12], f[front ? 1 : 0]);
            }
        },
        BACK_HIT_LEFT(2f, false) {
            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] f = animation.getKeyFrames();
                return Lists.<TextureRegion>newArrayList(f[13], f[14], f[15], f[front ? 1 : 0]);
            }
        },
        /**
         * The smash variants share their third frame with the matching plain hit, index 12 here
         * and 15 below.
         */
        BACK_HIT_RIGHT_SMASH(2f, false) {
            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] f = animation.getKeyFrames();
                return Lists.<TextureRegion>newArrayList(f[16], f[17], f[12], f[front ? 1 : 0]);
            }
        },
        BACK_HIT_LEFT_SMASH(2f, false) {
            @Override
            List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> animation) {
                TextureRegion[] f = animation.getKeyFrames();
                return Lists.<TextureRegion>newArrayList(f[18], f[19], f[15], f[front ? 1 : 0]);
            }
        },
        ;
        private final float frameDurationMultiplier;
        private final boolean looped;

        PlayerActorAnimation(float frameDurationMultiplier, boolean looped) {
            this.frameDurationMultiplier = frameDurationMultiplier;
            this.looped = looped;
        }

        abstract List<TextureRegion> getTextureRegions(boolean front, Animation<TextureRegion> allTextureRegions);

        public float getFrameDurationMultiplier() {
            return frameDurationMultiplier;
        }

        public boolean isLooped() {
            return looped;
        }
    }
}
