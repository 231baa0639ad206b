/*
 * Supplies rows for a drawer list from ThemeItem entries, each row showing a coloured title, a
 * subtitle and an icon resource.
 */
package com.velvetia.forsauaeen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.c.ThemeItem;

import java.util.ArrayList;

public class NavAdapter extends BaseAdapter {
   Context context;
    ArrayList<ThemeItem> items;

    /**
     * Keeps the caller's list itself, so changes made to it appear once the adapter is notified
     * and redraws.
     */
    public NavAdapter(Context context,ArrayList<ThemeItem> menuItems) {
        this.context=context;
         this.items=menuItems;

    }
    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses the recycled row when one is passed and inflates drawer_item only otherwise;
        // every field is set below, so no stale text or icon remains.
        if (convertView == null) {
            v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.drawer_item, null);
        }

        TextView title = v.findViewById(R.id.title);
        TextView subTitle = v.findViewById(R.id.subTitle);
        ImageView imageView = v.findViewById(R.id.icon);
        // Only the title gets the Arabic typeface; the subtitle keeps the layout's font.
        title.setTypeface(MainTab.arabicTypeface);
        title.setTextColor(this.items.get(position).color);
        title.setText( this.items.get(position).title);
        subTitle.setText( this.items.get(position).subtitle);
        imageView.setImageResource( this.items.get(position).icon);

        return v;
    }
}
