/*
 * Starts the manifest's launcher activity and clicks each of its three buttons in turn, checking
 * the intent that each click records. Robolectric does not start the target activity; it queues
 * the intent, and getNextStartedActivity removes the oldest one. Each check must therefore follow
 * its own click, in the same order.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.HomeActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.MainActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher screen opens the wallpapers, the favourites and the settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launcherButtonsOpenWallpapersFavouritesAndSettings() throws Exception {
        Activity home = Screens.launch();
        assertTrue(home instanceof HomeActivity);

        home.findViewById(R.id.button_wallpapers).performClick();
        Intent wallpapers = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), wallpapers.getComponent().getClassName());
        // The default passed is the opposite of the expected value, so a missing extra fails the
        // check instead of passing.
        assertFalse(wallpapers.getBooleanExtra("isFavouriteButtonPressed", true));

        home.findViewById(R.id.button_favourites).performClick();
        Intent favourites = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), favourites.getComponent().getClassName());
        // The default is again the opposite of the expected value, so this passes only if true was
        // really sent.
        assertTrue(favourites.getBooleanExtra("isFavouriteButtonPressed", false));

        home.findViewById(R.id.button_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
