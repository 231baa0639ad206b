/*
 * Display data for one theme entry: title, subtitle, icon resource id and list position, plus a
 * color.
 */
package com.velvetia.forsauaeen.c;

import android.graphics.Color;

public class ThemeItem {
    public String title;
    public String subtitle;
    public int icon;
    public int position;

    /**
     * Kept only by the four-argument constructor; the five-argument one overwrites it.
     */
    public int color = Color.BLACK;

    public ThemeItem(String title, String subtitle, int icon, int position) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.position = position;
    }

    public ThemeItem(String title, String subtitle, int icon, int position, int color) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.position = position;
        this.color = color;
    }
}
