/*
 * Backs a grid of page images. Each cell shows the title at its index and loads the file name at
 * the same index with Universal Image Loader, after a base path chosen by a string resource. A
 * separate indicator ImageView plays a Glide GIF while loading and a failure GIF on error, and is
 * hidden on success. A loaded bitmap is colour-inverted when MainActivity.isNightMode is set,
 * otherwise it may be tinted with the user's text colour. The count comes from the titles list, so
 * the pages list must be at least as long.
 */
package com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.R;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.activities.MainActivity;
import com.dortedex.UmroAyarAurParistanShehzadi.wallpapers.others.Globals;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private int layoutResourceId;

    ArrayList<String> arrayListTitles;
    ArrayList<String> arrayListPages;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    String imageLoadUrl;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<String> ImageTitles, ArrayList<String> ImagePages) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.arrayListTitles = ImageTitles;
        this.arrayListPages = ImagePages;


        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .build();
        // Initialises the process-wide ImageLoader singleton from this adapter's context before
        // using it.
        ImageLoader.getInstance().init(configuration);
        imageLoader = ImageLoader.getInstance();
        // A background colour shows while loading and on failure. Images are cached in memory and
        // on disk, and EXIF orientation is applied. RGB_565 stores 2 bytes per pixel instead of 4
        // and has no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.color_page_bg)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.color.color_page_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Compared after lower-casing, so any casing of "yes" selects the remote base and anything
        // else selects the assest_url resource.
        if (context.getString(R.string.online_code).toLowerCase().equals("yes")) {
            imageLoadUrl = "https://cdn.example/books/pages/";
        } else {
            imageLoadUrl = context.getString(R.string.assest_url);
        }

    }

    @Override
    public int getCount() {
        // The titles list sets the cell count; getItem and getView also index arrayListPages with
        // the same position.
        return arrayListTitles.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayListPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder finalHolder;

        // Reuses a recycled cell when one is given, taking its cached views from the tag, and
        // otherwise inflates one and stores a new holder.
        if (convertView == null) {
            // Needs the context to be an Activity; any other Context makes this cast throw
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            finalHolder = new ViewHolder();
            finalHolder.imageTitle = convertView.findViewById(R.id.text);
            finalHolder.imageViewPage = convertView.findViewById(R.id.imageView_page);
            finalHolder.imageViewLoading = convertView.findViewById(R.id.imageView_loading);

            convertView.setTag(finalHolder);
        } else {

            finalHolder = (ViewHolder) convertView.getTag();
        }
        finalHolder.imageTitle.setText(arrayListTitles.get(position));

        // The URI is the base followed by the file name. For example, a base ending in "/" plus
        // "image1.jpg" gives the full path to that page.
        imageLoader.displayImage(imageLoadUrl + arrayListPages.get(position), finalHolder.imageViewPage, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

                finalHolder.imageViewLoading.setVisibility(View.VISIBLE);
                Glide.with(context.getApplicationContext())
                        .asGif()
                        .load(R.drawable.image_loading)
                        .into(finalHolder.imageViewLoading);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Network connection failed";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;

                }
                finalHolder.imageViewLoading.setVisibility(View.VISIBLE);
                // Only NETWORK_DENIED maps to this message and so shows the internet_failed GIF;
                // every other listed failure shows loading_failed.
                if (message.equals("Downloads are denied")) {
                    Glide.with(context.getApplicationContext())
                            .asGif()
                            .load(R.drawable.internet_failed)
                            .into(finalHolder.imageViewLoading);
                } else {
                    Glide.with(context.getApplicationContext())
                            .asGif()
                            .load(R.drawable.loading_failed)
                            .into(finalHolder.imageViewLoading);
                }


            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                finalHolder.imageViewLoading.setVisibility(View.GONE);
                // Night mode shows an inverted copy of the loaded bitmap and leaves the original
                // bitmap unchanged.
                if (MainActivity.isNightMode) {
                    finalHolder.imageViewPage.setImageBitmap(createInvertedBitmap(loadedImage));
                } else {

                    // A colour of 0 means no custom colour. LIGHTEN keeps the lighter of image and
                    // colour per channel, so pixels darker than the colour are raised to it.
                    if (Globals.getCurrentTextColor(context) != 0)
                        finalHolder.imageViewPage.setColorFilter(Globals.getCurrentTextColor(context), PorterDuff.Mode.LIGHTEN);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });


        return convertView;
    }

    /**
     * Caches the three child views of one cell so a recycled cell skips findViewById.
     */
    static class ViewHolder {

        TextView imageTitle;
        ImageView imageViewPage;
        ImageView imageViewLoading;

    }


    private Bitmap createInvertedBitmap(Bitmap src) {
        // Maps each colour channel c to 255 − c and keeps alpha. For example, the pixel (200, 30,
        // 0) becomes (55, 225, 255).
        ColorMatrix colorMatrixInverted =
                new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
        ColorFilter colorFilterInverted = new ColorMatrixColorFilter(colorMatrixInverted);
        // Draws into a new ARGB_8888 bitmap of the same size, so the source is read but not
        // modified.
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilterInverted);
        canvas.drawBitmap(src, 0, 0, paint);

        return bitmap;
    }

}
