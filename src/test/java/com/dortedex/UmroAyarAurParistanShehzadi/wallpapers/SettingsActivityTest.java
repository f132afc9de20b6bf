/*
 * Checks the settings screen. Night mode is stored before the screen opens, the switches must
 * start from the stored values, and clicks on the preference list must flip them and write through
 * to Globals. Afterwards the test opens the wallpapers grid and expects its first cell to be drawn
 * in the inverted colours of image1.jpg. Rows are clicked by index, so the day, night and sound
 * switches must be the first three rows in that order.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 11: the day, night and page-sound switches, and night mode's inverted grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

    @Test
    @SuppressWarnings("deprecation")
    public void switchesStayOppositeAreStoredAndNightInvertsTheGrid() throws Exception {
        // The value is stored before the activity starts, so the switches must be set from
        // preferences rather than from their layout defaults.
        Globals.setNightMode(RuntimeEnvironment.getApplication(), true);
        PreferenceActivity settings = (PreferenceActivity) Screens.open(R.id.button_settings);
        shadowOf(Looper.getMainLooper()).idle();
        SwitchPreference day = (SwitchPreference) settings.findPreference("switch_day_theme");
        SwitchPreference night = (SwitchPreference) settings.findPreference("switch_night_theme");
        SwitchPreference sound = (SwitchPreference) settings.findPreference("switch_page_volume");
        assertTrue(night.isChecked());
        assertFalse(day.isChecked());
        assertFalse(sound.isChecked());

        ListView list = settings.getListView();
        // Clicking a row toggles its switch, and the day and night switches must stay opposite,
        // with the night value reaching Globals.
        list.performItemClick(null, 0, 0);
        assertTrue(day.isChecked());
        assertFalse(night.isChecked());
        assertFalse(Globals.isNightOn(settings));
        list.performItemClick(null, 1, 0);
        assertTrue(night.isChecked());
        assertFalse(day.isChecked());
        assertTrue(Globals.isNightOn(settings));
        list.performItemClick(null, 2, 0);
        assertTrue(Globals.isSoundOn(settings));

        Activity main = Screens.open(R.id.button_wallpapers);
        ImageView image = ((GridView) main.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imageView_page);
        int page = Screens.assetColor("image1.jpg");
        // Each channel is mirrored; for example, a page centre of (200, 100, 40) must draw as (55,
        // 155, 215).
        int inverted = Color.rgb(255 - Color.red(page), 255 - Color.green(page), 255 - Color.blue(page));
        // The grid image loads in the background, so the check polls until the inverted colour
        // appears.
        Screens.idleUntil(() -> image.getDrawable() != null && Screens.near(inverted, Screens.centerColor(image.getDrawable())));
    }
}
