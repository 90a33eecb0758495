/*
 * Supplies spinner rows for a list of TimePeriod items, using each item's period string as its
 * label. The closed spinner and its drop-down share one row builder, which inflates spinner_item
 * and caches its text view in a holder.
 */
package com.jalrano.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrano.app.R;
import com.jalrano.app.data.model.bb.TimePeriod;

import java.util.List;

public class TimeAdapter extends ArrayAdapter<TimePeriod> {

    /**
     * The resource and text view ids go to ArrayAdapter only; rows are built from spinner_item
     * regardless.
     */
    public TimeAdapter(Activity spinnerContext, int resource, int textViewResourceId, List<TimePeriod> objects) {
        super(spinnerContext, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return timeView(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return timeView(convertView, position);
    }

    private class ViewHolder {
        TextView name;
    }

    private View timeView(View convertView, int position) {
        TimePeriod item = getItem(position);

        TimeAdapter.ViewHolder viewHolder;

        View rowView = convertView;

        // Recycled rows reuse the holder kept in their tag, and new rows are inflated and tagged.
        // The label is the view with id themeName, the same layout and id the theme spinner uses.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.spinner_item, null, false);
            viewHolder.name = rowView.findViewById(R.id.themeName);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (TimeAdapter.ViewHolder) convertView.getTag();
        }
        // Only the text is set, so rows keep the background from the layout.
        viewHolder.name.setText(item.getPeriodStr());

        return rowView;
    }
}
