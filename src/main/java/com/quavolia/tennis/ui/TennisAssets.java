/*
 * Supplies the game's layout sizes, colour palette, audio asset paths and text-button styles on
 * top of BeelineAssetManager. getMusics and getSounds list the paths, and getManager().get looks
 * each asset up by its path string and type. playSound gets a Sound through a lazily filled
 * per-instance cache, plays it and then sets that play's volume; the random gasp, clap and woo
 * helpers pick one of three paths and go through playSound, with clap and woo run later from a
 * Timer. The public button-style overloads fill in default colours and delegate to one private
 * builder. Control inversion and aiming help are boolean preferences that are flushed on every
 * write.
 */
package com.quavolia.tennis.ui;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Timer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bellevo.actors.BeelineAssetManager;
import org.bellevo.actors.BeelineAssetPath;

public class TennisAssets extends BeelineAssetManager {
    public static final float HEADER_HEIGHT = 80f;

    public static final float GAP = 80f;

    public static final float TINY_GAP = 16f;
    public static final float SMALL_GAP = 32f;
    /**
     * Derived from GAP, so it is 80 * 2 = 160.
     */
    public static final float LARGE_GAP = GAP * 2f;

    public static final float SHADOW_FACTOR = 0.5f;

    public static final float BUTTON_WIDTH = 600f;
    public static final float MENU_BUTTON_WIDTH = 600f;
    public static final float BUTTON_HEIGHT = 200f;

    /**
     * These palette fields are not final and Color is mutable, so code that changes a colour's
     * components should work on a copy, as the click-button overloads do with new Color(...)
     * before the builder writes the alpha of its disabledBack argument.
     */
    public static Color SKIN1 = Color.valueOf("fad6b8");
    public static Color SKIN2 = Color.valueOf("dba463");
    public static Color SKIN_BLACK = Color.valueOf("71413b");
    public static Color SKIN_BROWN = Color.valueOf("bb7547");
    public static Color GREEN = Color.valueOf("1a7a3e");
    public static Color RED = Color.valueOf("b4202a");
    public static Color MAROON = Color.valueOf("73172d");
    public static Color YELLOW = Color.valueOf("fffc40");
    public static Color LIGHT_BLUE = Color.valueOf("249fde");
    public static Color BLUE = Color.valueOf("285cc4");
    public static Color DARK_BLUE = Color.valueOf("143464");
    public static Color ORANGE = Color.valueOf("f9a31b");
    public static Color MEDIUM_ORANGE = Color.valueOf("fa6a0a");
    public static Color DARK_ORANGE = Color.valueOf("df3e23");
    public static Color VERY_DARK_BROWN = Color.valueOf("322b28");
    public static Color DARK_BROWN = Color.valueOf("71413b");
    public static Color DARK_GRAY = Color.valueOf("423934");
    /**
     * Each path is an anonymous BeelineAssetPath with no equals or hashCode, so these constants
     * compare by identity, and the same constant object has to be used as the soundCache key.
     */
    public static final BeelineAssetPath SOFT_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/soft.mp3";
        }
    };
    public static final BeelineAssetPath HARD_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/hard.mp3";
        }
    };
    public static final BeelineAssetPath SMASH_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/smash.mp3";
        }
    };
    public static final BeelineAssetPath BOUNCE_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/bounce.mp3";
        }
    };
    public static final BeelineAssetPath OUT1_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/out1.wav";
        }
    };
    public static final BeelineAssetPath OUT2_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/out2.wav";
        }
    };
    public static final BeelineAssetPath OUT3_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/out3.wav";
        }
    };
    public static final BeelineAssetPath NET_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/net.wav";
        }
    };
    public static final BeelineAssetPath CLAP1_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/quietclap1.wav";
        }
    };
    public static final BeelineAssetPath CLAP2_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/quietclap2.wav";
        }
    };
    public static final BeelineAssetPath CLAP3_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/quietclap3.wav";
        }
    };
    public static final BeelineAssetPath WOO1_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/woo1.wav";
        }
    };
    public static final BeelineAssetPath WOO2_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/woo2.wav";
        }
    };
    public static final BeelineAssetPath WOO3_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/woo3.wav";
        }
    };
    public static final BeelineAssetPath GASP1_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/gasp1.wav";
        }
    };
    public static final BeelineAssetPath GASP2_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/gasp2.wav";
        }
    };
    public static final BeelineAssetPath GASP3_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/gasp3.wav";
        }
    };
    /**
     * MENU_MUSIC is the only path listed by getMusics rather than getSounds, and it is the track
     * that setMusicEnabled(false) stops.
     */
    public static final BeelineAssetPath MENU_MUSIC = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/menu.mp3";
        }
    };

    public static final BeelineAssetPath SELECT_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/select.wav";
        }
    };

    public static final BeelineAssetPath CLICK_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/click.mp3";
        }
    };
    public static final BeelineAssetPath POINTS_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/points.wav";
        }
    };
    public static final BeelineAssetPath ALERT_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/alert.mp3";
        }
    };
    public static final BeelineAssetPath POP_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/pop.wav";
        }
    };
    public static final BeelineAssetPath THUD_SOUND = new BeelineAssetPath() {
        @Override
        public String getAssetPath() {
            return "sound/thud.mp3";
        }
    };

    /**
     * Keyed by BeelineAssetPath identity and filled only in getSoundFromCache; no entry is ever
     * removed here.
     */
    private Map<BeelineAssetPath, Sound> soundCache = Maps.newHashMap();
    /**
     * Holds the same Color object as RED, not a copy, so a change made through either field shows
     * through the other.
     */
    public static Color TABLE_HEADER_COLOUR = RED;

    public TennisAssets() {
        super(new PreGameLaunchConfig());
    }

    protected List<BeelineAssetPath> getMusics() {
        return Lists.newArrayList(MENU_MUSIC);
    }

    /**
     * Every *_SOUND constant declared above appears in this list (23 in all); MENU_MUSIC is the
     * one path left out and goes through getMusics instead.
     */
    protected List<BeelineAssetPath> getSounds() {
        return Lists.newArrayList(SOFT_SOUND, HARD_SOUND, SMASH_SOUND, BOUNCE_SOUND, OUT1_SOUND, OUT2_SOUND,
                OUT3_SOUND, NET_SOUND, GASP1_SOUND, GASP2_SOUND, GASP3_SOUND, CLAP1_SOUND, CLAP2_SOUND, CLAP3_SOUND,
                WOO1_SOUND, WOO2_SOUND, WOO3_SOUND, SELECT_SOUND, POINTS_SOUND, ALERT_SOUND, CLICK_SOUND, POP_SOUND,
                THUD_SOUND);
    }

    /**
     * Same as the two-argument form with no delay, so the Timer task runs as soon as the Timer
     * next fires.
     */
    public void playRandomClapping(float intensityFactor) {
        playRandomClapping(0f, intensityFactor);
    }

    /**
     * Unlike clapping and woo, the gasp is not scheduled: it plays at once at half volume, and a
     * new Random picks index 0, 1 or 2 on each call.
     */
    public void playRandomGasp() {
        final Random random = new Random();
        final List<BeelineAssetPath> gaspSounds = Lists.newArrayList(GASP1_SOUND, GASP2_SOUND, GASP3_SOUND);
        playSound(gaspSounds.get(random.nextInt(gaspSounds.size())), 0.5f);
    }

    /**
     * Waits a quarter of a second before the clap.
     */
    public void playRandomClappingShortDelay(float intensityFactor) {
        playRandomClapping(0.25f, intensityFactor);
    }

    /**
     * Plays one of three woo sounds at volume 0.2 after 0.25 s; the sound setting is checked when
     * the task runs, not when it is scheduled, so turning sound off inside that window stops the
     * woo.
     */
    public void playRandomWoo() {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (isSoundEnabled()) {
                    final Random random = new Random();
                    final List<BeelineAssetPath> wooSounds = Lists.newArrayList(WOO1_SOUND, WOO2_SOUND, WOO3_SOUND);
                    playSound(wooSounds.get(random.nextInt(wooSounds.size())), 0.2f);
                }
            }
        }, 0.25f);
    }

    /**
     * The Timer task picks one of the three clap paths at random and plays it at volume 0.2 once
     * delay seconds have passed, checking isSoundEnabled at that moment.
     */
    public void playRandomClapping(float delay, final float intensityFactor) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (isSoundEnabled()) {
                    final Random random = new Random();
                    final List<BeelineAssetPath> clapSounds = Lists.newArrayList(CLAP1_SOUND, CLAP2_SOUND, CLAP3_SOUND);
                    playSound(clapSounds.get(random.nextInt(clapSounds.size())), 0.2f);
                }
            }
        }, delay);
    }

    /**
     * Full volume, 1.0.
     */
    public void playSound(BeelineAssetPath path) {
        playSound(path, 1f);
    }

    /**
     * sound.play() returns the id of the new playing instance, and the volume is applied to that
     * id afterwards; with sound disabled nothing is fetched or played.
     */
    public void playSound(BeelineAssetPath path, float volume) {
        if (isSoundEnabled()) {
            final Sound sound = getSoundFromCache(path);
            long id = sound.play();
            sound.setVolume(id, volume);
        }
    }

    /**
     * The volume is set before play so the track starts at the requested level; the same Music
     * object is shared, so a later call changes the volume of the track already playing.
     */
    public void playMusic(BeelineAssetPath path, float volume) {
        if (isMusicEnabled()) {
            final Music music = getManager().get(path.getAssetPath(), Music.class);
            music.setVolume(volume);
            music.play();
        }
    }

    /**
     * Disabling stops only MENU_MUSIC; enabling again restarts nothing, so playMusic has to be
     * called to hear music again.
     */
    public void setMusicEnabled(boolean enabled) {
        super.setMusicEnabled(enabled);
        if (!enabled) {
            stopMusic(TennisAssets.MENU_MUSIC);
        }
    }

    /**
     * Stops the track whether or not music is enabled.
     */
    public void stopMusic(BeelineAssetPath path) {
        final Music music = getManager().get(path.getAssetPath(), Music.class);
        music.stop();
    }

    /**
     * The first request for a path fetches the Sound from the manager and stores it; later
     * requests for the same constant return the stored object without another manager lookup.
     */
    protected Sound getSoundFromCache(BeelineAssetPath path) {
        if (soundCache.get(path) == null) {
            final Sound sound = getManager().get(path.getAssetPath(), Sound.class);
            soundCache.put(path, sound);
        }
        return soundCache.get(path);
    }

    /**
     * Weighted by repetition in a ten-entry list: SKIN1 5 in 10 (50%), SKIN2 3 in 10 (30%),
     * SKIN_BROWN and SKIN_BLACK 1 in 10 each.
     */
    public static Color getRandomSkinColour(final Random random) {
        final List<Color> colors = Lists.newArrayList(SKIN1, SKIN1, SKIN1, SKIN1, SKIN1, SKIN2, SKIN2, SKIN2, SKIN_BROWN,
                SKIN_BLACK);
        return getRandomColor(random, colors);
    }

    /**
     * Fifteen entries picked uniformly, 1 in 15 each; the returned Color is the shared palette or
     * libGDX constant itself, not a copy.
     */
    public static Color getRandomClothesColour(final Random random) {
        final List<Color> colors = Lists.newArrayList(Color.WHITE, Color.BLACK, GREEN, RED, MAROON, YELLOW, BLUE,
                DARK_BLUE, ORANGE, MEDIUM_ORANGE, DARK_ORANGE, VERY_DARK_BROWN, DARK_BROWN, LIGHT_BLUE, DARK_GRAY);
        return getRandomColor(random, colors);
    }

    /**
     * nextInt(size) yields 0 to size-1 with equal chance, so the list must be non-empty.
     */
    private static Color getRandomColor(final Random random, final List<Color> colors) {
        return colors.get(random.nextInt(colors.size()));
    }

    /**
     * Forces disabledBack to be opaque by writing its alpha, which changes the caller's object.
     * Font colours are white at 25% alpha when disabled, 50% when unchecked and full white when
     * checked. With alwaysChecked the up state takes the checked colour and font, so the button
     * always looks selected.
     */
    private TextButton.TextButtonStyle getClickButtonStyle(boolean alwaysChecked, Color disabledBack,
                                                             Color unCheckedColor, Color checkedColor, Color downColor) {
        disabledBack.a = 1f;
        // Copies of Color.WHITE are taken before their alpha is lowered so the shared libGDX
        // constant stays opaque; checkedFont uses the constant itself because it is never
        // modified.
        final Color disabledFont = new Color(Color.WHITE);
        disabledFont.a = 0.25f;
        final Color unCheckedFont = new Color(Color.WHITE);
        unCheckedFont.a = 0.5f;
        final Color checkedFont = Color.WHITE;

        return createNinePatchStyle(AssetPath.BUTTON, AssetPath.BUTTON, AssetPath.BUTTON, AssetPath.BUTTON,
                alwaysChecked ? checkedColor : unCheckedColor, downColor, disabledBack, checkedColor,
                alwaysChecked ? checkedFont : unCheckedFont, checkedFont, disabledFont, 7, 7, 4, 4);
    }

    /**
     * Default palette: DARK_GRAY when disabled, DARK_BLUE unchecked, BLUE checked and LIGHT_BLUE
     * while pressed; drawn as checked all the time.
     */
    public TextButton.TextButtonStyle getClickButtonStyleAlwaysChecked() {
        return getClickButtonStyle(true, new Color(DARK_GRAY), new Color(DARK_BLUE), new Color(BLUE),
                LIGHT_BLUE);
    }

    /**
     * Same palette as the always-checked style, but the unchecked state uses DARK_BLUE with a
     * half-transparent font.
     */
    public TextButton.TextButtonStyle getClickButtonStyleCheckable() {
        return getClickButtonStyle(false, new Color(DARK_GRAY), new Color(DARK_BLUE), new Color(BLUE),
                LIGHT_BLUE);
    }

    /**
     * The checked colour is also used while the button is pressed.
     */
    public TextButton.TextButtonStyle getClickButtonStyle(boolean alwaysChecked, Color checkedColor) {
        return getClickButtonStyle(alwaysChecked, new Color(DARK_GRAY), new Color(DARK_BLUE), checkedColor,
                checkedColor);
    }

    public TextButton.TextButtonStyle getClickButtonStyle(boolean alwaysChecked, Color unCheckedColor, Color checkedColor) {
        return getClickButtonStyle(alwaysChecked, new Color(DARK_GRAY), unCheckedColor, checkedColor,
                checkedColor);
    }

    /**
     * The pressed colour is the unchecked colour, so pressing does not change the background. The
     * disabledBack passed in has its alpha set to 1 by the builder.
     */
    public TextButton.TextButtonStyle getClickButtonStyle(boolean alwaysChecked, Color disabledBack, Color unCheckedColor,
                                               Color checkedColor) {
        return getClickButtonStyle(alwaysChecked, disabledBack, unCheckedColor, checkedColor,
                unCheckedColor);
    }

    public TextButton.TextButtonStyle getCardButtonStyle() {
        return createNinePatchStyle(AssetPath.SQUARE, AssetPath.SQUARE, AssetPath.SQUARE, AssetPath.SQUARE, Color.RED,
                Color.RED, Color.BLACK, Color.BLACK, Color.WHITE, Color.WHITE, Color.WHITE, 0, 0, 0, 0);
    }

    public TextButton.TextButtonStyle getSpeechBubbleStyle() {
        return getSpeechBubbleStyle(SpeechBubble.BOTTOM);
    }

    /**
     * BOTTOM and TOP pick their own images, and any other direction value falls through to the
     * right-pointing bubble. Only the up drawable is set, so the bubble looks the same in every
     * button state, with black text.
     */
    public TextButton.TextButtonStyle getSpeechBubbleStyle(final int direction) {
        final TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = getFont();
        final NinePatch ninePatch;
        if (direction == SpeechBubble.BOTTOM) {
            ninePatch = getNinePatch(AssetPath.SPEECH_BUBBLE, 4, 26, 4, 7);
        } else if (direction == SpeechBubble.TOP) {
            ninePatch = getNinePatch(AssetPath.SPEECH_BUBBLE_TOP, 4, 26, 7, 4);
        } else {
            ninePatch = getNinePatch(AssetPath.SPEECH_BUBBLE_RIGHT, 4, 7, 13, 4);
        }
        final NinePatchDrawable ninePatchDrawable = getNinePatchDrawable(ninePatch);
        textButtonStyle.up = ninePatchDrawable;
        textButtonStyle.fontColor = Color.BLACK;
        return textButtonStyle;
    }

    public TextButton.TextButtonStyle getTitleActorStyle() {
        return createNinePatchStyle(AssetPath.CONTENT_TITLE, 32, 32, 1, 1);
    }

    /**
     * Scales the NinePatch object itself by 8 on both axes before the superclass wraps it, so the
     * speech-bubble patches built in getSpeechBubbleStyle are drawn at eight times their source
     * size.
     */
    protected NinePatchDrawable getNinePatchDrawable(NinePatch ninePatch) {
        ninePatch.scale(8f, 8f);
        return super.getNinePatchDrawable(ninePatch);
    }

    /**
     * Reads false when the key has never been written.
     */
    public boolean isControlsInverted() {
        return getPreferences().getBoolean("inverted", false);
    }

    /**
     * Flushes right after the put so the new value is written to storage at once.
     */
    public void setControlsInverted(boolean inverted) {
        getPreferences().putBoolean("inverted", inverted);
        getPreferences().flush();
    }

    public boolean isAimingHelpOn() {
        return getPreferences().getBoolean("aiminghelp", false);
    }

    public void setAimingHelp(boolean aimingHelp) {
        getPreferences().putBoolean("aiminghelp", aimingHelp);
        getPreferences().flush();
    }

    /**
     * Uses one x offset for the checked, unpressed and pressed states, so the content does not
     * shift sideways when the state changes; y offsets are left as they were.
     */
    public void setXOffsetForButtonStyle(final Button.ButtonStyle style, final int xOffset) {
        style.checkedOffsetX = xOffset;
        style.unpressedOffsetX = xOffset;
        style.pressedOffsetX = xOffset;
    }

}
