/*
 * Reads and writes the app's settings and favourites in one private SharedPreferences file named
 * globals. Every accessor opens that file through preferences. Every setter uses apply, which
 * updates the in-memory values at once and writes to disk in the background, so a read straight
 * after a write sees the new value. Unset booleans read as false.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The app's stored state, kept in SharedPreferences. The favourites are stored as a JSON list of
 * file names, so their order is kept.
 */
public class Globals {
    /**
     * Counts page fragments created by SwipeAdapter while the app runs; it is not stored.
     */
    public static int counterPagesFwd;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("globals", Context.MODE_PRIVATE);
    }

    public static boolean isNightOn(Context context) {
        return preferences(context).getBoolean("night_mode", false);
    }

    public static void setNightMode(Context context, boolean nightOn) {
        preferences(context).edit().putBoolean("night_mode", nightOn).apply();
    }

    public static boolean isSoundOn(Context context) {
        return preferences(context).getBoolean("sound_on", false);
    }

    public static void setSoundOn(Context context, boolean soundOn) {
        preferences(context).edit().putBoolean("sound_on", soundOn).apply();
    }

    public static ArrayList<String> getImagesArrayList(Context context) {
        // A missing key yields the JSON text of an empty list, so callers get an empty list rather
        // than null on first run.
        String json = preferences(context).getString("favourite_images", "[]");
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, which a plain
        // class literal would lose to erasure.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public static void setImagesArrayList(Context context, ArrayList<String> images) {
        // Each call rewrites the whole list, and the JSON array keeps its order, so storing
        // image3.jpg then image1.jpg reads back in that order.
        preferences(context).edit().putString("favourite_images", new Gson().toJson(images)).apply();
    }

    public static void setBookDirectory(Context context, String directory) {
        preferences(context).edit().putString("book_directory", directory).apply();
    }

    public static void setCurrentPosition(Context context, int position) {
        preferences(context).edit().putInt("current_position", position).apply();
    }

    /**
     * 0 while no colour is stored.
     */
    public static int getCurrentTextColor(Context context) {
        return preferences(context).getInt("current_text_color", 0);
    }
}
