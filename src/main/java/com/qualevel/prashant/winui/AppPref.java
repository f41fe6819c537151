/*
 * Keeps the launcher's settings in one private preferences store and mirrors each one in a static
 * field, so other classes read the current value without holding an instance. The constructor
 * loads every field from the store and falls back to a default where a key is missing. Each setter
 * updates the static field first and then commits the new value, so memory and storage stay in
 * step.
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

public class AppPref {
    /**
     * These are static, so every AppPref shares them, and each new AppPref reloads them from the
     * store, overwriting any in-memory change that was never committed.
     */
    public static boolean themeDark, isColorize;
    public static int spanCount, tileWidth, tileHeight, oriantation, currentWallpaper;
    public static String tileSize;
    Context context;
    SharedPreferences sp;
    public static int[] wallpapers = {R.drawable.bg0, R.drawable.bg1,
            R.drawable.bg2, R.drawable.bg3};
    public static int[] colors;

    public AppPref(Context context) {
        this.context = context;
        // The colour array is read again from resources on every construction.
        colors = context.getResources().getIntArray(R.array.tilesColor);
        sp = context.getSharedPreferences("win_ui_pref", Context.MODE_PRIVATE);
        themeDark = sp.getBoolean("themeDark", true);
        spanCount = sp.getInt("spanCount", 7);
        tileWidth = sp.getInt("tileWidth", 200);
        // The default height is the layout flag WRAP_CONTENT (-2), not a pixel size.
        tileHeight = sp.getInt("tileHeight", ViewGroup.LayoutParams.WRAP_CONTENT);
        oriantation = sp.getInt("oriantation", LinearLayoutManager.VERTICAL);
        tileSize = sp.getString("tileSize", "classic");
        isColorize = sp.getBoolean("isColorize", true);
        // The stored value is a drawable resource id; the default is the last entry of wallpapers,
        // and Home passes the value directly to setBackgroundDrawableResource.
        currentWallpaper = sp.getInt("wallpaper", wallpapers[3]);
    }

    /**
     * In every setter, "this." still names the static field, and commit writes synchronously,
     * ignoring its boolean result.
     */
    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("themeDark", this.themeDark);
        e.commit();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        SharedPreferences.Editor e = sp.edit();
        e.putInt("spanCount", this.spanCount);
        e.commit();
    }

    /**
     * Both dimensions go into one editor, so a single commit writes them together.
     */
    public void setTileSize(int w, int h) {
        this.tileWidth = w;
        this.tileHeight = h;
        SharedPreferences.Editor e = sp.edit();
        e.putInt("tileWidth", this.tileWidth);
        e.putInt("tileHeight", this.tileHeight);
        e.commit();
    }

    public void setOriantation(int oriantation) {
        this.oriantation = oriantation;
        SharedPreferences.Editor e = sp.edit();
        e.putInt("oriantation", this.oriantation);
        e.commit();
    }

    /**
     * The type is saved under the key "tileSize"; Home hides its info bar when the value equals
     * "classic".
     */
    public void setTileType(String type) {
        this.tileSize = type;
        SharedPreferences.Editor e = sp.edit();
        e.putString("tileSize", this.tileSize);
        e.commit();
    }

    public void setColorize(boolean colorize) {
        this.isColorize = colorize;
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("isColorize", this.isColorize);
        e.commit();
    }

    public void setCurrentWallpaper(int id) {
        currentWallpaper = id;
        SharedPreferences.Editor e = sp.edit();
        e.putInt("wallpaper", currentWallpaper);
        e.commit();
    }
}
