/*
 * Robolectric tests for the Appearance, Background and About screens opened from Home's taskbar
 * menu, plus AppPref and Display. The open helper clicks a taskbar menu entry and builds the
 * screen from the intent Home actually started. stored reads the preferences file directly to
 * check what a screen saved, and tests then resume Home to see the saved values applied. AppPref
 * keeps its settings in static fields that each new AppPref reloads from that file.
 */
package com.qualevel.prashant.winui;

import static com.qualevel.prashant.winui.HomeTest.app;
import static com.qualevel.prashant.winui.HomeTest.clickPopupItem;
import static com.qualevel.prashant.winui.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Opens the screen at index of the taskbar menu, as a user does from Home. */
    static <T extends Activity> T open(Home home, int index, Class<T> type) {
        home.findViewById(R.id.img_ass).performClick();
        clickPopupItem(index);
        // Building from the recorded intent gives the screen exactly what Home sent; the idle lets
        // its posted setup finish.
        T screen = Robolectric.buildActivity(type, started()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static SharedPreferences stored() {
        // Same file AppPref writes, so saved values can be checked without going through AppPref.
        return app().getSharedPreferences("win_ui_pref", Context.MODE_PRIVATE);
    }

    /**
     * Clicking a RadioButton checks it and fires its group's listener, which updates the preview.
     */
    static void check(Activity screen, int id) {
        ((RadioButton) screen.findViewById(id)).performClick();
    }

    @Test
    public void appearanceShowsStoredValuesPreviewsAndSaveAppliesOnHome() {
        HomeTest.install("com.example.mail", "Mail");
        new Apps(app()).addShortcut("com.example.mail");
        ActivityController<Home> controller = HomeTest.home();
        Home home = controller.get();
        PrefActivity pref = open(home, 1, PrefActivity.class);

        // Fresh preferences show as span "7" with rClassic, radioDark and radiobg2 checked.
        assertEquals("7", pref.spinner.getSelectedItem());
        assertTrue(pref.rClassic.isChecked() && pref.radioDark.isChecked() && pref.radiobg2.isChecked());

        Point large = pref.display.largeTile();
        // radio5 previews the Display's large tile size in a horizontal layout, while radio below
        // returns to 200 by WRAP_CONTENT, vertical.
        check(pref, R.id.radio5);
        assertEquals(large.x, pref.linear.getLayoutParams().width);
        assertEquals(large.y, pref.linear.getLayoutParams().height);
        assertEquals(LinearLayout.HORIZONTAL, pref.linear.getOrientation());
        check(pref, R.id.radio);
        assertEquals(200, pref.linear.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, pref.linear.getLayoutParams().height);
        assertEquals(LinearLayout.VERTICAL, pref.linear.getOrientation());
        // After picking radio the spinner offers 9 column counts, the last being "12".
        assertEquals(9, pref.spinner.getCount());
        assertEquals("12", pref.spinner.getItemAtPosition(8));

        check(pref, R.id.radio4);
        // Spinner position 0 with radio4 selected saves as span count 4, as asserted after saving.
        pref.spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        check(pref, R.id.radio_light);
        check(pref, R.id.radiobg1);
        pref.save.performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Saving toasts and finishes the screen; the stored width and height equal the Display's
        // medium tile.
        assertTrue(pref.isFinishing());
        Point medium = pref.display.medTile();
        assertEquals(4, stored().getInt("spanCount", 0));
        assertEquals("medium", stored().getString("tileSize", null));
        assertEquals(medium.x, stored().getInt("tileWidth", 0));
        assertEquals(medium.y, stored().getInt("tileHeight", 0));
        assertEquals(LinearLayout.HORIZONTAL, stored().getInt("oriantation", -1));
        assertEquals(false, stored().getBoolean("themeDark", true));
        assertEquals(false, stored().getBoolean("isColorize", true));

        // Resuming Home applies the saved light theme (white cards), four columns, the info bar
        // and medium horizontal tiles.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, home.taskbar.cardView.getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, home.start.cardView.getCardBackgroundColor().getDefaultColor());
        assertEquals(4, ((GridLayoutManager) home.recycler.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, home.infoBar.getVisibility());
        RecyclerAdapter.ViewHolder tile = (RecyclerAdapter.ViewHolder)
                home.recycler.findViewHolderForAdapterPosition(0);
        assertEquals(medium.x, tile.linear.getLayoutParams().width);
        assertEquals(LinearLayout.HORIZONTAL, tile.linear.getOrientation());
        assertEquals(Color.WHITE, tile.cardView.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void appearanceMapsUnknownStoredValuesToSmallTilesAndFiveColumns() {
        AppPref pref = new AppPref(app());
        // Values outside the choices ("huge", 13) must fall back to small tiles and a "5" column
        // count rather than fail.
        pref.setTileType("huge");
        pref.setSpanCount(13);
        pref.setThemeDark(false);
        pref.setColorize(false);
        PrefActivity screen = Robolectric.buildActivity(PrefActivity.class).setup().get();

        assertEquals("5", screen.spinner.getSelectedItem());
        assertTrue(screen.rSmall.isChecked() && screen.radioLight.isChecked()
                && screen.radiobg1.isChecked());
        assertEquals(screen.display.smallTile().x, screen.linear.getLayoutParams().width);
    }

    @Test
    public void appPrefDefaultsAndStoredValuesReloadIntoEveryCaller() {
        new AppPref(app());
        // These are the values a new AppPref loads when nothing is stored.
        assertTrue(AppPref.themeDark && AppPref.isColorize);
        assertEquals(7, AppPref.spanCount);
        assertEquals("classic", AppPref.tileSize);
        assertEquals(200, AppPref.tileWidth);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, AppPref.tileHeight);
        assertEquals(LinearLayout.VERTICAL, AppPref.oriantation);
        assertEquals(R.drawable.bg3, AppPref.currentWallpaper);

        new AppPref(app()).setTileSize(300, 150);
        // Writing the file directly and constructing AppPref again shows the constructor rereads
        // stored values into the static fields.
        stored().edit().putInt("spanCount", 9).commit();
        new AppPref(app());
        assertEquals(300, AppPref.tileWidth);
        assertEquals(150, AppPref.tileHeight);
        assertEquals(9, AppPref.spanCount);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void displayTileSizesFollowTheScreenWidth() {
        Display display = new Display(app(),
                (WindowManager) app().getSystemService(Context.WINDOW_SERVICE));
        // At 360dp and xxhdpi the screen is 1080 px wide: small, medium and large are a quarter,
        // third and half of it with half that height, and classic is 270 by 480, a quarter of 1080
        // and of the 1920-pixel height.
        assertEquals(new Point(270, 135), display.smallTile());
        assertEquals(new Point(360, 180), display.medTile());
        assertEquals(new Point(540, 270), display.largeTile());
        assertEquals(new Point(270, 480), display.classicTile());
    }

    @Test
    public void backgroundPreviewsEachCardAndSaveAppliesOnHome() {
        ActivityController<Home> controller = HomeTest.home();
        Home home = controller.get();
        WallpaperActivity screen = open(home, 2, WallpaperActivity.class);
        ImageView preview = screen.findViewById(R.id.preview000);
        // The preview starts on the stored default wallpaper, bg3.
        assertEquals(R.drawable.bg3, shadowOf(preview.getDrawable()).getCreatedFromResId());

        int[] cards = {R.id.card000, R.id.card001, R.id.card002, R.id.card003};
        for (int i = 0; i < cards.length; i++) {
            screen.findViewById(cards[i]).performClick();
            // Cards 0 to 3 preview AppPref.wallpapers in the same order.
            assertEquals(AppPref.wallpapers[i],
                    shadowOf(preview.getDrawable()).getCreatedFromResId());
        }
        // Choosing card001 then saving stores wallpapers[1], which is bg1, and finishes the
        // screen.
        screen.findViewById(R.id.card001).performClick();
        screen.findViewById(R.id.button000).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(R.drawable.bg1, stored().getInt("wallpaper", 0));

        controller.pause().resume();
        assertEquals(R.drawable.bg1, shadowOf(home.getWindow().getDecorView().getBackground())
                .getCreatedFromResId());
    }

    @Test
    public void aboutIsTitledAndTheUpArrowOfEachScreenReturnsHome() {
        Home home = HomeTest.home().get();
        About about = open(home, 3, About.class);
        assertEquals("About", about.getTitle().toString());

        // The up arrow hands Home to Android's navigateUpTo; Robolectric records no start for it.
        AppCompatActivity[] screens = {about, open(home, 1, PrefActivity.class),
                open(home, 2, WallpaperActivity.class)};
        for (AppCompatActivity screen : screens) {
            // clickMenuItem returns true only if the screen handled the up item, and each screen
            // names Home as its parent.
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            assertEquals(Home.class.getName(),
                    screen.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
