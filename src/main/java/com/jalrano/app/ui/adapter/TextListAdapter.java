/*
 * Shared base for lists whose rows are one line of text. A subclass fills data and implements
 * getText, and may override onItemClick to react to taps. The base inflates the rows, binds each
 * item's text and forwards each tap with the row's current adapter position.
 */
package com.jalrano.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrano.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the one-line lists (users, files, posts): each row is the spinner_item text view, as in
 * TimeAdapter.
 */
public abstract class TextListAdapter<T> extends RecyclerView.Adapter<TextListAdapter.ViewHolder> {

    /**
     * Protected so subclasses can replace the whole list; it starts empty so getItemCount works
     * before any data arrives.
     */
    protected List<T> data = new ArrayList<>();

    protected abstract String getText(T item);

    /**
     * Does nothing by default, so lists that need no taps can skip it.
     */
    protected void onItemClick(int position) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(getText(data.get(position)));
        // The position is read when the tap happens, not at bind time, so a row that has moved
        // since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View view) {
            super(view);
            // The spinner_item layout's text view has the id themeName, which is the view every
            // list row uses.
            text = view.findViewById(R.id.themeName);
        }
    }
}
