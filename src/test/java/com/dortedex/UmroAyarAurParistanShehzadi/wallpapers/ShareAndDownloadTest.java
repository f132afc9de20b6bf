/*
 * Drives the wallpaper screen's share and download icons under Robolectric with native graphics.
 * It checks the PNG written under Pictures/, the MediaStore Downloads insert, the intents started,
 * and what follows a refused storage permission. Before each test, openPage clears FileProvider's
 * root cache, makes Pictures/ and opens a page. Each test then presses an icon, and answer()
 * replies to the WRITE_EXTERNAL_STORAGE request through the activity's own result dispatch, so the
 * app's callback runs. The save runs on AsyncTask's pool, off the main thread, so tests wait with
 * Screens.idleUntil before savedPage checks the single file and the first insert.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments.GridPagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

/** Jobs 6, 7 and 8: share and download a page, and a refused storage permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndDownloadTest {
    /**
     * Opened anew by openPage before every test; all helpers read its shadow, its views and its
     * content resolver.
     */
    FragmentActivity main;

    @Before
    public void openPage() throws Exception {
        // A device has Pictures/; the host's temporary external storage does not. Each test has
        // its own storage, so FileProvider's cached roots of an earlier test are dropped.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        new File(Environment.getExternalStorageDirectory(), "Pictures").mkdirs();
        main = (FragmentActivity) Screens.open(R.id.button_wallpapers);
        // savedPage later expects the saved picture of this page to match the colour of asset
        // image3.jpg.
        Screens.openPage(main, 2);
    }

    /** Answers the storage permission request that the last press made. */
    ShadowActivity.PermissionsRequest answer(int result) {
        // Only the latest request is read; the check below fails the test if that request was for
        // any other permission.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // As the system answers: this also ends the request, so the app may ask again.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The method is not public, so it is reached by reflection with the request's own code; it
        // then reaches onRequestPermissionsResult as a real answer would.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode), ClassParameter.from(Intent.class, answer));
        // Runs what the result handler posted to the main looper, such as a dialog or the start of
        // a save.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** The one file saved under Pictures/<app_name>/, checked to be a PNG of the page. */
    File savedPage() throws Exception {
        // listFiles gives null when the folder was never made, so a missing save fails here with a
        // NullPointerException rather than on the length check.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Pictures/" + main.getString(R.string.app_name)).listFiles();
        assertEquals(1, files.length);
        // Only one pixel, (5, 5), is compared with the colour Screens.assetColor gives for
        // image3.jpg.
        assertTrue(Screens.near(Screens.assetColor("image3.jpg"), BitmapFactory.decodeStream(new FileInputStream(files[0])).getPixel(5, 5)));
        // Only the first insert the shadow resolver recorded is checked; it must be a Downloads
        // row of type image/png.
        ShadowContentResolver.InsertStatement download = shadowOf(main.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, download.getUri());
        assertEquals("image/png", download.getContentValues().getAsString(MediaStore.Downloads.MIME_TYPE));
        return files[0];
    }

    /**
     * Checks only the form of the URI, not whether it resolves: any authority ending in
     * .fileprovider passes if the path's last segment is the file's name.
     */
    static void assertContentUriOf(File file, Uri uri) {
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getAuthority().endsWith(".fileprovider"));
        assertTrue(uri.getPath().endsWith("/" + file.getName()));
    }

    @Test
    public void shareSavesThePageAndOpensAChooserWithItsContentUri() throws Exception {
        // The press only asks for storage permission; nothing is saved until answer grants it.
        main.findViewById(R.id.layout_share_icon).performClick();
        answer(PackageManager.PERMISSION_GRANTED);
        // Waits for the save to finish and start the chooser; peek leaves the intent for the next
        // line to take.
        Screens.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_text)));
        // savedPage also asserts that exactly one file exists, so sharing saved the page once.
        assertContentUriOf(savedPage(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void downloadSavesThePageAndItsSnackbarOpensIt() throws Exception {
        main.findViewById(R.id.layout_download_icon).performClick();
        answer(PackageManager.PERMISSION_GRANTED);
        // The snackbar's action view appears only after the save has finished, which is what ends
        // the wait.
        Screens.idleUntil(() -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);

        File file = savedPage();
        // The toast text is compared as written, newline and trailing slash included.
        assertEquals("Image Saved Successfully at\n/Pictures/" + main.getString(R.string.app_name) + "/", ShadowToast.getTextOfLatestToast());
        // Tapping the action must open the same file through a content URI with ACTION_VIEW.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertContentUriOf(file, view.getData());
    }

    @Test
    public void downloadLeftBeforeItIsSavedDoesNotCrash() throws Exception {
        main.findViewById(R.id.layout_download_icon).performClick();
        answer(PackageManager.PERMISSION_GRANTED);
        // Leaves the page while the save may still be running, so its result arrives after the
        // page is gone.
        main.onBackPressed();
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/" + main.getString(R.string.app_name));
        // AsyncTask's THREAD_POOL_EXECUTOR is a ThreadPoolExecutor, so its active count shows
        // whether the save task still runs.
        ThreadPoolExecutor saver = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Once the file is there and no task runs, the save has posted its result.
        Screens.idleUntil(() -> folder.list().length == 1 && saver.getActiveCount() == 0);
        // Runs the result the save posted, where a crash from the departed page would show.
        shadowOf(Looper.getMainLooper()).idle();
        // After going back, the frame must hold the grid of pages again.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof GridPagesFragment);
    }

    /** Taps OK on the explanation dialog that a refusal brings. */
    void okOnExplanation() {
        // Takes whichever dialog was shown last; the cast below fails if it is not an androidx
        // AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusalExplainsThenAsksAgainOrOpensAppSettings() throws Exception {
        main.findViewById(R.id.layout_download_icon).performClick();
        // Set before answering, so the refusal handler sees that a rationale should be shown and
        // asks again after OK.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ShadowActivity.PermissionsRequest first = answer(PackageManager.PERMISSION_DENIED);
        okOnExplanation();
        // A different request object proves OK asked again; answer() ended the first request, so a
        // second one could be made.
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());

        // With no rationale to show, as after the user chose not to be asked again, OK must open
        // the app's settings page instead.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        answer(PackageManager.PERMISSION_DENIED);
        okOnExplanation();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }
}
