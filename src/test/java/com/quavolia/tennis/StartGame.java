package com.quavolia.tennis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import javax.swing.JOptionPane;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as a phone would: Robolectric is the Android host that builds AndroidLauncher,
 * and libGDX's lwjgl3 backend is the phone's 9:16 screen. Run it with {@code mvn -Pstart test}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartGame {

    @Test
    public void start() {
        // The Android log, analytics events among it, goes to the start's output.
        ShadowLog.stream = System.out;
        // Robolectric makes AWT headless; the text dialog needs the display.
        System.setProperty("java.awt.headless", "false");
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        ApplicationListener game = activity.getGame();
        ShadowActivity device = shadowOf(activity);

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tennis");
        config.setWindowedMode(540, 960);
        config.setPreferencesConfig("prefs", Files.FileType.Local);
        new Lwjgl3Application(new ApplicationListener() {
            @Override
            public void create() {
                game.create();
            }

            @Override
            public void resize(int width, int height) {
                game.resize(width, height);
            }

            @Override
            public void render() {
                shadowOf(Looper.getMainLooper()).idle();
                answerStartedScreens(device);
                game.render();
            }

            @Override
            public void pause() {
                game.pause();
            }

            @Override
            public void resume() {
                game.resume();
            }

            @Override
            public void dispose() {
                game.dispose();
            }
        }, config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public void getTextInput(Input.TextInputListener listener, String title, String text, String hint) {
                        askForText(listener, title, text, hint);
                    }
                };
            }
        };
    }

    /**
     * Asks the player for text in a dialog, as the phone's text dialog does, off the render thread;
     * the answer, or Cancel, goes back to the game on the render thread.
     */
    private static void askForText(Input.TextInputListener listener, String title, String text, String hint) {
        new Thread(() -> {
            String answer = (String) JOptionPane.showInputDialog(null, hint, title, JOptionPane.PLAIN_MESSAGE, null, null, text);
            Gdx.app.postRunnable(() -> {
                if (answer == null) {
                    listener.canceled();
                } else {
                    listener.input(answer);
                }
            });
        }).start();
    }

    /**
     * Logs each intent the app started, and answers those started for a result (sign-in, waiting
     * room, leaderboards) with the intent the stand-in made, as if the player went through them.
     */
    private static void answerStartedScreens(ShadowActivity device) {
        ShadowActivity.IntentForResult forResult;
        while ((forResult = device.getNextStartedActivityForResult()) != null) {
            System.out.println("Started for result " + forResult.requestCode + ": " + forResult.intent);
            device.receiveResult(forResult.intent, Activity.RESULT_OK, forResult.intent);
        }
        Intent started;
        while ((started = device.getNextStartedActivity()) != null) {
            System.out.println("Started " + started);
        }
    }
}
