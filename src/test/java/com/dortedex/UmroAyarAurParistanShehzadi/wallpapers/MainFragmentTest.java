/*
 * Drives MainFragment, the pager opened from the grid, through tabs, swipes, the favourite heart,
 * the full-height preview and set-as-wallpaper, using clicks on real views. Each test reaches the
 * pager through the launcher and a grid cell with Screens. It then compares drawn colours, or the
 * bitmaps WallpaperManager holds, with the asset files. The tests assume four wallpapers named
 * image1.jpg to image4.jpg, and that back presses step from preview to pager to grid.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments.GridPagesFragment;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments.MainFragment;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Jobs 3, 4, 9 and 10: the wallpaper pager, its heart, its preview and set-as-wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainFragmentTest {

    /** Whether the pager's current page shows the image of that asset file. */
    static boolean onPage(ViewPager pager, String fileName) throws Exception {
        // instantiateItem is used to reach the fragment at the pager's current position, whose
        // view holds the loaded page image.
        ImageView image = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem()))
                .getView().findViewById(R.id.imageView_book_page);
        return image.getDrawable() != null && Screens.near(Screens.assetColor(fileName), Screens.centerColor(image.getDrawable()));
    }

    @Test
    public void pagerOpensAtTappedPageAndFollowsSwipesAndTabs() throws Exception {
        Activity main = Screens.open(R.id.button_wallpapers);
        // Cell 2 is the third wallpaper, so the pager must open at index 2 and show image3.jpg,
        // with the third tab highlighted.
        Screens.openPage(main, 2);
        ViewPager pager = main.findViewById(R.id.viewPager_kalma);
        assertEquals(2, pager.getCurrentItem());
        // The tab strip's only child is the LinearLayout holding one tab per wallpaper, four in
        // all, the last titled Wallpaper 4.
        LinearLayout tabs = (LinearLayout) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("Wallpaper 4", ((TextView) tabs.getChildAt(3)).getText().toString());
        assertTrue(tabs.getChildAt(2).isSelected());
        Screens.idleUntil(() -> onPage(pager, "image3.jpg"));

        // Setting the page in code must still move the highlight through the pager's page-change
        // listener; tapping a tab must move the pager the other way.
        pager.setCurrentItem(3);
        assertTrue(tabs.getChildAt(3).isSelected());
        Screens.idleUntil(() -> onPage(pager, "image4.jpg"));
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(0).isSelected());

        // Back navigation replaces fragments through transactions queued on the main looper, so
        // the looper is idled before the frame is inspected.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame) instanceof GridPagesFragment);
    }

    @Test
    public void heartTogglesAndFavouritesAreStoredWhenPagerIsLeft() throws Exception {
        // The reference colours come from the two heart drawables themselves, so the checks do not
        // depend on the icons' artwork.
        int full = Screens.centerColor(RuntimeEnvironment.getApplication().getDrawable(R.drawable.full_fav_icon));
        int empty = Screens.centerColor(RuntimeEnvironment.getApplication().getDrawable(R.drawable.empty_fav_icon));
        Activity main = Screens.open(R.id.button_wallpapers);
        Screens.openPage(main, 1);
        ImageView heart = main.findViewById(R.id.imageView_fav_icon);
        assertEquals(empty, Screens.centerColor(heart.getDrawable()));
        // The surrounding layout and the icon itself must both toggle the same heart state.
        main.findViewById(R.id.layout_fav_icon).performClick();
        assertEquals(full, Screens.centerColor(heart.getDrawable()));
        heart.performClick();
        assertEquals(empty, Screens.centerColor(heart.getDrawable()));
        // Page 1 is marked again before the pager moves to page 2, whose heart must show empty
        // because each page keeps its own state.
        heart.performClick();
        ((ViewPager) main.findViewById(R.id.viewPager_kalma)).setCurrentItem(2);
        assertEquals(empty, Screens.centerColor(heart.getDrawable()));
        heart.performClick();

        // Leaving the pager must store image2.jpg then image3.jpg: page 1 ends marked after three
        // clicks, and page 2 after one.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("image2.jpg", "image3.jpg"), Globals.getImagesArrayList(main));

        // Reopening page 1 must read the stored list back and show a full heart.
        Screens.openPage(main, 1);
        assertEquals(full, Screens.centerColor(((ImageView) main.findViewById(R.id.imageView_fav_icon)).getDrawable()));
    }

    @Test
    public void previewTakesFullHeightAndBackLeavesPreviewThenPager() throws Exception {
        Activity main = Screens.open(R.id.button_wallpapers);
        Screens.openPage(main, 0);
        View pagerLayout = main.findViewById(R.id.layout_view_pager);
        View text = main.findViewById(R.id.textView_set_as_wallpaper);
        // Before preview the pager layout must be shorter than its parent, and the
        // set-as-wallpaper text must be hidden; preview must stretch the layout to the parent's
        // height and show the text.
        int parentHeight = ((View) pagerLayout.getParent()).getHeight();
        assertTrue(pagerLayout.getHeight() < parentHeight);
        assertEquals(View.GONE, text.getVisibility());

        main.findViewById(R.id.layout_preview_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(parentHeight, pagerLayout.getHeight());
        assertEquals(View.VISIBLE, text.getVisibility());

        // The first back press only leaves preview, restoring the height and keeping MainFragment;
        // the second returns to the grid.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, text.getVisibility());
        assertTrue(pagerLayout.getHeight() < parentHeight);
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MainFragment);

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame) instanceof GridPagesFragment);
    }

    static void chooseWallpaperTarget(FragmentActivity main, int target) throws Exception {
        // The dialog arrives through a fragment transaction, so the helper waits for its tag
        // before clicking row target, whose rows follow WallpaperSelectDialog.TARGETS.
        Screens.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("wallselectdialog") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("wallselectdialog")).getDialog();
        assertTrue(dialog.isShowing());
        // Clicking the list row fires the dialog's item listener with the row index as which.
        dialog.getListView().performItemClick(null, target, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setAsWallpaperFromBarAndPreviewPutsThePageInWallpaperManager() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.open(R.id.button_wallpapers);
        Screens.openPage(main, 3);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(main);

        main.findViewById(R.id.layout_set_as_wallpaper).performClick();
        // Row 0 is the home screen only, so the system bitmap must match image4.jpg and the lock
        // bitmap must stay unset.
        chooseWallpaperTarget(main, 0);
        // A single pixel of the stored bitmap is compared with the asset's centre colour, within
        // the tolerance of Screens.near.
        assertTrue(Screens.near(Screens.assetColor("image4.jpg"), shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5)));
        assertEquals(null, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));

        main.findViewById(R.id.layout_preview_icon).performClick();
        // In preview, the text view opens the same dialog, and row 1 targets the lock screen.
        main.findViewById(R.id.textView_set_as_wallpaper).performClick();
        chooseWallpaperTarget(main, 1);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
