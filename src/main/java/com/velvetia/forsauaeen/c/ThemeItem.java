package com.velvetia.forsauaeen.c;

public class ThemeItem {
    public String title;
    public String subtitle;
    public int width;
    public int height;

    public int color = -16777216;

    public ThemeItem(String title, String subtitle, int width, int height) {
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
    }

    public ThemeItem(String title, String subtitle, int width, int height, int color) {
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
        this.color = color;
    }
}
