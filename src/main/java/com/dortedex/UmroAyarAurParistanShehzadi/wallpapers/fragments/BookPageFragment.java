/*
 * Makes one pager page that loads one wallpaper image with Glide. newInstance puts the file name
 * in the argument bundle, onCreate reads it back, and onViewCreated joins it to a base URL and
 * starts the load. The base URL is chosen by the online_code string resource.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;

/**
 * One page of MainFragment's pager: the image of one wallpaper file.
 */
public class BookPageFragment extends Fragment {

    String fileName;

    public static BookPageFragment newInstance(String fileName) {
        BookPageFragment frag = new BookPageFragment();

        Bundle args = new Bundle();
        args.putString("fileName", fileName);
        // The name goes into the arguments rather than a constructor, because the framework
        // rebuilds fragments with the no-argument constructor and restores only their arguments.
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        fileName = getArguments().getString("fileName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.book_page_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle b) {
        super.onViewCreated(v, b);
        // The same base URL as MainFragment uses for the page it saves or sets.
        String imageLoadUrl;
        // The resource is lower-cased before the comparison, so any casing of yes counts; any
        // other value falls back to the asset base URL resource.
        if (getString(R.string.online_code).toLowerCase().equals("yes")) {
            imageLoadUrl = "https://www.wallpaper-host.example/data/pages/";
        } else {
            imageLoadUrl = getString(R.string.assest_url_for_glide);
        }
        // The file name is appended directly to the base, so the page for image3.jpg loads the
        // base followed by image3.jpg.
        Glide.with(this).load(imageLoadUrl + fileName).into((ImageView) v.findViewById(R.id.imageView_book_page));
    }
}
