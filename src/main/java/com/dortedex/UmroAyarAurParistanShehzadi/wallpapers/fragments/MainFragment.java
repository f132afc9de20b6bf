/*
 * Shows a swipeable pager of wallpaper images, either the full catalogue or the saved favourites,
 * with buttons to favourite, preview, share, download or set the current page as wallpaper. Each
 * page file name is joined to imageLoadUrl and loaded as a bitmap with Glide. Share and download
 * write a PNG to external storage and register it with MediaStore or DownloadManager, while set-as
 * hands the bitmap to WallpaperSelectDialog. The share, download and set-as buttons record their
 * id in buttonClickId and go through adDecisionAndShowAd, and the action runs when the chosen
 * interstitial closes, or at once when none can be shown. On API 23 and up, share and download
 * first need the storage permission and resume from onRequestPermissionsResult, where isDownload
 * tells them apart; favourites and the current page are written back through Globals in onDetach.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.HomeActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.MainActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.adapters.SwipeAdapter;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.GlideApp;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.IOnBackPressed;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.PagerSlidingTabStrip;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.WallpaperSelectDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The fragment is its own click, page-change and fbInterstitialAd listener, so all of those
 * callbacks below run on this one instance; onBackPressed comes from IOnBackPressed and returns
 * true when it handled the press itself.
 */
public class MainFragment extends Fragment implements View.OnClickListener, IOnBackPressed, ViewPager.OnPageChangeListener, InterstitialAdListener {

    /**
     * Set in onActivityCreated by casting the host activity, so hosting this fragment in anything
     * other than a MainActivity fails there with ClassCastException.
     */
    MainActivity context;
    FragmentManager fragmentManager;
    RtlViewPager viewPager;
    PagerSlidingTabStrip tabsStrip;
    StartAppAd startAppAd;
    AdRequest adRequest;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    private InterstitialAd admobInterstitialAd;
    /**
     * arrayListPages holds image file names in pager order, so page i shows imageLoadUrl +
     * arrayListPages.get(i); arrayListTitles holds the tab label for the same index.
     */
    ArrayList<String> arrayListPages, arrayListTitles;
    LinearLayout layoutFavourite, layoutShare, layoutDownload, layoutPreview, layoutBottomBar,layoutSetAsWallpaper;
    ImageView imageViewFavourite;
    /**
     * Raw list of favourited file names, loaded from Globals and written back in onDetach; entries
     * are matched by equals against arrayListPages.
     */
    ArrayList arrayListSavedImages;
    /**
     * isFavouriteButtonPressed comes from the arguments and selects favourites mode; isDownload
     * records whether a pending permission request was made for download (true) or share (false).
     */
    boolean isFavouriteButtonPressed, isDownload;
    /**
     * directory and fileplace are rewritten by every share and download and read later by the
     * background save and the Open action, so they always describe the most recent request.
     */
    String extension, directory, fileplace;
    /**
     * Download button view captured in onClick; the Snackbar shown after a finished download is
     * anchored to it.
     */
    View snackbarAnchorView;
    /**
     * Single request code used by every storage permission request in this fragment; the result
     * handler relies on isDownload, not the code, to choose the action.
     */
    final int downloadStorageRequest = 0;
    ProgressDialog progressDialog;
    /**
     * Base for every image load, chosen once in onActivityCreated from the online_code string.
     */
    String imageLoadUrl;
     RelativeLayout layoutViewPager;
     TextView textViewSetAsWallpaper;
     /**
      * True while the preview layout is expanded; onBackPressed restores the normal layout and
      * clears it.
      */
     boolean isPreviewIconIsClicked = false;
     /**
      * Id of the last pressed action button, read after an interstitial closes or fails to show to
      * pick which action to run.
      */
     int buttonClickId;
    String TAG = "AppLog";
    String fulldescPerm;
    /**
     * Number of pages: the favourites count in favourites mode, otherwise the parsed pages_counter
     * string.
     */
    int pageCounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.link_fragment, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View v, Bundle b) {
        super.onViewCreated(v, b);

        // Only view lookups happen here; listeners, data and ads are wired in onActivityCreated,
        // which the fragment lifecycle runs after this method.
        viewPager = getView().findViewById(R.id.viewPager_kalma);
        tabsStrip = getView().findViewById(R.id.tabs);
        layoutFavourite = getView().findViewById(R.id.layout_fav_icon);
        layoutShare = getView().findViewById(R.id.layout_share_icon);
        layoutDownload = getView().findViewById(R.id.layout_download_icon);
        layoutPreview = getView().findViewById(R.id.layout_preview_icon);
        layoutSetAsWallpaper = getView().findViewById(R.id.layout_set_as_wallpaper);
        layoutBottomBar = getView().findViewById(R.id.layout_bottom_bar);
        imageViewFavourite = getView().findViewById(R.id.imageView_fav_icon);
        layoutViewPager = getView().findViewById(R.id.layout_view_pager);
        textViewSetAsWallpaper = getView().findViewById(R.id.textView_set_as_wallpaper);


    }

    /**
     * Stores the mode in the arguments bundle, which the framework keeps across fragment
     * re-creation; onCreate reads it back.
     */
    public static MainFragment newInstance(boolean isFavouriteButtonPressed) {
        MainFragment frag = new MainFragment();

        Bundle args = new Bundle();
        args.putBoolean("isFavouriteButtonPressed", isFavouriteButtonPressed);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // getArguments() is null when the fragment is built without newInstance, and this line
        // then throws NullPointerException.
        isFavouriteButtonPressed = getArguments().getBoolean("isFavouriteButtonPressed");
    }


    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        context = (MainActivity) getActivity();
        arrayListPages = new ArrayList<>();
        arrayListTitles = new ArrayList<>();
        arrayListSavedImages = new ArrayList();

        fragmentManager = getFragmentManager();


        layoutFavourite.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutPreview.setOnClickListener(this);
        layoutDownload.setOnClickListener(this);
        layoutSetAsWallpaper.setOnClickListener(this);
        textViewSetAsWallpaper.setOnClickListener(this);

        // Saved files get this suffix; a pages_extension of "png" would give ".png".
        extension = "." + getString(R.string.pages_extension);
        // Replaces the empty list created above; the favourite icon for each page is decided by
        // membership in this list.
        arrayListSavedImages = Globals.getImagesArrayList(context);
        imageViewFavourite.setOnClickListener(this);

        // A case-insensitive "yes" in online_code selects the remote base address; any other value
        // loads pages from the address in assest_url_for_glide.
        if (context.getString(R.string.online_code).toLowerCase().equals("yes")) {
            imageLoadUrl = "https://www.wallpaper-host.example/data/pages/";
        } else {
            imageLoadUrl = context.getString(R.string.assest_url_for_glide);
        }

        // Favourites mode: the pages are the saved names themselves and titles follow position, so
        // three favourites give tabs Wallpaper 1 to Wallpaper 3.
        if (isFavouriteButtonPressed) {
            pageCounter = Globals.getImagesArrayList(context).size();

            for (int i = 0; i < pageCounter; i++) {
                arrayListTitles.add("Wallpaper " + (i + 1));
            }
            arrayListPages = Globals.getImagesArrayList(context);


        } else {
            // Catalogue mode: a non-numeric pages_counter throws NumberFormatException, and
            // MainActivity.novelModel must hold at least that many entries or the loop runs past
            // its end.
            pageCounter = Integer.parseInt(getActivity().getString(R.string.pages_counter));

            for (int i = 0; i < pageCounter; i++) {
                arrayListPages.add(MainActivity.novelModel[i].getFileName());
                arrayListTitles.add("Wallpaper " + (i + 1));
            }
        }
        // Pages and titles are passed in matching order, so pager index i always corresponds to
        // arrayListPages.get(i).
        SwipeAdapter adapter = new SwipeAdapter(context, fragmentManager, arrayListPages, arrayListTitles);

        // MainActivity.position is used as an index here and below, so it must be smaller than the
        // page count; in favourites mode an empty list makes this get throw
        // IndexOutOfBoundsException.
        if (arrayListSavedImages.contains(arrayListPages.get(MainActivity.position))){// the opening page is a saved favourite, so show the full icon
            imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
        } else {
            imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
        }
        viewPager.setAdapter(adapter);
        tabsStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(MainActivity.position);
        // The listener is added after setCurrentItem, so the initial jump does not reach
        // onPageSelected; the icon for the first page was set above instead.
        viewPager.addOnPageChangeListener(this);


        // Each interstitial is created once per activity creation; fbInterstitialAd reports to
        // this fragment through InterstitialAdListener, while admobInterstitialAd and startAppAd
        // get listeners when they are shown.
        adRequest = new AdRequest.Builder().build();
        admobInterstitialAd = new InterstitialAd(getActivity());
        admobInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_main));
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(getActivity(), getString(R.string.fb_interstitial_main));
        fbInterstitialAd.setAdListener(this);

        startAppAd = new StartAppAd(getActivity());
        // Starts loading all three interstitials so that a later button press has something to
        // show.
        loadAds();
    }

    /**
     * Requests a load only for ads that are not already ready (and, for admobInterstitialAd, not
     * already loading), so calling this after each show does not restart a ready ad.
     */
    public void loadAds() {
        if (admobInterstitialAd != null && !admobInterstitialAd.isLoaded() && !admobInterstitialAd.isLoading()) {
            admobInterstitialAd.loadAd(adRequest);
            Log.e(TAG, "Admob");

        }

        if (fbInterstitialAd != null && !fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.loadAd();
            Log.e(TAG, "Facebook");

        }
        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            Log.e(TAG, "StartApp");

        }

    }

    /**
     * Shows admobInterstitialAd only when it is loaded; showAdmobInterstitial attaches the close
     * listener that runs the pending action.
     */
    public void showInterstitial() {

        if (admobInterstitialAd != null &&admobInterstitialAd.isLoaded()) {

            admobInterstitialAd.show();

        }
    }

    /**
     * Any Throwable from show() is caught and dropped, so a failed show starts no action from this
     * call.
     */
    public void showFacebookInterstitial() {
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            try {
                fbInterstitialAd.show();
            } catch (Throwable throwable) {

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * On leaving, saves the book directory name, the current page index (catalogue mode only,
     * since favourites-mode indexes follow the favourites list rather than the catalogue) and the
     * favourites list.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Globals.setBookDirectory(context, context.getString(R.string.app_name));
        if (!isFavouriteButtonPressed) {
            Globals.setCurrentPosition(context, viewPager.getCurrentItem());
        }

        Globals.setImagesArrayList(context, arrayListSavedImages);
        // drop the child fragment manager so a fresh one is used on reattach
        try {
            // Clears a private Fragment field by reflection; if the field is absent or
            // inaccessible, the exception is wrapped in RuntimeException and thrown out of
            // onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the current page as a PNG under Pictures/<app name>, registers it as a download, then
     * opens a share chooser with a text that ends in a store link. Order: a non-cancelable
     * progress dialog, a Glide bitmap load, a background file write, then registration and sharing
     * in onPostExecute.
     */
    private void setShareImage() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading....");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The name is the app name followed by a 19-character year_month_day_hour_minute_second
        // stamp, so two saves in the same second share a path and the later write replaces the
        // earlier file.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        final String fileName = getString(R.string.app_name) + dateFormat.format(new Date());
        directory = "/Pictures/" + getResources().getString(R.string.app_name) + "/";

        fileplace = Environment.getExternalStorageDirectory() + directory + fileName + extension;

        // The store link is built from this app's package name.
        final String finalShareText = getString(R.string.share_text) + " " +
                getString(R.string.app_name) + " app by " + getString(R.string.dev) + ": \n\n" + getString(R.string.app_name) +
                "\nhttps://play.google.com/store/apps/details?id=" +
                getActivity().getPackageName();

        // mkdir creates only the last directory level, so the Pictures folder above it must
        // already exist.
        File dir = new File(Environment.getExternalStorageDirectory() + directory);
        if (!dir.exists())
            dir.mkdir();


        // Loads whichever page is current when this runs; the listener does all the work, and
        // submit() starts the request without binding it to a view.
        Glide.with(getActivity().getApplicationContext()).asBitmap().load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem())).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {

                // A failed load only closes the dialog: no file is written and nothing is shared.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Returning false leaves Glide's normal failure handling in place.
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The PNG is written off the main thread; fragment and activity calls wait for
                // onPostExecute, which runs on the main thread.
                new AsyncTask<Void, Void, Long>() {


                    protected Long doInBackground(Void... params) {

                        // The size reported later is the bitmap's in-memory byte count, not the
                        // file length: a 1080×1920 bitmap at 4 bytes per pixel gives 8,294,400.
                        long size = bitmap.getByteCount();
                        try (FileOutputStream out = new FileOutputStream(fileplace)) {
                            // PNG is lossless, so the quality value 90 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A null size marks a failed write; onPostExecute then skips
                            // registration and sharing.
                            return null;
                        }
                        return size;
                    }

                    protected void onPostExecute(Long size) {
                        super.onPostExecute(size);

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // The save runs asynchronously and the fragment may have been detached by
                        // now. getActivity() and getString() need it to still be added. A failed
                        // save (null size) shares nothing.
                        if (isAdded() && size != null) {
                            // On API 29 and up, a second copy goes through MediaStore into
                            // Download/Temp, with TITLE set to the file name and DISPLAY_NAME to
                            // "By" plus the dev string. Below API 29, the existing file is instead
                            // registered with DownloadManager as a completed, media-scannable
                            // download that shows a notification.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Downloads.TITLE, fileName);
                                values.put(MediaStore.Downloads.DISPLAY_NAME, "By" +
                                        getString(R.string.dev));
                                values.put(MediaStore.Downloads.MIME_TYPE, "image/png");
                                values.put(MediaStore.Downloads.SIZE, size);
                                values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "Temp");

                                Uri entry = getActivity().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                // An IOException while writing the MediaStore copy is only logged,
                                // and sharing goes on with the Pictures file.
                                try (OutputStream entryOut = getActivity().getContentResolver().openOutputStream(entry)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, entryOut);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ((DownloadManager) getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE)).addCompletedDownload(fileName, "By" + getString(R.string.dev), true, "image/png", fileplace, size, true);
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            File file = new File(fileplace);
                            Uri uri;

                            // From API 24 the file is exposed through FileProvider; the authority
                            // is the package name plus the authority string and must match a
                            // provider declared for this app, or getUriForFile throws
                            // IllegalArgumentException.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getString(R.string.authority), file);
                            } else {
                                uri = Uri.fromFile(file);
                            }

                            // EXTRA_STREAM carries the image and EXTRA_TEXT the share text; the
                            // read-grant flag lets the chosen app open a FileProvider URI.
                            Intent share = new Intent();
                            share.setAction(Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_TEXT, finalShareText);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.setType("image/*");
                            startActivity(Intent.createChooser(share, "Share wallpaper via:"));

                        }
                    }

                }.execute();

                // Returning false lets Glide also deliver the bitmap to the target created by
                // submit().
                return false;
            }
        }).submit();


    }


    /**
     * Uses the same naming and path as setShareImage but writes at quality 100 and, instead of
     * sharing, reports the result with a toast and a Snackbar that has an Open action. If the
     * Glide load fails, the user sees only the initial Downloading toast.
     */
    private void setDownload() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        final String fileName = getString(R.string.app_name) + dateFormat.format(new Date());
        directory = "/Pictures/" + getResources().getString(R.string.app_name) + "/";
        fileplace = Environment.getExternalStorageDirectory() + directory + fileName + extension;

        // As in sharing, only the last directory level is created, here after the toast is shown.
        File dir = new File(Environment.getExternalStorageDirectory() + directory);
        Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
        if (!dir.exists())
            dir.mkdir();

        RequestOptions options = new RequestOptions();


        Glide.with(getActivity().getApplicationContext()).setDefaultRequestOptions(options)
                .asBitmap()
                .load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem())).
                listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(final Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Writes the PNG in the background; a null size marks failure, and
                        // onPostExecute then returns before anything is registered or shown.
                        new AsyncTask<Void, Void, Long>() {
                            @Override
                            protected Long doInBackground(Void... voids) {
                                long size = bitmap.getByteCount();
                                try (FileOutputStream out = new FileOutputStream(fileplace)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                return size;
                            }

                            @Override
                            protected void onPostExecute(Long size) {
                                super.onPostExecute(size);
                                // As in sharing: the fragment may have been left meanwhile, and a
                                // failed save (null size) is not reported as a download.
                                if (!isAdded() || size == null) {
                                    return;
                                }
                                // Registration mirrors setShareImage: a MediaStore copy in
                                // Download/Temp on API 29 and up, a DownloadManager entry with a
                                // notification below that.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Downloads.TITLE, fileName);
                                    values.put(MediaStore.Downloads.DISPLAY_NAME, "By" +
                                            getString(R.string.dev));
                                    values.put(MediaStore.Downloads.MIME_TYPE, "image/png");
                                    values.put(MediaStore.Downloads.SIZE, size);
                                    values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "Temp");

                                    Uri entry = getActivity().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                    try (OutputStream entryOut = getActivity().getContentResolver().openOutputStream(entry)) {
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, entryOut);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ((DownloadManager) getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE)).addCompletedDownload(fileName, "By" + getString(R.string.dev), true, "image/png", fileplace, size, true);
                                }
                                // The message shows the directory field, which is the relative
                                // Pictures/<app name>/ path, not the full external storage path.
                                Toast.makeText(getActivity(), "Image Saved Successfully at\n" + directory, Toast.LENGTH_LONG).show();
                                // The anchor is the download button view stored in onClick; Open
                                // builds a view intent for the file at fileplace as it stands when
                                // tapped.
                                Snackbar.make(snackbarAnchorView, "Download Finished", Snackbar.LENGTH_LONG).setAction("Open", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            try {
                                                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        File f = new File(fileplace);
                                        Uri uriForNoti;
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        // Same FileProvider rule as in sharing; if no app can view
                                        // images, the ActivityNotFoundException is only logged.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            uriForNoti = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getString(R.string.authority), f);
                                        } else {
                                            uriForNoti = Uri.fromFile(f);
                                        }

                                        intent.setDataAndType(uriForNoti, "image/*");
                                        try {
                                            startActivity(intent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).show();
                            }

                        }.execute();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                }).submit();

    }

    /**
     * Loads the current page with full disk caching, then shows WallpaperSelectDialog with the
     * bitmap and the view passed as v.
     */
    private void setWallpaper(final View v) {

        RequestOptions options = new RequestOptions();
        GlideApp.with(getActivity().getApplicationContext()).setDefaultRequestOptions(options)
        .asBitmap()
        .load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        .listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The fragment may have been left while the page loaded.
                if (!isAdded()) {
                    return false;
                }
                // Any dialog already showing under the tag is removed with
                // commitAllowingStateLoss, which still runs after state has been saved; both
                // branches then show a new dialog under the same tag, so only one stays open.
                WallpaperSelectDialog wp = (WallpaperSelectDialog) getFragmentManager().findFragmentByTag("wallselectdialog");
                if (wp != null) {
                    getFragmentManager().beginTransaction().remove(wp).commitAllowingStateLoss();
                    WallpaperSelectDialog wpsd = new WallpaperSelectDialog(getActivity(), bitmap,v);
                    wpsd.show(getFragmentManager(), "wallselectdialog");
                } else {
                    WallpaperSelectDialog wpsd = new WallpaperSelectDialog(getActivity(), bitmap,v);
                    wpsd.show(getFragmentManager(), "wallselectdialog");
                }


                return false;
            }
        }).submit();

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * The favourite icon is one view shared by all pages, so it is reset from the favourites list
     * each time a new page becomes current.
     */
    @Override
    public void onPageSelected(int i) {
        if (arrayListSavedImages.contains(arrayListPages.get(i))){// the selected page is a saved favourite, so show the full icon
            imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
        } else {
            imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Closes a share progress dialog that is still showing, so it does not outlive the activity
     * window it was created on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Runtime permission requests exist from API 23; below that the install-time grant is enough,
     * and share and download run directly.
     */
    private boolean isRunTimePermissionNeeded() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resumes the action that asked for storage: a grant runs download or share according to
     * isDownload, and a denial shows one of two explanation dialogs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case downloadStorageRequest: {

                // Only the first result is checked, since every request here asks for the single
                // WRITE_EXTERNAL_STORAGE permission.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isDownload) {
                        setDownload();
                    } else {
                        setShareImage();
                    }

                } else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // If the user selected the never ask again tick box, and has hit
                    // the deny button, the dialog won't be shown, so we will tell the user
                    // why the dialog isn't being shown.

                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        fulldescPerm = getResources().getString(R.string.storage_explanation_1) + " " +
                                getResources().getString(R.string.app_name) + " " +
                                getResources().getString(R.string.storage_explanation_2);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setMessage(fulldescPerm)
                                .setTitle(R.string.storage_required_title)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // OK opens this app's system settings page so the
                                        // permission can be granted by hand; the intent runs in a
                                        // new task, keeps no history and stays out of recents.
                                        final Intent fixPermission = new Intent();
                                        fixPermission.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        fixPermission.addCategory(Intent.CATEGORY_DEFAULT);
                                        fixPermission.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                        fixPermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        fixPermission.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        fixPermission.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivity(fixPermission);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // Show explanation about storage permission, and then request permission.
                        fulldescPerm = getResources().getString(R.string.storage_explanation_1) + " " +
                                getResources().getString(R.string.app_name) + " " +
                                getResources().getString(R.string.storage_explanation_2);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setMessage(fulldescPerm)
                                .setTitle(R.string.storage_required_title)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // OK asks again with the same request code, so the answer
                                        // comes back to this method and the unchanged isDownload
                                        // still picks the action.
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;
            }

        }
    }

    @Override
    public void onClick(final View v) {
        // The favourite buttons toggle at once, while share, download and set-as only record
        // buttonClickId and go through the ad step, which later runs the action.
        switch (v.getId()) {
            case R.id.imageView_fav_icon:
            case R.id.layout_fav_icon:

                if (arrayListSavedImages.contains(arrayListPages.get(viewPager.getCurrentItem()))) {//means user is clicking on a full image
                    imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
                    // remove(Object) drops the first equal name, and the contains test above means
                    // add never stores the same name twice.
                    arrayListSavedImages.remove(arrayListPages.get(viewPager.getCurrentItem()));

                } else {
                    imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
                    arrayListSavedImages.add(arrayListPages.get(viewPager.getCurrentItem()));
                }

                break;
            case R.id.layout_share_icon:

                // HomeActivity.adCounter is static, and its parity decides which ad network
                // adDecisionAndShowAd tries first.
                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_share_icon;

                adDecisionAndShowAd();

                break;
            case R.id.layout_download_icon:
                // Kept as the anchor for the Snackbar shown when this download finishes.
                snackbarAnchorView = v;

                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_download_icon;
                adDecisionAndShowAd();

                break;

            case R.id.layout_preview_icon:
                // Preview gives the pager weight 1 at full height and shows the extra set-as text;
                // onBackPressed returns it to weight 0.75.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                textViewSetAsWallpaper.setVisibility(View.VISIBLE);
                layoutViewPager.setLayoutParams(params);
                isPreviewIconIsClicked = true;

                break;

            case R.id.layout_set_as_wallpaper:

                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_set_as_wallpaper;
                adDecisionAndShowAd();
                break;
            // The set-as text shown in preview behaves like the set-as layout; both ids are
            // handled alike in every ad callback.
            case R.id.textView_set_as_wallpaper:

                HomeActivity.adCounter++;
                buttonClickId = R.id.textView_set_as_wallpaper;
                adDecisionAndShowAd();
                break;
        }
    }

    /**
     * Consumes the back press only while preview is open; height 0 with weight 0.75 lets the
     * weight size the pager again, and false passes the press on.
     */
    @Override
    public boolean onBackPressed() {
        if (isPreviewIconIsClicked){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0, 0.75f);
            layoutViewPager.setLayoutParams(params);
            textViewSetAsWallpaper.setVisibility(View.GONE);
            isPreviewIconIsClicked = false;
            return true;
        }else {

            return false;
        }
    }

    /**
     * Runs when fbInterstitialAd closes: reloads ads, then runs the action in buttonClickId. For
     * the set-as cases, the button view is found in the activity by that id and passed to
     * setWallpaper.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        loadAds();

        switch (buttonClickId) {



            case R.id.layout_set_as_wallpaper:
                setWallpaper(getActivity().findViewById(buttonClickId));
                break;
            case R.id.textView_set_as_wallpaper:
                setWallpaper(getActivity().findViewById(buttonClickId));
                break;
            case R.id.layout_download_icon:
                // Below API 23 the download starts at once; otherwise permission is requested and
                // isDownload set, which works because the result arrives later in
                // onRequestPermissionsResult.
                if (!isRunTimePermissionNeeded()) {
                    setDownload();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                    isDownload = true;
                }
                break;
            case R.id.layout_share_icon:
                if (!isRunTimePermissionNeeded()) {
                    setShareImage();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                    isDownload = false;
                }
                break;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
        } else {
            return;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    /**
     * Picks the order of networks by adCounter parity: odd tries admobInterstitialAd first, then
     * fbInterstitialAd; even tries them the other way round; startAppAd is the fallback in both
     * cases. With adCounter 3 and both loaded, the admob ad is shown.
     */
    public void adDecisionAndShowAd() {
        Log.e(TAG, HomeActivity.adCounter + "");
        if (HomeActivity.adCounter % 2 == 1) {
            if (admobInterstitialAd != null&&admobInterstitialAd.isLoaded()) {
                showAdmobInterstitial();
            } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                showFacebookInterstitial();
            } else {
                showStartAppInterstitial();
            }
        }
        // For a non-negative counter only one of the two parity tests passes, so each press tries
        // one ad.
        if (HomeActivity.adCounter % 2 == 0) {
            if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                showFacebookInterstitial();
            } else if (admobInterstitialAd != null&&admobInterstitialAd.isLoaded()) {
                showAdmobInterstitial();
            } else {
                showStartAppInterstitial();
            }
        }
    }

    /**
     * Forwards the saved-state bundle to startAppAd when it exists.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (startAppAd != null)
            startAppAd.onSaveInstanceState(outState);
    }

    /**
     * When the network is available and an ad is ready, shows startAppAd and runs the pending
     * action from adHidden or adNotDisplayed. Otherwise it reloads ads and runs the action at
     * once, so a press with no startAppAd ad to show still leads to its action.
     */
    public void showStartAppInterstitial() {

        if (startAppAd != null && startAppAd.isNetworkAvailable() && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    switch (buttonClickId) {
                        case R.id.layout_download_icon:
                            if (!isRunTimePermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = true;
                            }
                            break;
                        case R.id.layout_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.textView_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.layout_share_icon:
                                                            if (!isRunTimePermissionNeeded()) {
                                    setShareImage();
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                    isDownload = false;
                            }
                            break;
                    }
                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adDisplayed", "adDisplayed");

                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adClicked", "adClicked");

                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adNotDisplayed", "adNotDisplayed");

                    switch (buttonClickId) {
                        case R.id.layout_download_icon:
                            if (!isRunTimePermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = true;
                            }
                            break;
                        case R.id.layout_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.textView_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.layout_share_icon:
                            if (!isRunTimePermissionNeeded()) {
                                setShareImage();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = false;
                            }
                            break;
                    }

                }

            });

            // Called right after showAd while the ad is up; loadAds only reloads networks that are
            // not ready.
            loadAds();

        } else {
            loadAds();
            switch (buttonClickId) {
                case R.id.layout_download_icon:
                    if (!isRunTimePermissionNeeded()) {
                        setDownload();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                        isDownload = true;
                    }
                    break;
                case R.id.layout_set_as_wallpaper:
                    setWallpaper(getActivity().findViewById(buttonClickId));
                    break;
                case R.id.textView_set_as_wallpaper:
                    setWallpaper(getActivity().findViewById(buttonClickId));
                    break;
                case R.id.layout_share_icon:
                    if (!isRunTimePermissionNeeded()) {
                        setShareImage();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                        isDownload = false;
                    }
                    break;
            }
        }
    }

    /**
     * For the pressed button, shows admobInterstitialAd and attaches a listener whose onAdClosed
     * reloads ads and runs that button's action. If the ad is not loaded, nothing is shown and no
     * action starts from here.
     */
    public void showAdmobInterstitial() {

        switch (buttonClickId) {

            case R.id.layout_set_as_wallpaper:


                showInterstitial();
                // The listener is attached after show() and depends on the close event arriving
                // later, when the ad is dismissed.
                if (admobInterstitialAd != null&&admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();
                            setWallpaper(getActivity().findViewById(buttonClickId));

                        }
                    });

                }
                break;

            case R.id.textView_set_as_wallpaper:


                showInterstitial();
                if (admobInterstitialAd != null&&admobInterstitialAd.isLoaded()) {

                    admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();
                            setWallpaper(getActivity().findViewById(buttonClickId));

                        }
                    });



                }
                break;

            case R.id.layout_download_icon:

                showInterstitial();
                if (admobInterstitialAd != null&&admobInterstitialAd.isLoaded()) {

                   admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();

                            if (!isRunTimePermissionNeeded()) {
                            setDownload();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                            isDownload = true;
                        }
                        }
                    });
                }
                break;

            case R.id.layout_share_icon:

                showInterstitial();

                if (admobInterstitialAd != null&&admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();
                            if (!isRunTimePermissionNeeded()) {
                            setShareImage();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                            isDownload = false;
                        }
                        }
                    });



                }
                break;
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }
}
