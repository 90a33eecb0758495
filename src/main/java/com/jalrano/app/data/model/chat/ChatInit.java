package com.jalrano.app.data.model.chat;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Relation;

import com.jalrano.app.data.local.entity.ActiveChat;
import com.jalrano.app.data.local.entity.Message;

import java.util.List;

/**
 * A chat with its messages: the server's "init" snapshot, and what fetchChatInit reads back.
 */
public class ChatInit {

    private long id;
    private boolean auto;
    private String role;
    private String theme;
    @Embedded
    private Chat chat;
    @Relation(parentColumn = "id", entityColumn = "active_chat_id")
    private List<Message> list;

    public void setId(long id) {
        this.id = id;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public List<Message> getList() {
        return list;
    }

    public void setList(List<Message> list) {
        this.list = list;
    }

    public String getKey() {
        return chat != null ? chat.getKey() : null;
    }

    public ActiveChat getActiveChat() {
        return new ActiveChat(auto, role, theme, chat);
    }
}
