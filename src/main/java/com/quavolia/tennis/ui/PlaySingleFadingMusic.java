/*
 * Plays one music track with a frame-counted volume envelope. The track fades in over 20 frames
 * and is held there. After a randomly chosen frame it fades out by 0.01 per frame. Each frame is
 * one update call, and the completion listener stops all further updates.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.audio.Music;

import java.util.Random;

class PlaySingleFadingMusic {
    private final Music music;
    private       int   maxVolumePercent;
    /**
     * Frame after which the volume fades out.
     */
    private final int   fadeOutFrame;
    private int     frame   = 0;
    private boolean stopped = false;

    public PlaySingleFadingMusic(Random random, float volume, float intensityFactor, float delayFraction, int minFrames, int maxFrames, Music music) {

        this.music = music;
        music.stop();
        music.play();
        music.setVolume(0f);
        // Starts playback between 0 and 3 seconds into the track.
        music.setPosition(3f * delayFraction);
        music.setOnCompletionListener(new Music.OnCompletionListener() {
                                          @Override
                                          public void onCompletion(Music music) {
                                              music.stop();
                                              stopped = true;

                                          }
                                      }
        );


        // Random.nextInt requires maxFrames greater than minFrames.
        fadeOutFrame = random.nextInt(maxFrames - minFrames) + minFrames;
        // With intensityFactor 0.5 and volume 1 this gives 75, so full volume is 0.75.
        maxVolumePercent = Math.round((50f * intensityFactor + 50f) * volume);
    }

    public void update() {
        if (!stopped) {
            int timeToFullVolume = 20;
            float progressToFullVolume = frame / Float.valueOf(timeToFullVolume);
            // The volume is set only on frames 0, 5, 10, 15 and 20, giving 0, 0.1875, 0.375,
            // 0.5625 and 0.75 in the example above. From 0.75, the fade-out reaches 0 after 75
            // frames.
            if (progressToFullVolume <= 1f && frame % 5 == 0) {
                music.setVolume((maxVolumePercent / 100f) * progressToFullVolume);
            } else if (frame > fadeOutFrame) {
                music.setVolume(Math.max((music.getVolume() - 0.01f), 0f));
            }
            frame++;
        }
    }
}
