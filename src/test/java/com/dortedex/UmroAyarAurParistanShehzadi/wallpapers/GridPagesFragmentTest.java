/*
 * Checks the grid that MainActivity shows first, both for the full list and for stored favourites,
 * starting the app through its launcher as a user would. The tests rely on the assets being named
 * image1.jpg, image2.jpg and so on in list order. Screens compares the centre colour of each drawn
 * image with the centre colour of its asset file. Robolectric gives each test a fresh application,
 * so the empty-favourites case sees no stored list.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.MainActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 2 and 5: the grid of all wallpapers and the grid of the favourites. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridPagesFragmentTest {

    @Test
    public void gridShowsEveryWallpaperWithItsTitleAndAssetImage() throws Exception {
        Activity main = Screens.open(R.id.button_wallpapers);
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(MainActivity.novelModel.length, grid.getAdapter().getCount());
        // Cell k must carry the title and image for k plus 1; for example, cell 0 must read
        // Wallpaper 1 and show image1.jpg.
        for (int k = 0; k < grid.getAdapter().getCount(); k++) {
            ImageView image = grid.getChildAt(k).findViewById(R.id.imageView_page);
            assertEquals("Wallpaper " + (k + 1), ((TextView) grid.getChildAt(k).findViewById(R.id.text)).getText().toString());
            String fileName = "image" + (k + 1) + ".jpg";
            // Glide loads off the main thread, so the check polls until the drawable is set and
            // its centre colour matches the asset's.
            Screens.idleUntil(() -> image.getDrawable() != null
                    && Screens.near(Screens.assetColor(fileName), Screens.centerColor(image.getDrawable())));
        }
    }

    @Test
    public void favouritesGridHoldsOnlyTheStoredFavouritesInOrder() throws Exception {
        // The favourites are stored in reverse file order, so the test can show the grid keeps the
        // stored order rather than sorting.
        Globals.setImagesArrayList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("image3.jpg", "image1.jpg")));
        Activity main = Screens.open(R.id.button_favourites);
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("image3.jpg", grid.getAdapter().getItem(0));
        assertEquals("image1.jpg", grid.getAdapter().getItem(1));

        // Tapping the second favourite must open a pager that holds just the two favourites,
        // positioned at index 1.
        Screens.openPage(main, 1);
        ViewPager pager = main.findViewById(R.id.viewPager_kalma);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void favouritesGridIsEmptyWithNoneStored() throws Exception {
        Activity main = Screens.open(R.id.button_favourites);
        assertEquals(0, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
        // An empty favourites list must show an empty grid without closing MainActivity.
        assertFalse(main.isFinishing());
    }
}
