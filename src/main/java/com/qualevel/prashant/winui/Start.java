/*
 * Drives the searchable all-apps panel. It fills a ListView with every entry Apps.getAll returns,
 * filters the list as the search text changes, and launches the tapped app. A long press offers
 * app info, sending the app to the tiles through Apps.addShortcut, or uninstalling it. Launching,
 * app info and uninstall all hide the panel view. The card starts white because themeDark is false
 * at construction, and setThemeDark switches it later.
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Start {

    Context context;
    View view;
    CardView cardView;
    SearchView searchView;
    ListView listView;
    List<ListData> arrayList;
    MyAdapter adapter;
    Apps apps;
    /**
     * Read only in the constructor, where it is always false; later theme changes go through
     * setThemeDark.
     */
    boolean themeDark = false;

    public Start(final Context context, final View view) {
        this.context = context;
        this.view = view;
        cardView = view.findViewById(R.id.card2);
        searchView = view.findViewById(R.id.serachView);
        listView = view.findViewById(R.id.app_list);
        arrayList = new ArrayList<>();
        adapter = new MyAdapter(context, arrayList);
        listView.setAdapter(adapter);
        apps = new Apps(context);

        if (themeDark) {
            darkTheme();
        } else {
            lightTheme();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
                String pkg = adapter.getItem(i).pkg;

                try {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
                    context.startActivity(launchIntent);

                } catch (Exception e) {
                    Toast.makeText(context, "App not found.", Toast.LENGTH_SHORT).show();
                }
                // The panel is hidden and the search cleared whether or not the launch succeeded.
                // Clearing the query also passes an empty string to the text-change listener and
                // its filter.
                view.setVisibility(View.GONE);
                searchView.setQuery("", false);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                String pkg = adapter.getItem(i).pkg;
                showPopupMenu(view, i, pkg);
                return true;
            }
        });


        fillListView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs the adapter's Filter on each keystroke; Filter.filter does its work
                // asynchronously.
                adapter.getFilter().filter(newText);
                return true;
            }
        });

    }


    /**
     * Rebuilds the list from scratch: clears the adapter, creates a fresh Apps and adds one
     * ListData per ResolveInfo, holding its icon, label and activity package name.
     * notifyDataSetChanged runs after each add, so the list redraws once per app. An empty result
     * leaves the list empty.
     */
    public void fillListView() {
        adapter.clear();
        apps = new Apps(context);
        List<ResolveInfo> list = apps.getAll();
        for (ResolveInfo info : list) {
            Drawable d = info.loadIcon(context.getPackageManager());
            String title = info.loadLabel(context.getPackageManager()).toString();
            String pkg = info.activityInfo.packageName;
            ListData data = new ListData(d, title, pkg);
            adapter.add(data);
            adapter.notifyDataSetChanged();
        }
    }


    public void setThemeDark(boolean set) {
        if (set)
            darkTheme();
        else
            lightTheme();
    }

    private void darkTheme() {
        cardView.setCardBackgroundColor(Color.BLACK);
    }

    private void lightTheme() {
        cardView.setCardBackgroundColor(Color.WHITE);
    }

    /**
     * Long-press menu from popup1, using the same icon-forcing reflection as the tile menu, with
     * failures only logged. The menu items act on the captured pkg.
     */
    public void showPopupMenu(View v, final int pos, final String pkg) {
        final PopupMenu popUp = new PopupMenu(context, v);

        // Force the popup menu to show item icons
        Field[] fields = popUp.getClass().getDeclaredFields();

        try {
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popUp);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popUp.getMenuInflater().inflate(R.menu.popup1, popUp.getMenu());
        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.item_info:
                        appInfo(pkg);
                        break;
                    case R.id.item_send_to:
                        addShortcut(pkg);
                        break;
                    case R.id.item_uninstall:
                        uninstall(pkg);
                        break;
                }

                // Returning false after dispatching reports the click to PopupMenu as unhandled.
                return false;
            }
        });
        popUp.show();
    }


    /**
     * Hides the panel, then asks the system to uninstall through ACTION_DELETE with a "package:"
     * URI. Any failure to start that activity is silently ignored.
     */
    private void uninstall(String p) {
        view.setVisibility(View.GONE);
        try {
            Intent uninstall = new Intent(Intent.ACTION_DELETE);
            uninstall.setData(Uri.parse("package:" + p));
            context.startActivity(uninstall);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the panel, then opens the system app-details screen for the package. Any failure to
     * start it is silently ignored.
     */
    private void appInfo(String p) {
        view.setVisibility(View.GONE);
        try {
            Intent infoIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            infoIntent.setData(Uri.parse("package:" + p));
            context.startActivity(infoIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Adds the package through Apps, then starts InvisibleActivity with the same flags used for
     * tile removal. Unlike the other menu actions, it leaves the panel visible.
     */
    private void addShortcut(String pkg) {
        apps.addShortcut(pkg);


        Intent intent=new Intent(context,InvisibleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);

    }
}
