/*
 * Shows a grid of numbered page thumbnails for one offer, with pageCount cells whose images come
 * from a URL built from the offer folder and the one-based page number. The adapter is also the
 * image-loading listener: every finished, failed or cancelled load hides progress_cats_grid on the
 * hosting activity. The progress view therefore disappears as soon as the first thumbnail settles.
 */
package com.velvetia.forsauaeen.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.MainTab;

public class OfferGridAdapter extends BaseAdapter implements ImageLoadingListener {
   /**
    * Must be an Activity, because the loading callbacks cast it to find the progress view.
    */
   private  Context context;
    private int pageCount;
    private String offerFolder;
    private DisplayImageOptions displayOptions;

    public OfferGridAdapter(Context context, String offerFolder,int pageCount, DisplayImageOptions displayOptions) {
        this.context = context;
        this.pageCount = pageCount;
        this.offerFolder = offerFolder;
        this.displayOptions = displayOptions;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ((Activity) this.context).findViewById(R.id.progress_cats_grid).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        ((Activity) this.context).findViewById(R.id.progress_cats_grid).setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        ((Activity) this.context).findViewById(R.id.progress_cats_grid).setVisibility(View.GONE);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call; convertView is not reused.
        View v = inflater.inflate(R.layout.img_list_catgrid, null);
        ImageView curImage = v.findViewById(R.id.grid_image_allphotos);
        TextView txtPageNo = v.findViewById(R.id.txt_spnum);
        txtPageNo.setText("Page " + (position + 1));
        // Pages are one-based: for folder "f" at position 2 the label reads "Page 3" and the URL
        // ends in "f/3.jpg".
        String thumbsURL = this.context.getResources().getString(R.string.allthumb_url) + this.offerFolder + "/" + (position + 1) + ".jpg";

        // A loader failure is only printed, leaving the cell without an image and the progress
        // view as it was.
        try {
            MainTab.imageLoader.displayImage(thumbsURL, curImage, this.displayOptions, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }
}
