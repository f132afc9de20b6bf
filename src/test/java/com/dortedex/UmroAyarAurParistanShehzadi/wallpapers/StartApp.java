/*
 * Launches the app's start activity under Robolectric with native graphics and prints where its
 * screenshot was written.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the launcher activity in Robolectric and saves a picture of
 * its screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Screens.launch and Screens.save do the work; the test asserts nothing and fails only if
        // one of them throws.
        Activity activity = Screens.launch();
        System.out.println("Started " + activity.getClass().getSimpleName() + "; its screen is in "
                + Screens.save(activity, "start").getAbsolutePath());
    }
}
