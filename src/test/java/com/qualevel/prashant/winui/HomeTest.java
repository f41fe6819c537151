/*
 * Robolectric tests that drive the Home launcher activity and its helpers Apps, AppPref,
 * RecyclerAdapter and MyTask against a shadow package manager. The static helpers register fake
 * launchable apps, build Home, and idle the main looper so posted work finishes before asserting.
 * Other helpers click entries of the latest popup menu and read back started intents and row
 * titles. Several tests change preferences and then pause and resume Home, because resuming is
 * where Home reapplies wallpaper, tile size and pinned tiles.
 */
package com.qualevel.prashant.winui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers an activity named pkg + ".Main" (for example "com.example.mail.Main") with a
     * MAIN/LAUNCHER filter, so a launcher query for apps returns it with the given label.
     */
    static void install(String pkg, String label) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        // nonLocalizedLabel is what the package manager returns as the label, so it drives the
        // sort order and search matches that Home shows.
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    static ActivityController<Home> home() {
        // setup() runs create, start and resume; the idle then runs anything posted to the main
        // looper during startup, so lists are filled before the test reads them.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Clicks the item at index in the popup menu that the code showed last. */
    static void clickPopupItem(int index) {
        // Relies on the popup's content view being a ListView; performItemClick with id equal to
        // index fires the menu's item listener, and the idle lets any posted start or dismiss run.
        ListView menu = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started() {
        // Each call removes the oldest recorded start, so consecutive calls return consecutive
        // launches, or null once none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    static List<String> titles(List<ListData> items) {
        List<String> titles = new ArrayList<>();
        for (ListData item : items) {
            titles.add(item.title);
        }
        return titles;
    }

    /** Titles of the rows that the start panel shows now, after any search. */
    static List<String> listed(Home home) {
        return titles(home.start.adapter.beanList);
    }

    static RecyclerAdapter.ViewHolder tile(Home home, int position) {
        // The cast is needed because the RecyclerView returns a generic holder; the result is null
        // if that position is not laid out.
        return (RecyclerAdapter.ViewHolder) home.recycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void homeStartsAndListsInstalledAppsSortedByLabel() {
        // Labels mix upper and lower case so the assertion below shows the sort compares
        // case-sensitively.
        install("com.example.zoo", "Zoo");
        install("com.example.apple", "apple");
        install("com.example.mail", "Mail");
        Home home = home().get();
        // The launcher itself is launchable too; upper case sorts before lower case.
        assertEquals(Arrays.asList("Mail", "Win UI", "Zoo", "apple"), listed(home));
    }

    @Test
    public void homeScreenShowsWallpaperBatteryAndInfoBarBySize() {
        AppPref pref = new AppPref(app());
        pref.setCurrentWallpaper(R.drawable.bg1);
        pref.setTileType("small");
        // A sticky broadcast with level 42 reaches any receiver registered for
        // ACTION_BATTERY_CHANGED, so Home reads "42%" right after setup.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        ActivityController<Home> controller = home();
        Home home = controller.get();
        // getCreatedFromResId returns the resource the background drawable was inflated from,
        // confirming the stored wallpaper.
        assertEquals(R.drawable.bg1, shadowOf(home.getWindow().getDecorView().getBackground())
                .getCreatedFromResId());
        assertEquals("42%", home.battery.getText().toString());
        assertEquals(View.VISIBLE, home.infoBar.getVisibility());

        pref.setTileType("classic");
        // Pausing then resuming makes Home reread the tile type, and "classic" hides the info bar
        // that "small" showed.
        controller.pause().resume();
        assertEquals(View.GONE, home.infoBar.getVisibility());
    }

    @Test
    public void startButtonTogglesPanelAndBackHidesItAndClearsSearch() {
        Home home = home().get();
        home.btnStart.performClick();
        assertEquals(View.VISIBLE, home.startView.getVisibility());
        home.btnStart.performClick();
        assertEquals(View.GONE, home.startView.getVisibility());

        home.btnStart.performClick();
        // Passing false only sets the text without submitting; back must still close the panel and
        // empty the query.
        home.searchView.setQuery("ma", false);
        home.onBackPressed();
        assertEquals(View.GONE, home.startView.getVisibility());
        assertEquals("", home.searchView.getQuery().toString());
    }

    /** The filter runs on its own thread and publishes on the main looper. */
    static void search(Home home, String query, int expectedCount) throws InterruptedException {
        home.searchView.setQuery(query, false);
        for (int i = 0; i < 200 && home.start.adapter.getCount() != expectedCount; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchFiltersIgnoringCaseAnywhereInTitleOverTheWholeList() throws Exception {
        install("com.example.mail", "Mail");
        install("com.example.gmail", "Gmail");
        install("com.example.camera", "Camera");
        Home home = home().get();
        home.btnStart.performClick();

        // "AIL" matches "Gmail" and "Mail" ignoring case, giving 2 rows; "cam" then leaves only
        // "Camera".
        search(home, "AIL", 2);
        assertEquals(Arrays.asList("Gmail", "Mail"), listed(home));
        search(home, "cam", 1);
        assertEquals(Arrays.asList("Camera"), listed(home));
        // The empty query brings back all four rows, including the launcher's own "Win UI", so
        // each search filters the full list rather than the previous result.
        search(home, "", 4);
        assertEquals(Arrays.asList("Camera", "Gmail", "Mail", "Win UI"), listed(home));
    }

    @Test
    public void tappingAnAppLaunchesItOrToastsAndClosesThePanel() {
        install("com.example.mail", "Mail");
        Home home = home().get();
        ListView list = home.findViewById(R.id.app_list);

        home.btnStart.performClick();
        // Row 0 is "Mail" because it sorts before "Win UI".
        list.performItemClick(null, 0, 0);
        assertEquals("com.example.mail", started().getPackage());
        assertEquals(View.GONE, home.startView.getVisibility());

        // After the package is removed the same row click must show a toast instead of launching,
        // and still close the panel.
        shadowOf(app().getPackageManager()).removePackage("com.example.mail");
        home.btnStart.performClick();
        list.performItemClick(null, 0, 0);
        assertEquals("App not found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.startView.getVisibility());
    }

    @Test
    public void startListMenuShowsInfoUninstallsAndPinsATile() {
        install("com.example.mail", "Mail");
        ActivityController<Home> controller = home();
        Home home = controller.get();
        home.btnStart.performClick();
        // Extra idle so the panel's list attaches its row views; getChildAt returns only attached
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = home.findViewById(R.id.app_list);

        list.getChildAt(0).performLongClick();
        // Menu index 0 opens the system app details page for the row's package.
        clickPopupItem(0);
        Intent info = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.mail", info.getDataString());
        assertEquals(View.GONE, home.startView.getVisibility());

        list.getChildAt(0).performLongClick();
        // Index 2 uninstalls via ACTION_DELETE with the same package URI.
        clickPopupItem(2);
        Intent uninstall = started();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.mail", uninstall.getDataString());

        list.getChildAt(0).performLongClick();
        // Index 1 pins the app: it toasts and starts InvisibleActivity, and the tile only appears
        // once resume reloads the pins.
        clickPopupItem(1);
        assertEquals("Shortcut added successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(InvisibleActivity.class.getName(), started().getComponent().getClassName());
        controller.pause().resume();
        assertEquals(Arrays.asList("Mail"), titles(home.arrayList));
    }

    @Test
    public void tilesAreSortedLaunchOnTapAndPinsOfRemovedAppsDrop() {
        install("com.example.zoo", "Zoo");
        install("com.example.camera", "Camera");
        Apps apps = new Apps(app());
        apps.addShortcut("com.example.zoo");
        apps.addShortcut("com.example.camera");
        // "com.example.gone" is never installed, so it checks what loading does with a pin whose
        // package is missing.
        apps.addShortcut("com.example.gone");
        Home home = home().get();

        assertEquals(Arrays.asList("Camera", "Zoo"), titles(home.arrayList));
        // Only 2 pins remain in preferences, so loading the tiles drops the missing package from
        // the stored set as well as from the list.
        assertEquals(2, new Apps(app()).getSp().getStringSet(Apps.KEY_SHORTCUT, null).size());
        tile(home, 0).linear.performClick();
        assertEquals("com.example.camera", started().getPackage());

        // Once Camera is removed, tile 0 still shows it, but tapping it now only toasts.
        shadowOf(app().getPackageManager()).removePackage("com.example.camera");
        tile(home, 0).linear.performClick();
        assertEquals("App not found.", ShadowToast.getTextOfLatestToast());
    }

    /** Binds one tile under the given settings and returns its card colour and text colour. */
    static String bindTile(boolean dark, boolean colorize, String size) {
        // Writes the three settings first because the adapter reads them while binding; binding a
        // holder directly avoids needing Home.
        AppPref pref = new AppPref(app());
        pref.setThemeDark(dark);
        pref.setColorize(colorize);
        pref.setTileType(size);
        ArrayList<ListData> items = new ArrayList<>();
        items.add(new ListData(null, "Mail", "com.example.mail"));
        RecyclerAdapter adapter = new RecyclerAdapter(app(), items);
        RecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app()), 0);
        adapter.onBindViewHolder(holder, 0);
        // Both colours are joined into one string so each case is checked in a single assertion.
        return Arrays.toString(new int[]{holder.cardView.getCardBackgroundColor().getDefaultColor(),
                holder.textView.getCurrentTextColor()});
    }

    @Test
    public void tileColoursFollowThemeAndColourSettings() {
        Context context = app();
        int winBlue = context.getResources().getColor(R.color.winBlue);
        String coloured = Arrays.toString(new int[]{
                context.getResources().getIntArray(R.array.tilesColor)[0], Color.WHITE});
        // With colourising on, small and large tiles use the first tilesColor entry with white
        // text whatever the theme.
        assertEquals(coloured, bindTile(true, true, "small"));
        assertEquals(coloured, bindTile(false, true, "large"));
        // With colourising off, the card is black in the dark theme and white in the light one,
        // and the text is winBlue.
        assertEquals(Arrays.toString(new int[]{Color.BLACK, winBlue}), bindTile(true, false, "medium"));
        assertEquals(Arrays.toString(new int[]{Color.WHITE, winBlue}), bindTile(false, false, "small"));
        // Classic tiles get a transparent card with white text even when colourising is on.
        assertEquals(Arrays.toString(new int[]{Color.TRANSPARENT, Color.WHITE}),
                bindTile(true, true, "classic"));
    }

    @Test
    public void removingATileDropsItOnResume() {
        install("com.example.mail", "Mail");
        new Apps(app()).addShortcut("com.example.mail");
        ActivityController<Home> controller = home();
        Home home = controller.get();

        tile(home, 0).linear.performLongClick();
        // Index 0 of a tile's long-press menu removes the pin; like pinning, it starts
        // InvisibleActivity and takes effect only on resume.
        clickPopupItem(0);
        assertEquals("Shortcut Removed", ShadowToast.getTextOfLatestToast());
        assertEquals(InvisibleActivity.class.getName(), started().getComponent().getClassName());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.recycler.getAdapter().getItemCount());
    }

    @Test
    public void taskbarMenuOpensSettingsAppearanceBackgroundAndAbout() {
        Home home = home().get();
        // Taskbar menu entries in order; index 0 is compared by action because it is an implicit
        // intent with no component.
        String[] expected = {Settings.ACTION_SETTINGS, PrefActivity.class.getName(),
                WallpaperActivity.class.getName(), About.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            home.findViewById(R.id.img_ass).performClick();
            clickPopupItem(i);
            Intent intent = started();
            assertEquals(expected[i], i == 0 ? intent.getAction()
                    : intent.getComponent().getClassName());
        }
    }

    @Test
    public void myTaskFillsTheCallersListFromSavedShortcuts() throws Exception {
        install("com.example.mail", "Mail");
        new Apps(app()).addShortcut("com.example.mail");
        ArrayList<ListData> list = new ArrayList<>();
        // The pre-filled stale row shows that MyTask replaces the caller's list contents rather
        // than appending.
        list.add(new ListData(null, "stale", "com.example.stale"));
        // execute().get() blocks until the task finishes, so the list is final when asserted; the
        // third argument is passed as null.
        new MyTask(app(), list, null).execute().get();
        assertEquals(Arrays.asList("Mail"), titles(list));
    }

    @Test
    public void appsFallsBackToFirstAppAndKeepsOtherPinsOnPinAndUnpin() {
        install("com.example.mail", "Mail");
        install("com.example.camera", "Camera");
        Apps apps = new Apps(app());
        // An unknown package yields Camera's resolve info, the first app found, instead of null.
        assertEquals("com.example.camera",
                apps.getDetail("com.example.none").activityInfo.packageName);

        apps.addShortcut("com.example.mail");
        apps.addShortcut("com.example.camera");
        apps.removeShortcut("com.example.mail");
        // A new Apps instance rereads the stored set, proving removal of one pin keeps the others
        // saved.
        assertEquals(Arrays.asList("com.example.camera"),
                new ArrayList<>(new Apps(app()).getAllShortcuts()));
    }
}
