/*
 * Room entity for one stored chat message, tied to its parent active_chats row by activeChatId.
 * The raw Base64 sender and text are kept as received and decoded only when read through the
 * getDecoded methods. A chat message list in the UI reads these rows and aligns each one by
 * comparing the decoded sender with the user's nick.
 */
package com.jalrano.app.data.local.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.jalrano.app.utils.Utils;

/**
 * One chat message as the server sends it; from and msg hold Base64 text. Deleting its chat row
 * deletes it too.
 */
@Entity(tableName = "messages",
        foreignKeys = @ForeignKey(entity = ActiveChat.class, parentColumns = "id",
                childColumns = "active_chat_id", onDelete = ForeignKey.CASCADE),
        indices = @Index("active_chat_id"))
public class Message {

    /**
     * 0 until inserted, then the SQLite rowid Room assigns.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String flag;
    private String from;
    private String msg;
    private double time;
    private String scope;
    private String group;
    /**
     * Foreign key column: an insert is rejected unless an active_chats row with this id exists,
     * and the index keeps both the cascade delete and per-chat lookups from scanning the whole
     * table.
     */
    @ColumnInfo(name = "active_chat_id")
    private long activeChatId;

    /**
     * Leaves flag, group and activeChatId unset, so activeChatId is 0 until setActiveChatId is
     * called; it has to be set before insert to satisfy the foreign key. time is in seconds, since
     * the chat adapter multiplies it by 1000 to get milliseconds.
     */
    public Message(String from, String msg, double time, String scope) {
        this.from = from;
        this.msg = msg;
        this.time = time;
        this.scope = scope;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Decodes on every call instead of caching, so the stored field always stays in its Base64
     * form.
     */
    public String getDecodedFrom() {
        return Utils.base64ToString(from);
    }

    public String getMsg() {
        return msg;
    }

    public String getDecodedMsg() {
        return Utils.base64ToString(msg);
    }

    public double getTime() {
        return time;
    }

    public String getScope() {
        return scope;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public long getActiveChatId() {
        return activeChatId;
    }

    public void setActiveChatId(long activeChatId) {
        this.activeChatId = activeChatId;
    }
}
