/*
 * Shows the general preferences screen and keeps the day-theme and night-theme switches opposite
 * to each other. Their initial states come from Globals. Each click listener sets the partner
 * switch and saves the night setting, or for the page-volume switch the sound setting, through
 * Globals.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;

public class SettingsActivity extends PreferenceActivity {
    SwitchPreference switchPreferenceNight, switchPreferenceDay, switchPreferencePgVol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
        // The three keys must exist in pref_general. Otherwise findPreference returns null and the
        // setChecked calls below throw.
        switchPreferenceNight = (SwitchPreference) findPreference("switch_night_theme");
        switchPreferenceDay = (SwitchPreference) findPreference("switch_day_theme");
        switchPreferencePgVol = (SwitchPreference) findPreference("switch_page_volume");

        if (Globals.isNightOn(this)) {

            switchPreferenceNight.setChecked(true);
            switchPreferenceDay.setChecked(false);
        } else {
            switchPreferenceNight.setChecked(false);
            switchPreferenceDay.setChecked(true);
        }
        switchPreferencePgVol.setChecked(Globals.isSoundOn(this));
        // The switch has already toggled by the time this listener runs, so night is set to the
        // opposite of day's new state. For example, turning day off turns night on and saves night
        // mode as true.
        switchPreferenceDay.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (switchPreferenceDay.isChecked()) {
                    switchPreferenceNight.setChecked(false);

                } else {
                    switchPreferenceNight.setChecked(true);
                }
                Globals.setNightMode(SettingsActivity.this, switchPreferenceNight.isChecked());
                // Returning false reports the click as not consumed, leaving the preference's
                // default click handling in place.
                return false;
            }
        });
        // Mirrors the day listener, but night's own new state is what gets saved.
        switchPreferenceNight.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (switchPreferenceNight.isChecked()) {
                    switchPreferenceDay.setChecked(false);

                } else {
                    switchPreferenceDay.setChecked(true);
                }

                Globals.setNightMode(SettingsActivity.this, switchPreferenceNight.isChecked());
                return false;
            }
        });

        switchPreferencePgVol.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Saves the switch's already-toggled state as the sound setting.
                Globals.setSoundOn(SettingsActivity.this, switchPreferencePgVol.isChecked());
                return false;
            }
        });
    }
}
