/*
 * Lists every launcher activity on the device, sorted by label, and keeps a set of their package
 * names. The same object manages a set of shortcut package names in the "apps101" preference file.
 * The constructor queries at once, and refresh() queries again, which can shift the indices used
 * by the position getters. getAllShortcuts drops any stored package that is no longer among the
 * launcher activities before returning. Every shortcut write clears the whole preference file
 * first, so after a write the file holds only the "shortcut" key.
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Apps {
    Context context;
    PackageManager packageManager;
    Intent intent;
    List<ResolveInfo> list;
    SharedPreferences sp;
    public static final String KEY_SP = "apps101";
    public static final String KEY_SHORTCUT = "shortcut";
    /**
     * Package names from the last query, used to drop shortcuts whose package is no longer listed.
     */
    Set<String> allSet;

    public Apps(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(KEY_SP, Context.MODE_PRIVATE);
        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager = context.getPackageManager();
        fetchApps();
    }

    private void fetchApps() {
        // Matches activities that declare ACTION_MAIN with CATEGORY_LAUNCHER, the entries an app
        // drawer shows.
        list = packageManager.queryIntentActivities(intent, 0);
        allSet = new HashSet<>();
        allSet.clear();
        // Sorts by displayed label with String.compareTo, which is case-sensitive: "Zoom" sorts
        // before "camera" because uppercase letters come first.
        Collections.sort(list, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                return lhs.loadLabel(packageManager).toString()
                        .compareTo(rhs.loadLabel(packageManager).toString());
            }
        });
        for (ResolveInfo r : list) {
            String pkg = r.activityInfo.packageName;
            // A package with several launcher activities appears once in allSet but several times
            // in list.
            allSet.add(pkg);
        }
    }

    public List<ResolveInfo> getAll() {
        return list;
    }

    public ResolveInfo getDetail(String pkg) {
        ResolveInfo info = null;
        // The loop has no break, so when a package has several launcher activities, the one sorted
        // last is returned.
        for (ResolveInfo r : list) {
            if (r.activityInfo.packageName.equals(pkg)) {
                info = r;
            }
        }
        // An unknown package falls back to the first app in label order; with an empty list,
        // get(0) throws IndexOutOfBoundsException.
        if (info == null) {
            info = list.get(0);
        }
        return info;
    }

    public ResolveInfo getAtAppPosition(int position) {
        return list.get(position);
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public int getCount() {
        return list.size();
    }

    public Drawable getIconAtPosition(int position) {
        return list.get(position).loadIcon(packageManager);
    }

    public String getLabelAtPosition(int position) {
        return list.get(position).loadLabel(packageManager).toString();
    }

    public String getPkgAtPosition(int position) {
        return list.get(position).activityInfo.packageName;
    }

    public void refresh() {
        fetchApps();
    }

    /**
     * Because shortcuts form a set, adding a package that is already stored leaves it unchanged,
     * but the toast still shows.
     */
    public void addShortcut(String pkg) {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        Set<String> set = sp.getStringSet(KEY_SHORTCUT, new HashSet<String>());
        set.add(pkg);
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
        Toast.makeText(context, "Shortcut added successfully.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Prunes through filterShortcuts, then reads, prunes and writes again, so the returned set
     * only holds packages found by the last query.
     */
    public Set<String> getAllShortcuts() {
        filterShortcuts();
        Set<String> set = sp.getStringSet(KEY_SHORTCUT, new HashSet<String>());
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        set.retainAll(allSet);
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
        return set;
    }

    public void filterShortcuts() {
        Set<String> set = sp.getStringSet(KEY_SHORTCUT, new HashSet<String>());
        // Example: stored {a, b} with only a still listed becomes {a}, and that set is written
        // back.
        set.retainAll(allSet);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
    }

    public void removeShortcut(String pkg) {
        Set<String> set = sp.getStringSet(KEY_SHORTCUT, new HashSet<String>());
        // Removing a package that is not stored still rewrites the set and shows the toast.
        set.remove(pkg);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putStringSet(KEY_SHORTCUT, set);
        editor.commit();
        Toast.makeText(context, "Shortcut Removed", Toast.LENGTH_SHORT).show();
    }

}
