/*
 * Displays ListData rows as an icon and a title in a list, and can narrow them with a
 * case-insensitive title search. beanList holds the rows currently shown, and mStringFilterList
 * holds the full set; both start as the caller's list. getCount, getItem and getView read beanList
 * instead of ArrayAdapter's own storage, so swapping beanList in publishResults changes what is
 * shown. Filtering never changes mStringFilterList, so each search runs against the full set.
 */
package com.qualevel.prashant.winui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends ArrayAdapter<ListData> {
    ValueFilter valueFilter;
    /**
     * Both names refer to the caller's list until the first filter result replaces beanList.
     */
    List<ListData> beanList, mStringFilterList;

    public MyAdapter(Context context, List<ListData> beans) {
        super(context, 0, beans);
        this.beanList = beans;
        this.mStringFilterList = beanList;
    }

    public int getCount() {
        return beanList.size();
    }

    public ListData getItem(int position) {
        return beanList.get(position);
    }

    /**
     * Ids are positions, so they change whenever a filter changes the rows shown.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final ListData bean = getItem(position);
        ViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_layout, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.img001);
            holder.lbl = convertView.findViewById(R.id.txt001);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageDrawable(bean.icon);
        holder.lbl.setText(bean.title);
        // The package is kept on the holder but is not read anywhere in this adapter.
        holder.pkg = bean.pkg;
        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView lbl;
        private String pkg;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and reused after that.
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matching is a case-insensitive substring test, so "cam" matches "Camera".
            // toUpperCase uses the default locale.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<ListData> filterList = new ArrayList<ListData>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).title.toUpperCase()).contains(constraint.toString().toUpperCase())) {

                        // Each match is a new ListData that shares the original's icon, title and
                        // package references.
                        ListData bean = new ListData(mStringFilterList.get(i).getIcon(),
                                mStringFilterList.get(i).getTitle(),
                                mStringFilterList.get(i).getPkg());

                        filterList.add(bean);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {

                // A null or empty query restores the full list itself, not a copy.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results replace the shown rows, and notifyDataSetChanged makes the list redraw
            // from the new beanList.
            beanList = (ArrayList<ListData>) results.values;
            notifyDataSetChanged();
        }
    }

}
