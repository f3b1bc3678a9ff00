/*
 * Starts fading background music: it shuffles the given tracks, starts the first one through a
 * single-track fader, and keeps every fader it has made. update must be called once per frame to
 * advance all of them.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.audio.Music;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Random;

class PlayRandomFadingMusic {
    private final Random                random;
    private List<PlaySingleFadingMusic> musics;

    public PlayRandomFadingMusic() {
        this.random = new Random();
        musics = Lists.newArrayList();
    }

    public void play(float volume, float intensityFactor, int minFrames, int maxFrames, List<Music> tracks) {

        int number = Math.min(Math.max(Math.round(tracks.size() * intensityFactor), 1), tracks.size());

        // Shuffles the caller's list in place, so the caller sees the new order.
        Collections.shuffle(tracks);

        for (int i = 0; i < 1; i++) {
            playFadingMusic(volume, intensityFactor, random.nextFloat(), minFrames, maxFrames, tracks.get(i));
        }
    }

    private void playFadingMusic(float volume, float intensityFactor, float delayFraction, int minFrames, int maxFrames, Music music) {
        // Faders are added here and never removed, so update keeps calling them after their tracks
        // end.
        musics.add(new PlaySingleFadingMusic(random, volume, intensityFactor, delayFraction, minFrames, maxFrames, music));
    }

    public void update() {
        for (PlaySingleFadingMusic fader : musics) {
            fader.update();
        }
    }
}
