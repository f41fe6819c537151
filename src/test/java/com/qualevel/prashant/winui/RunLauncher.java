/*
 * Starts Home as a device's home screen would, over four sample launchable apps and a battery
 * level of 80, then prints the start panel titles and writes a PNG of the drawn window. Native
 * graphics mode is what lets the decor view actually render into the bitmap.
 */
package com.qualevel.prashant.winui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the launcher under Robolectric, the Android host here: the sample apps below stand in
 * for a phone's installed apps. Not part of the test run; README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunLauncher {

    @Test
    public void start() throws Exception {
        for (String app : new String[]{"Browser", "Camera", "Mail", "Music"}) {
            HomeTest.install("com.example." + app.toLowerCase(), app);
        }
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        // A HOME-category intent, as the system sends to a launcher.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Home activity = Robolectric.buildActivity(Home.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Start panel: " + HomeTest.listed(activity));
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view; ARGB_8888 keeps transparency, and PNG
        // quality 100 is lossless.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
