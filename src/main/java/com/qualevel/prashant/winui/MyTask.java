/*
 * Rebuilds a list of shortcut entries off the UI thread. It clears arrayList, loads the pruned
 * shortcut set from a fresh Apps, and appends one ListData per package with a 500 ms pause after
 * each, so four shortcuts take about two seconds; it returns null.
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Set;

public class MyTask extends AsyncTask {
    ArrayList<ListData> arrayList;
    Context context;
    RecyclerAdapter adapter;
    Apps apps;

    public MyTask(Context context, ArrayList<ListData> arrayList, RecyclerAdapter adapter) {
        this.adapter = adapter;
        this.context = context;
        this.arrayList = arrayList;
        apps = new Apps(context);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        arrayList.clear();
        apps = new Apps(context);
        Set<String> set = apps.getAllShortcuts();
        for (String id : set) {
            ResolveInfo r = apps.getDetail(id);
            Drawable icon = r.loadIcon(context.getPackageManager());
            String title = r.loadLabel(context.getPackageManager()).toString();
            String pkg = r.activityInfo.packageName;
            ListData data = new ListData(icon, title, pkg);
            arrayList.add(data);
            try {
                // An interrupt only prints the stack trace; the loop goes on with the next
                // shortcut.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
