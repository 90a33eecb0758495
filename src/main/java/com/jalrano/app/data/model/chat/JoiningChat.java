/*
 * Body of a join or restore request. Built either from plain strings, which are encoded here, or
 * field by field through setters that take values already in the form they are sent. It has no
 * getters, so its fields are read only through whatever serializes it.
 */
package com.jalrano.app.data.model.chat;

import com.jalrano.app.utils.Utils;

/**
 * A join or restore request. The constructors Base64-encode the plain title, nick and pass they
 * are given; the setters store values as they are.
 */
public class JoiningChat {

    private String key;
    private String title;
    private String nick;
    private String pass;
    private String theme;
    private double time;
    /**
     * Boxed so the flag can be left null when a caller does not set it.
     */
    private Boolean check;

    /**
     * Leaves every field null and time at 0.0 until the setters fill them in.
     */
    public JoiningChat() {
    }

    public JoiningChat(String title, String nick, String pass, Boolean check, String theme) {
        this.title = Utils.stringToBase64(title);
        this.nick = Utils.stringToBase64(nick);
        this.pass = Utils.stringToBase64(pass);
        this.check = check;
        this.theme = theme;
    }

    /**
     * Delegates with theme null, then sets the key; title, nick and pass are still encoded by the
     * other constructor.
     */
    public JoiningChat(String key, String title, String nick, String pass, Boolean check) {
        this(title, nick, pass, check, null);
        this.key = key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * Without this call time stays 0.0.
     */
    public void setTime(double time) {
        this.time = time;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }
}
