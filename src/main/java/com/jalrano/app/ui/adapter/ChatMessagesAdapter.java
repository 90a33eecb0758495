/*
 * RecyclerView adapter for one chat's messages. The list it is given is kept and grown by
 * addNewMessage or emptied by clear, with only the affected rows redrawn where possible. Each row
 * decodes the sender and text, formats the time, and aligns the row right when the decoded sender
 * equals the user's nick.
 */
package com.jalrano.app.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrano.app.R;
import com.jalrano.app.data.local.entity.Message;
import com.jalrano.app.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of one chat with sender, text and time; the user's own messages sit on the right.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<ChatMessagesAdapter.ViewHolder> {

    /**
     * The caller's list itself when one is given, so additions and clear also change that list.
     */
    private final List<Message> messages;
    /**
     * Compared with the decoded sender, so it must be the plain nick, not its Base64 form.
     */
    private final String nick;
    private final LayoutInflater inflater;

    public ChatMessagesAdapter(List<Message> messages, String nick, Context context) {
        this.messages = messages != null ? messages : new ArrayList<>();
        this.nick = nick;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends at the end and animates only the new last row instead of redrawing all rows.
     */
    public void addNewMessage(Message message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    public void clear() {
        messages.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.chat_message_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Message message = messages.get(position);
        String from = message.getDecodedFrom();
        holder.from.setText(from);
        holder.msg.setText(message.getDecodedMsg());
        // time holds seconds, possibly fractional: 1.5 becomes 1500 milliseconds, and the cast
        // drops any fraction below a millisecond.
        holder.time.setText(TimeUtils.getTimeFromMiliSeconds((long) (message.getTime() * 1000.0)));
        ((LinearLayout) holder.itemView).setGravity(from != null && from.equals(nick) ? Gravity.END : Gravity.START);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Holds the row's views so each bind skips the findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView from;
        final TextView msg;
        final TextView time;

        ViewHolder(View view) {
            super(view);
            from = view.findViewById(R.id.messageFrom);
            msg = view.findViewById(R.id.messageText);
            time = view.findViewById(R.id.messageTime);
        }
    }
}
