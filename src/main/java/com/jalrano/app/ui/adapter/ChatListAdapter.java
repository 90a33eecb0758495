/*
 * RecyclerView adapter for the chat list. The owner pushes a new list through setData, each bound
 * row shows one item's fields, and a tap reports that item's key to the OnChatClickListener given
 * at construction.
 */
package com.jalrano.app.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrano.app.R;
import com.jalrano.app.data.model.chat.ActiveChatListItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the chat list: icon letter, title, last sender, last message and its time. A tap hands
 * the chat key to the listener.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> {

    public interface OnChatClickListener {
        void onChatClick(String chatKey);
    }

    /**
     * Fixed at construction and called on every row tap, so it must not be null.
     */
    private final OnChatClickListener listener;
    /**
     * Starts empty so getItemCount works before the first setData.
     */
    private List<ActiveChatListItemModel> data = new ArrayList<>();

    public ChatListAdapter(OnChatClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list by reference and redraws everything; a null list would make getItemCount
     * fail.
     */
    public void setData(List<ActiveChatListItemModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ActiveChatListItemModel item = data.get(position);
        // Each setText overwrites what a recycled row showed for an earlier item.
        holder.iconLetter.setText(item.getIconLetter());
        holder.title.setText(item.getDecodedTitle());
        holder.lastSender.setText(item.getDecodedWhoWroteLast());
        holder.lastMessage.setText(item.getDecodedLastMessage());
        holder.time.setText(item.getTimeInString());
        // A new listener is set on every bind, capturing this item, so a reused row reports the
        // chat it shows now and not one bound earlier.
        holder.itemView.setOnClickListener(v -> listener.onChatClick(item.getKey()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views so each bind skips the findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView iconLetter;
        final TextView title;
        final TextView lastSender;
        final TextView lastMessage;
        final TextView time;

        ViewHolder(View view) {
            super(view);
            iconLetter = view.findViewById(R.id.iconLetter);
            title = view.findViewById(R.id.chatTitle);
            lastSender = view.findViewById(R.id.lastSender);
            lastMessage = view.findViewById(R.id.lastMessage);
            time = view.findViewById(R.id.time);
        }
    }
}
