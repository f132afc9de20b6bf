/*
 * Gives the UI tests a single entry point. launch finds the launcher activity in the manifest,
 * open clicks one of its buttons and starts whatever activity was requested, and openPage taps a
 * grid cell. The pixel helpers let tests tell which image is shown without knowing how it was
 * loaded, and idleUntil waits out background image loading. open must be given a button whose
 * click starts an activity, because it dereferences the recorded intent.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.MainActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments.MainFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Starts the app as its launcher does and reads what it shows.
 */
public class Screens {

    /** The manifest's launcher activity, found through the package manager's launch intent. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the activity the manifest marks as launcher, so the tests follow
        // any change of entry point.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the views are laid out and
        // clickable when it returns.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Taps a button of the launcher screen and starts the activity that it asks for. */
    public static Activity open(int buttonId) throws Exception {
        Activity home = launch();
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // asSubclass checks that the named class really is an Activity before it is built.
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The recorded intent is passed on, so the new activity sees extras such as
        // isFavouriteButtonPressed.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Taps cell k of MainActivity's grid, which opens the pager at page k. */
    public static MainFragment openPage(Activity main, int k) {
        GridView grid = main.findViewById(R.id.gridView);
        // The click carries position k, which GridPagesFragment turns into the pager's start page.
        grid.performItemClick(grid.getChildAt(k), k, 0);
        // Idling runs the queued fragment replacement, so the frame holds MainFragment by the time
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MainFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Runs the main looper until the condition holds; image loaders finish on their own threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The loop runs at most 500 rounds with a 10 ms sleep each, about five seconds plus idling
        // time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last check after the loop decides, so a condition that turns true during the final
        // round still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** The colour in the middle of a drawable as it draws, such as a loaded page or an icon. */
    public static int centerColor(Drawable drawable) {
        // A 9 by 9 canvas has an exact middle pixel at (4, 4), and scaling the drawable to fill it
        // samples the drawable's centre.
        Bitmap bitmap = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 9, 9);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(4, 4);
    }

    /** The colour of a wallpaper file in the app's assets. */
    public static int assetColor(String fileName) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The centre pixel is used to line up with the centre that centerColor samples from a
            // drawn image.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /** Whether two colours are equal but for rounding (image decoders may keep fewer bits). */
    public static boolean near(int expected, int actual) {
        // Each of red, green and blue may differ by at most 9, and alpha is ignored; for example,
        // 200 against 209 matches, but 200 against 210 does not.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 10
                && Math.abs(Color.green(expected) - Color.green(actual)) < 10
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 10;
    }

    /** Draws the activity's window into target/NAME.png, as the screen shows it. */
    public static File save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because its width and height set the size of
        // the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream needs the target
        // folder to exist already.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
