/*
 * Holds one tile or list entry: an icon, a title and a package name. All three are set once in the
 * constructor and read through the getters or the package-visible fields.
 */
package com.qualevel.prashant.winui;

import android.graphics.drawable.Drawable;

public class ListData {
    Drawable icon;
    String title, pkg;

    public ListData(Drawable icon, String title, String pkg) {
        this.icon = icon;
        this.title = title;
        this.pkg = pkg;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getPkg() {
        return pkg;
    }
}
