/*
 * Shows a list dialog of wallpaper targets for one bitmap and applies the user's choice through
 * WallpaperManager. The chosen row index picks a flag from TARGETS, so the rows of
 * R.array.wallpaper_targets and the entries of TARGETS must stay in the same order and number. The
 * outcome appears as a long Snackbar on the view that was passed in, whether the call succeeds or
 * fails.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

/**
 * Lets the user set a bitmap as the home screen, lock screen or both wallpapers, then tells the
 * result on the given view.
 */
public class WallpaperSelectDialog extends DialogFragment {
    /**
     * WallpaperManager flags in the order of R.array.wallpaper_targets.
     */
    static final int[] TARGETS = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
            WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};

    Context context;
    Bitmap bitmap;
    View view;

    public WallpaperSelectDialog(Context context, Bitmap bitmap, View view) {
        this.context = context;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.set_as_wallpaper)
                .setItems(R.array.wallpaper_targets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message starts as success and changes to the failure text only when
                        // setBitmap throws an IOException.
                        int message = R.string.wallpaper_set;
                        try {
                            // A null crop rectangle uses the whole bitmap, and true allows the
                            // wallpaper to be backed up; for example, row 2 sets both the home and
                            // lock screens at once.
                            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, TARGETS[which]);
                        } catch (IOException e) {
                            message = R.string.wallpaper_failed;
                        }
                        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
                    }
                })
                .create();
    }
}
