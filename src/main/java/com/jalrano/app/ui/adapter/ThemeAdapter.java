/*
 * Supplies spinner rows for a list of Theme items, showing each theme's name on a background of
 * that theme's color. The closed spinner and its drop-down list share one row builder, so both
 * always look the same.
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
import com.jalrano.app.data.model.chat.Theme;

import java.util.List;

public class ThemeAdapter extends ArrayAdapter<Theme> {

    /**
     * The layout and text view ids go to ArrayAdapter, but the rows built here always use
     * spinner_item instead.
     */
    public ThemeAdapter(Activity spinnerContext, int resource, int textViewResourceId, List<Theme> objects) {
        super(spinnerContext, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return themeview(convertView, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return themeview(convertView, position);
    }

    /**
     * Holds the row's name TextView and is stored with setTag, so recycled rows can skip
     * findViewById.
     */
    private class ViewHolder {
        TextView name;
    }

    private View themeview(View convertView, int position) {
        Theme theme = getItem(position);

        ViewHolder viewHolder;

        View rowView = convertView;

        // A null convertView means there is no row to recycle, so a new row is inflated and
        // tagged. Otherwise the holder already stored in the row's tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.spinner_item, null, false);
            viewHolder.name = rowView.findViewById(R.id.themeName);

            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(theme.getName());
        // theme.getColor() is treated as a color resource id and resolved through the context
        // resources, not used as a raw color value.
        viewHolder.name.setBackgroundColor(getContext().getResources().getColor(theme.getColor()));

        return rowView;
    }
}
