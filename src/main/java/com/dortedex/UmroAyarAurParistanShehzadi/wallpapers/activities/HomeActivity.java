/*
 * Shows the launcher screen and sends each of its three buttons to another activity. The
 * wallpapers and favourites buttons both start MainActivity and differ only in the boolean extra
 * isFavouriteButtonPressed, while the settings button starts SettingsActivity with no extra. The
 * static adCounter is not read or changed here.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;

/**
 * The launcher screen: buttons for the wallpapers, the favourites and the settings.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Counts share, download and set-as-wallpaper presses; MainFragment picks the ad network from
     * its parity.
     */
    public static int adCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // All three buttons share this activity as their listener, so onClick has to tell them
        // apart by view id.
        findViewById(R.id.button_wallpapers).setOnClickListener(this);
        findViewById(R.id.button_favourites).setOnClickListener(this);
        findViewById(R.id.button_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_wallpapers:
                // False is set explicitly to select the full wallpaper list; GridPagesFragment
                // later reads a flag under the same key name.
                startActivity(new Intent(this, MainActivity.class).putExtra("isFavouriteButtonPressed", false));
                break;
            case R.id.button_favourites:
                startActivity(new Intent(this, MainActivity.class).putExtra("isFavouriteButtonPressed", true));
                break;
            case R.id.button_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }
}
