/*
 * Supplies ViewPager pages. Each position gets a new BookPageFragment for the file name at that
 * index, with its title from the titles list at the same index. The count comes from the titles
 * list, so the pages list must be at least as long.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments.BookPageFragment;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;

import java.util.ArrayList;

public class SwipeAdapter extends FragmentStatePagerAdapter {
    Context context;
    ArrayList<String> arrayListTitles;
    ArrayList<String> arrayListPages;


    public SwipeAdapter(Context context, FragmentManager fm, ArrayList<String> ImagePages, ArrayList<String> ImageTitles) {
        super(fm);
        this.context = context;
        this.arrayListPages = ImagePages;
        this.arrayListTitles = ImageTitles;

    }

    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls getItem whenever it must create a page, including when
        // the user returns to a destroyed one. This counter therefore counts fragment creations in
        // either direction.
        Globals.counterPagesFwd++;
        return BookPageFragment.newInstance(arrayListPages.get(position));


    }

    @Override
    public int getCount() {
        return arrayListTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return arrayListTitles.get(position);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
