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

/**
 * Rows are recycled through convertView. getItemId always returns 0.
 */
public class NavAdapter extends BaseAdapter {
   Context context;
    ArrayList<ThemeItem> items;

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
        if (convertView == null) {
            v = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.drawer_item, (ViewGroup) null);
        }

        TextView title = v.findViewById(R.id.title);
        TextView subTitle = v.findViewById(R.id.subTitle);
        ImageView imageView = v.findViewById(R.id.icon);
        title.setTypeface(MainTab.arabicTypeface);
        // color is passed as a packed colour int.
        title.setTextColor(((ThemeItem)this.items.get(position)).color);
        title.setText( ((ThemeItem)this.items.get(position)).title);
        subTitle.setText( ((ThemeItem)this.items.get(position)).subtitle);
        // The width field is used as the drawable resource id for the icon.
        imageView.setImageResource( ((ThemeItem)this.items.get(position)).width);

        return v;
    }
}
