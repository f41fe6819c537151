/*
 * Acts as a desktop-style home screen with a horizontal grid of shortcut tiles, a taskbar whose
 * start button shows or hides a start panel, and a battery level readout. onCreate builds Display,
 * AppPref and Apps before looking up any views, because the layout, theme, info bar and wallpaper
 * steps read the static fields that AppPref loads. onResume runs the same refresh steps again, so
 * settings changed elsewhere take effect when the activity returns. Because onResume also follows
 * onCreate, the tiles are built twice at launch.
 */
package com.qualevel.prashant.winui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextClock;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Set;

public class Home extends AppCompatActivity {
    RecyclerView recycler;
    TextClock time, date;
    TextView battery;
    ArrayList<ListData> arrayList;
    RecyclerAdapter adapter;
    View startView, taskbarView;
    Taskbar taskbar;
    Start start;
    AppPref pref;
    Display display;
    ImageView btnStart;
    Apps apps;
    LinearLayout infoBar;
    SearchView searchView;
    private BroadcastReceiver batteryReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The raw "level" extra is shown with a percent sign and is not divided by the battery
            // scale; a missing extra shows 0%.
            int level = intent.getIntExtra("level", 0);
            battery.setText(level + "%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        display = new Display(this, getWindowManager());
        // AppPref must be constructed before init(), because setWallpaper inside init reads
        // AppPref.currentWallpaper.
        pref = new AppPref(this);
        apps = new Apps(this);
        init();
        infobarSetting();
        setRecycleLayout();
        setThemeSetting();
        setDimensions();
        fillRecycler();

    }

    private void init() {
        infoBar = findViewById(R.id.info_bar);
        time = findViewById(R.id.textClock);
        date = findViewById(R.id.textClock2);
        battery = findViewById(R.id.txt_battery);
        date.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Exo-SemiBold.ttf"));
        time.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/monster-thin.ttf"));
        battery.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/monster-thin.ttf"));
        recycler = findViewById(R.id.recycler);
        arrayList = new ArrayList<>();
        // The adapter holds this same list, and fillRecycler clears and refills it in place.
        adapter = new RecyclerAdapter(this, arrayList);
        recycler.setAdapter(adapter);
        taskbarView = findViewById(R.id.taskbar_view);
        taskbar = new Taskbar(this, taskbarView);
        startView = findViewById(R.id.start_view);
        start = new Start(this, startView);
        searchView = startView.findViewById(R.id.serachView);
        btnStart = taskbarView.findViewById(R.id.img_start);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleStart();
            }
        });
        setWallpaper();
        // Registered with the activity context and unregistered in onDestroy.
        registerReceiver(batteryReciever, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }


    /**
     * Rebuilds the tiles by creating a new adapter over the same list, clearing the list and
     * adding one entry for each shortcut id that Apps returns. The refresh steps call it on the
     * main thread, where runOnUiThread runs the action at once, so the list is full before the
     * sort runs.
     */
    private void fillRecycler() {
        adapter = new RecyclerAdapter(this, arrayList);
        recycler.setAdapter(adapter);
        arrayList.clear();
        apps = new Apps(this);
        final Set<String> set = apps.getAllShortcuts();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String id : set) {
                    ResolveInfo r = apps.getDetail(id);
                    Drawable icon = r.loadIcon(getPackageManager());
                    String title = r.loadLabel(getPackageManager()).toString();
                    String pkg = r.activityInfo.packageName;
                    ListData data = new ListData(icon, title, pkg);
                    arrayList.add(data);
                    // Listeners are notified after each tile is added, not once at the end.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        Collections.sort(arrayList, new Comparator<ListData>() {
            @Override
            public int compare(ListData lhs, ListData rhs) {
                // String.compareTo is case-sensitive, so "Zoom" sorts before "apple".
                return lhs.title.compareTo(rhs.title);
            }
        });


    }

    private void setWallpaper() {
        try {
            // Any exception, such as one from a stored id that is no longer a valid drawable, is
            // swallowed, and the current background stays.
            getWindow().setBackgroundDrawableResource(AppPref.currentWallpaper);
        } catch (Exception e) {

        }
    }

    public RecyclerView.LayoutManager getLayout() {
        // With a horizontal orientation, spanCount sets the number of rows. The stored oriantation
        // setting is not used here.
        GridLayoutManager manager = new GridLayoutManager(this, AppPref.spanCount);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return manager;
    }

    public void setRecycleLayout() {
        recycler.setLayoutManager(getLayout());
    }

    private void remove() {
        fillRecycler();
    }

    private void setThemeSetting() {
        taskbar.setThemeDark(AppPref.themeDark);
        start.setThemeDark(AppPref.themeDark);
    }

    private void setDimensions() {
        startView.requestLayout();
        // The integer division runs first: for w=1080, 1080/4=270 and 270*3=810, so the panel
        // takes three quarters of each dimension.
        startView.getLayoutParams().width = Math.round(display.getW() / 4 * 3);
        startView.getLayoutParams().height = Math.round(display.getH() / 4 * 3);
    }

    private void toggleStart() {
        // Only GONE counts as hidden, so an INVISIBLE panel is also hidden by a click.
        if (startView.getVisibility() == View.GONE) {
            showStart();

        } else {
            hideStart();
        }
    }

    public void showStart() {
        startView.setVisibility(View.VISIBLE);
    }

    public void hideStart() {
        startView.setVisibility(View.GONE);
        // The search text is cleared without submitting it, so the panel opens empty next time.
        searchView.setQuery("", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        start.fillListView();
        fillRecycler();
        setRecycleLayout();
        setThemeSetting();
        infobarSetting();
        setWallpaper();
    }

    @Override
    protected void onDestroy() {
        // This removes the receiver registered in init and keeps registration and removal paired
        // over the activity's life.
        unregisterReceiver(batteryReciever);
        super.onDestroy();
    }

    private void infobarSetting() {
        // The info bar shows for every tile type except "classic".
        if (AppPref.tileSize.equals("classic")) {
            infoBar.setVisibility(View.GONE);
        } else {
            infoBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the activity: it closes the start panel and scrolls the grid to
        // position 1, the second tile.
        hideStart();
        recycler.scrollToPosition(1);
    }
}
