/*
 * Fills a grid of companies from the shared AppConfig.companies list, drawing each cell's name,
 * favourite marker and remote logo, and lets a text filter narrow that list. The filter always
 * matches against the copy taken at construction and publishes its result by replacing
 * AppConfig.companies, so FavoriteClickListener also sees the filtered list afterwards. Favourite
 * toggles go through addFavorite and removeFavorite, which keep the comma-separated
 * AppConfig.favoriteIds and the split AppConfig.favoriteArray in step and persist them through
 * AppConfig.saveFavorites.
 */
package com.velvetia.forsauaeen.adapters;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.c.Credential;
import com.velvetia.forsauaeen.network.AppConfig;

import java.util.ArrayList;
import java.util.Vector;

/**
 * getCount and getView read AppConfig.companies, which the filter replaces, while allCategories
 * keeps the full list copied at construction.
 */
public class CompanyGridAdapter extends BaseAdapter implements ImageLoadingListener, Filterable {
    private Fragment fragment;
    private DisplayImageOptions displayOptions;
    private ArrayList<Credential> allCategories;
    private CompanyGridAdapter.CategoryFilter filter;

    public CompanyGridAdapter(Fragment fragment, DisplayImageOptions displayOptions) {
        this.fragment = fragment;
        this.displayOptions = displayOptions;
        // Because this is a copy, companies added to AppConfig.companies later are not seen by the
        // filter, and publishing a filter result never changes this list.
        this.allCategories = new ArrayList<Credential>(AppConfig.companies);

    }

    public int getCount() {
        return AppConfig.companies.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * A new cell is inflated on every call; convertView is not reused.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View itemView = inflater.inflate(R.layout.categories_grid_item, null);
        ImageView gridImage = (ImageView) itemView.findViewById(R.id.grid_item_image);
        ImageView favImage = (ImageView) itemView.findViewById(R.id.img_prefered);
        // Only the enabled state sets a drawable; a disabled company keeps whatever background the
        // layout gives the marker.
        if (AppConfig.companies.get(position).enabled) {
            favImage.setBackgroundResource(R.drawable.pref);
        }

        // The listener holds this cell's position and marker view, so a click updates the icon in
        // place without a rebind.
        favImage.setOnClickListener(new FavoriteClickListener(this, position, favImage));

        try {
            ((TextView) itemView.findViewById(R.id.txt_category)).setTypeface(MainTab.arabicTypeface);
            ((TextView) itemView.findViewById(R.id.txt_category)).setText(AppConfig.companies.get(position).value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logo is keyed by the company key rather than by position, so filtering does not
        // change which logo a company shows.
        String imageUrl = this.fragment.getResources().getString(R.string.comps_url) + AppConfig.companies.get(position).key + ".jpg";

        try {
            MainTab.imageLoader.displayImage(imageUrl, gridImage, this.displayOptions, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }

    /**
     * The adapter is passed to displayImage as the listener, but none of these loading callbacks
     * does anything.
     */
    public void onLoadingStarted(String s, View view) {
    }

    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    public void onLoadingCancelled(String imageUri, View view) {
    }

    /**
     * The trimmed-length check avoids a leading comma: "" plus "12" gives "12", then "12" plus "7"
     * gives "12,7". The ids are saved before favoriteArray is re-split.
     */
    void addFavorite(String id) {
        try {
            if (AppConfig.favoriteIds.trim().length() < 1) {
                AppConfig.favoriteIds = AppConfig.favoriteIds.concat(id);
            } else {
                AppConfig.favoriteIds = AppConfig.favoriteIds.concat("," + id);
            }

            AppConfig.saveFavorites(MainTab.instance);
            AppConfig.favoriteArray = AppConfig.favoriteIds.split(",");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the string from favoriteArray, dropping every entry equal to id, so ["12","7","9"]
     * without "7" becomes "12,9". Removing the last id leaves an empty string, whose split is a
     * one-element array holding "".
     */
    void removeFavorite(String id) {
        String tempStr = "";

        try {
            for(int i = 0; i < AppConfig.favoriteArray.length; ++i) {
                if (!AppConfig.favoriteArray[i].equals(id)) {
                    if (tempStr.equals("")) {
                        tempStr = AppConfig.favoriteArray[i];
                    } else {
                        tempStr = tempStr + "," + AppConfig.favoriteArray[i];
                    }
                }
            }

            AppConfig.favoriteIds = tempStr;
            AppConfig.favoriteArray = AppConfig.favoriteIds.split(",");
            AppConfig.saveFavorites(MainTab.instance);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One filter is created on first use and returned for every later call.
     */
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new CompanyGridAdapter.CategoryFilter();
        }

        return this.filter;
    }

    private class CategoryFilter extends Filter {

        /**
         * Runs on the UI thread after performFiltering; wrapping the result in a new Vector means
         * an empty constraint gives AppConfig.companies a copy of allCategories, not that list
         * itself.
         */
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            AppConfig.companies =new Vector(( ArrayList)results.values);

            CompanyGridAdapter.this.notifyDataSetChanged();
        }

        /**
         * Runs on a worker thread and reads only allCategories. A match is a case-insensitive
         * substring of the company value, so "ab" matches "Cabin", and matches are rebuilt as new
         * Credential objects from key and value.
         */
        protected  Filter.FilterResults performFiltering(CharSequence constraint) {
             Filter.FilterResults results = new  Filter.FilterResults();
            if (constraint.length() == 0) {
                results.values = CompanyGridAdapter.this.allCategories;
                results.count = CompanyGridAdapter.this.allCategories.size();
            } else {
                ArrayList nList = new ArrayList();
                String filterableString = constraint.toString().toLowerCase();

                for(int i = 0; i < CompanyGridAdapter.this.allCategories.size(); ++i) {
                    String country = ((Credential) CompanyGridAdapter.this.allCategories.get(i)).value;
                    if (country.toLowerCase().contains(filterableString)) {
                        nList.add(new Credential(((Credential) CompanyGridAdapter.this.allCategories.get(i)).key, ((Credential)CompanyGridAdapter.this.allCategories.get(i)).value));
                    }
                }

                results.values = nList;
                results.count = nList.size();
            }

            return results;

        }
    }


}
