/*
 * Top-level configuration: length limits for chat and message fields, a chat user cap, an init
 * flag, a name, and nested file and period settings. The numeric limits and init start at built-in
 * defaults, so a config that never receives values still yields usable limits. Name, files and
 * periods stay null until set. toString renders the whole tree as JSON.
 */
package com.jalrano.app.data.model.conf;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

public class MainConfig {

    private long chatHeaderMaxLength = 21845L;
    private long chatNickMaxLength = 21845L;
    private long chatNoteMaxLength = 21845L;
    private long chatPassMaxLength = 357903929L;
    private long chatUsersMax = 10L;
    /**
     * No default, so getFiles returns null until setFiles is called, and callers reading nested
     * file limits must check for that.
     */
    private Files files;
    /**
     * A boxed Boolean, so calling setInit(null) makes getInit return null despite the true
     * default.
     */
    private Boolean init = true;
    private long msgHeaderMaxLength = 21845L;
    private long msgNoteMaxLength = 1431655765L;
    private String name;
    /**
     * Like files, this is null until setPeriods is called.
     */
    private Periods periods;

    public long getChatHeaderMaxLength() {
        return chatHeaderMaxLength;
    }

    public void setChatHeaderMaxLength(long chatHeaderMaxLength) {
        this.chatHeaderMaxLength = chatHeaderMaxLength;
    }

    public long getChatNickMaxLength() {
        return chatNickMaxLength;
    }

    public void setChatNickMaxLength(long chatNickMaxLength) {
        this.chatNickMaxLength = chatNickMaxLength;
    }

    public long getChatNoteMaxLength() {
        return chatNoteMaxLength;
    }

    public void setChatNoteMaxLength(long chatNoteMaxLength) {
        this.chatNoteMaxLength = chatNoteMaxLength;
    }

    public long getChatPassMaxLength() {
        return chatPassMaxLength;
    }

    public void setChatPassMaxLength(long chatPassMaxLength) {
        this.chatPassMaxLength = chatPassMaxLength;
    }

    public long getChatUsersMax() {
        return chatUsersMax;
    }

    public void setChatUsersMax(long chatUsersMax) {
        this.chatUsersMax = chatUsersMax;
    }

    public Files getFiles() {
        return files;
    }

    public void setFiles(Files files) {
        this.files = files;
    }

    public Boolean getInit() {
        return init;
    }

    public void setInit(Boolean init) {
        this.init = init;
    }

    public long getMsgHeaderMaxLength() {
        return msgHeaderMaxLength;
    }

    public void setMsgHeaderMaxLength(long msgHeaderMaxLength) {
        this.msgHeaderMaxLength = msgHeaderMaxLength;
    }

    public long getMsgNoteMaxLength() {
        return msgNoteMaxLength;
    }

    public void setMsgNoteMaxLength(long msgNoteMaxLength) {
        this.msgNoteMaxLength = msgNoteMaxLength;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Periods getPeriods() {
        return periods;
    }

    public void setPeriods(Periods periods) {
        this.periods = periods;
    }

    @NonNull
    @Override
    public String toString() {
        // Gson serializes the fields, including nested files and periods, and by default leaves
        // out null ones such as an unset name. If Gson throws, the stack trace is printed and
        // Object's own string is returned instead, so this method does not throw.
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
            return super.toString();
        }
    }
}
