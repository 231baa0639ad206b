/*
 * Feeds a spinner from an array of AccountInfo objects, showing each one's name in a newly
 * inflated row with the shared Arabic typeface and a fixed text colour. BaseAdapter's drop-down
 * view falls back to getView, so the open list uses these same rows.
 */
package com.velvetia.forsauaeen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.c.AccountInfo;

public class CitySpinnerAdapter extends BaseAdapter {
   Context context;
   Object[]cities;

    LayoutInflater inflater;

    public CitySpinnerAdapter(Context context, Object[] cities ) {
        this.context=context;

        this.cities=cities;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return cities.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null while getItemId returns 0, so callers look up the chosen city in their own
        // array by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.cities_spinner_items, null);

        TextView textText = (TextView) v.findViewById(R.id.txt_city_spinner);
        textText.setTypeface(MainTab.arabicTypeface);
       // Each element must be an AccountInfo; any other type fails this cast.
       textText.setText(((AccountInfo)cities[position]).name);
        try {
            textText.setTextColor(MainTab.instance.getResources().getColor(R.color.background));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return v;
    }
}
