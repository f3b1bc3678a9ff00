/*
 * Checks that a fresh start shows the menu and requests sign-in.
 */
package com.quavolia.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quavolia.tennis.ui.menu.MenuScreenContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameHarness.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LaunchTest {

    @Test
    public void startShowsTheMenuAndAsksForSignIn() {
        GameHarness harness = GameHarness.start();
        // One second, which is 30 frames.
        harness.run(1);

        assertTrue(harness.content() instanceof MenuScreenContent);
        // The start itself requests sign-in, before any tap.
        assertEquals(AndroidPlatformUtils.RC_SIGN_IN, shadowOf(harness.activity).getNextStartedActivityForResult().requestCode);
    }
}
