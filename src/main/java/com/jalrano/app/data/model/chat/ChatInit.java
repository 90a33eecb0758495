package com.jalrano.app.data.model.chat;

import android.arch.persistence.room.Relation;

import com.jalrano.app.data.local.entity.ActiveChat;
import com.jalrano.app.data.local.entity.Message;

import java.util.List;

/**
 * A chat with its messages: the server's "init" snapshot, and what fetchChatInit reads back.
 */
public class ChatInit extends ActiveChat {

    @Relation(parentColumn = "id", entityColumn = "active_chat_id")
    private List<Message> list;

    public List<Message> getList() {
        return list;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    public String getKey() {
        return getChat() != null ? getChat().getKey() : null;
    }

    public ActiveChat getActiveChat() {
        return this;
    }
}
