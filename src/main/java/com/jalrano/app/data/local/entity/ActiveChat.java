/*
 * Room entity for one row of active_chats, the parent row that messages point at through their
 * active_chat_id column. The embedded Chat adds its own fields as columns of this same table, so a
 * chat's key, title, nick and pass are stored and read back with the row.
 */
package com.jalrano.app.data.local.entity;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.jalrano.app.data.model.chat.Chat;

/**
 * A chat this device takes part in: the user's role, the theme and the embedded key, title, nick
 * and pass.
 */
@Entity(tableName = "active_chats")
public class ActiveChat {

    /**
     * Left at 0 before insert so Room lets SQLite assign the id; Message.activeChatId must hold
     * this value for a message to belong to the chat.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private boolean auto;
    private String role;
    private String theme;
    /**
     * Flattened into this table: Chat's key, title, nick and pass become columns here, not a
     * separate table.
     */
    @Embedded
    private Chat chat;

    public long getId() {
        return id;
    }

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
}
