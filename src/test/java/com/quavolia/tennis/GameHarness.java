package com.quavolia.tennis;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.LeaderboardsClient;
import com.quavolia.tennis.ui.AbstractTennisScreenContent;
import com.quavolia.tennis.ui.TennisBaseScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Builds the game as AndroidLauncher does under Robolectric, then runs its frames on the test thread
 * with libGDX's headless backend and a GL20 that answers shader compile and link status with 1.
 * Tests that use it run with {@code @Config(shadows = GameHarness.ShadowAndroidGraphics.class,
 * instrumentedPackages = "com.badlogic.gdx.backends.android")}.
 */
public final class GameHarness {

    /**
     * Robolectric has no OpenGL, so libGDX's GL ES 2.0 check is answered here.
     */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    public final AndroidLauncher activity;
    public final TennisGame game;

    private GameHarness(AndroidLauncher activity) {
        this.activity = activity;
        this.game = activity.getGame();
    }

    /**
     * Starts the app with no saves, and runs the game's create().
     */
    public static GameHarness start() {
        return launch(true);
    }

    /**
     * Starts the app again in a new activity, as after a restart: saves and sign-in are kept.
     */
    public GameHarness relaunch() {
        return launch(false);
    }

    private static GameHarness launch(boolean withoutSaves) {
        AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // Preferences are the activity's, which Robolectric keeps apart for each test.
        new HeadlessApplication(new ApplicationAdapter() {
        }, config) {
            @Override
            public Preferences getPreferences(String name) {
                return activity.getPreferences(name);
            }
        };
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                            && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                        ((IntBuffer) args[2]).put(0, 1);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
                    }
                    return type == float.class ? (Object) 0f : null;
                });
        if (withoutSaves) {
            Gdx.files.local("saves").deleteDirectory();
        }
        GameHarness harness = new GameHarness(activity);
        harness.game.create();
        harness.game.resize(1440, 2560);
        return harness;
    }

    /**
     * The stand-ins of Google Play services keep the signed-in accounts and best scores for the
     * whole process: this forgets them, so a test starts signed out.
     */
    public static void forgetPlayServices() throws ReflectiveOperationException {
        Field last = GoogleSignIn.class.getDeclaredField("lastAccount");
        last.setAccessible(true);
        last.set(null, null);
        for (Class<?> type : new Class<?>[] {GoogleSignIn.class, LeaderboardsClient.class}) {
            Field map = type.getDeclaredField(type == GoogleSignIn.class ? "accounts" : "bestScores");
            map.setAccessible(true);
            ((Map<?, ?>) map.get(null)).clear();
        }
    }

    /**
     * Touches the menu, which cuts the intro short, and lets the buttons slide in.
     */
    public void cutIntro() {
        tap(find(Label.class, label -> label.getText().toString().startsWith("version ")));
        run(0.5f);
    }

    public TennisBaseScreen screen() {
        return (TennisBaseScreen) game.getScreen();
    }

    public AbstractTennisScreenContent content() {
        return screen().getScreenContent();
    }

    /**
     * Runs the given seconds of frames at 30 a second, with the Android main looper and libGDX's
     * posted runnables between frames.
     */
    public void run(float seconds) {
        for (int i = 0; i < seconds * 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ((HeadlessApplication) Gdx.app).executeRunnables();
            game.getScreen().render(1 / 30f);
        }
    }

    /**
     * The first actor on the stage that has the type and passes the test, or null.
     */
    public <T extends Actor> T find(Class<T> type, Predicate<T> test) {
        return find(screen().getRoot(), type, test);
    }

    /**
     * The first actor under the group that has the type and passes the test, or null.
     */
    public static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> test) {
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Group) {
                T found = find((Group) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The label showing exactly this text, or null.
     */
    public Label label(String text) {
        return find(Label.class, label -> label.getText().toString().equals(text));
    }

    /**
     * The label showing the text in the smallest group around the label showing near, such as an
     * option under a picker's title; null if there is none.
     */
    public Label label(String text, String near) {
        for (Group group = label(near).getParent(); group != null; group = group.getParent()) {
            Label found = find(group, Label.class, label -> label.getText().toString().equals(text));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Touches down and up at the centre of the actor showing the text, as a finger would, then
     * lets the screen move on.
     */
    public void tap(String text) {
        Label label = label(text);
        if (label == null) {
            throw new AssertionError("Nothing shows " + text);
        }
        tap(label);
    }

    public void tap(Actor actor) {
        touch(actor);
        run(1);
    }

    /**
     * Touches down and up at the centre of the actor, with no frame in between or after.
     */
    public void touch(Actor actor) {
        Stage stage = screen();
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage.stageToScreenCoordinates(point);
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /**
     * Presses the Back key (Escape on the desktop), then lets the screen move on.
     */
    public void back() {
        screen().keyDown(Keys.ESCAPE);
        run(1);
    }

    /**
     * Touches the centre of the actor, drags the finger by (dx, dy) stage units in ten steps, one
     * frame each, and lifts it, then lets the screen move on.
     */
    public void drag(Actor actor, float dx, float dy) {
        Stage stage = screen();
        Vector2 start = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        Vector2 point = new Vector2();
        for (int i = 0; i <= 10; i++) {
            stage.stageToScreenCoordinates(point.set(start.x + dx * i / 10, start.y + dy * i / 10));
            if (i == 0) {
                stage.touchDown((int) point.x, (int) point.y, 0, 0);
            } else {
                stage.touchDragged((int) point.x, (int) point.y, 0);
            }
            run(1 / 30f);
        }
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
        run(1);
    }
}
