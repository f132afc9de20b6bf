/*
 * Shows MainActivity's grid of wallpaper thumbnails and passes a tapped position on to the pager.
 * The favourites flag arrives through the argument bundle. The grid view is looked up in
 * onViewCreated, and the lists are built in onActivityCreated, which runs after it, so gridView is
 * already set by then. The list comes either from the stored favourites in Globals or from
 * MainActivity.novelModel. A tap stores its index in the static MainActivity.position and then
 * replaces this fragment with MainFragment.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.MainActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.adapters.GridViewAdapter;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;

import java.util.ArrayList;

/**
 * The first screen of MainActivity: a grid of all wallpapers, or of the saved favourites. Tapping
 * a cell opens MainFragment at that page.
 */
public class GridPagesFragment extends Fragment implements AdapterView.OnItemClickListener {

    GridView gridView;
    boolean isFavouriteButtonPressed;

    public static GridPagesFragment newInstance(boolean isFavouriteButtonPressed) {
        GridPagesFragment frag = new GridPagesFragment();

        Bundle args = new Bundle();
        args.putBoolean("isFavouriteButtonPressed", isFavouriteButtonPressed);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The flag is read once here and later passed on to MainFragment, so the grid and the
        // pager work from the same list.
        isFavouriteButtonPressed = getArguments().getBoolean("isFavouriteButtonPressed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grid_pages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle b) {
        super.onViewCreated(v, b);
        gridView = getView().findViewById(R.id.gridView);
    }

    @Override
    public void onActivityCreated(Bundle b) {
        super.onActivityCreated(b);
        ArrayList<String> arrayListPages = new ArrayList<>();
        ArrayList<String> arrayListTitles = new ArrayList<>();

        // The same lists as MainFragment builds, so cell k opens page k.
        if (isFavouriteButtonPressed) {
            // This replaces the empty list; with no favourites stored, Globals returns an empty
            // list and the grid shows no cells.
            arrayListPages = Globals.getImagesArrayList(getActivity());
        } else {
            for (int i = 0; i < MainActivity.novelModel.length; i++) {
                arrayListPages.add(MainActivity.novelModel[i].getFileName());
            }
        }
        // Titles are numbered from 1 by position, not by file name, so a favourites grid holding
        // image3.jpg first labels it Wallpaper 1.
        for (int i = 0; i < arrayListPages.size(); i++) {
            arrayListTitles.add("Wallpaper " + (i + 1));
        }
        gridView.setAdapter(new GridViewAdapter(getActivity(), R.layout.grid_item, arrayListTitles, arrayListPages));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped index is handed to the pager through this static field rather than through
        // MainFragment's arguments, so it must be set before the switch.
        MainActivity.position = position;
        ((MainActivity) getActivity()).switchFragment(MainFragment.newInstance(isFavouriteButtonPressed));
    }
}
