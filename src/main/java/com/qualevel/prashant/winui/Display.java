/*
 * Reads the screen's pixel size once, when the object is built, and derives tile sizes from it as
 * Points (x is width, y is height).
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Display {
    int w, h;
    DisplayMetrics metrics;
    WindowManager manager;
    Context context;

    public Display(Context context, WindowManager manager) {
        this.context = context;
        this.manager = manager;
        metrics = new DisplayMetrics();
        // The metrics are a snapshot, so a rotation does not change w and h unless a new Display
        // is built.
        manager.getDefaultDisplay().getMetrics(metrics);
        w = metrics.widthPixels;
        h = metrics.heightPixels;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    /**
     * The integer division truncates before Math.round runs, so the round has no effect; for
     * w=1080 this gives 270 by 135.
     */
    public Point smallTile() {
        int width = Math.round(w / 4);
        int height = Math.round(width / 2);
        return new Point(width, height);

    }

    /**
     * For w=1080 this gives 360 by 180.
     */
    public Point medTile() {
        int width = Math.round(w / 3);
        int height = Math.round(width / 2);
        return new Point(width, height);
    }

    /**
     * For w=1080 this gives 540 by 270.
     */
    public Point largeTile() {
        int width = Math.round(w / 2);
        int height = Math.round(width / 2);
        return new Point(width, height);
    }

    /**
     * Only this size uses the screen height; for 1080 by 1920 it gives 270 by 480.
     */
    public Point classicTile() {
        int width = Math.round(w / 4);
        int height = Math.round(h/4);
        return new Point(width, height);
    }
}
