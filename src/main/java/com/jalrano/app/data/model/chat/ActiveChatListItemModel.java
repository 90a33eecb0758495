/*
 * Row model for the active chat list, filled by the list query. Title, last sender and last
 * message arrive Base64-encoded, and the getDecoded getters turn them into text. getIconLetter and
 * getTimeInString format the row for display.
 */
package com.jalrano.app.data.model.chat;

import android.arch.persistence.room.ColumnInfo;

import com.jalrano.app.utils.TimeUtils;
import com.jalrano.app.utils.Utils;

public class ActiveChatListItemModel {

    private String title;
    @ColumnInfo(name = "who_wrote_last")
    private String whoWroteLast;
    @ColumnInfo(name = "last_message")
    private String lastMessage;
    private double time;

    public ActiveChatListItemModel(String title, String whoWrote, String lastMessage, double time) {
        this.title = title;
        this.whoWroteLast = whoWrote;
        this.lastMessage = lastMessage;
        this.time = time;
    }

//region #### GETTERS & SETTERS
    public String getTitle() {
        return title;
    }

    public String getDecodedTitle() {
        return Utils.base64ToString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWhoWroteLast() {
        return whoWroteLast;
    }

    public String getDecodedWhoWroteLast() {
        return Utils.base64ToString(whoWroteLast);
    }

    public void setWhoWroteLast(String whoWroteLast) {
        this.whoWroteLast = whoWroteLast;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getDecodedLastMessage() {
        return Utils.base64ToString(lastMessage);
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Filled through its setter, since the constructor does not take the key column.
     */
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }
//endregion

    public String getIconLetter() {
        // An empty title falls back to "M"; otherwise the first character of the decoded title is
        // used.
        if(!title.isEmpty()) {
            return "" + getDecodedTitle().charAt(0);
        }
        return "M";
    }

    public String getTimeInString() {
        // A null last message means the chat has no messages, so no time is shown.
        if (lastMessage == null){
             return "";
        }
        // time holds seconds, possibly fractional; for example, 1.5 becomes 1500 ms before
        // formatting.
        long timeMs = (long)(time * 1000.0);
        return TimeUtils.getTimeFromMiliSeconds(timeMs);
    }

    @Override
    public String toString() {
        return Utils.objectToJSON(this).toString();
    }

}
