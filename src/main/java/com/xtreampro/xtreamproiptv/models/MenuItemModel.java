/*
 * Plain holder of a menu row's id, title and icon, which MenuAdapter reads to draw a row and
 * report taps; id is 0 and title and icon null until set.
 */
package com.xtreampro.xtreamproiptv.models;

import android.graphics.drawable.Drawable;

/** One entry of the profile menu. */
public final class MenuItemModel {
    private int id;
    private String title;
    private Drawable icon;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
