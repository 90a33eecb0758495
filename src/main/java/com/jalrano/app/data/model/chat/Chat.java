/*
 * Holds a chat's key plus its title, nick and pass in Base64 form, as the embedded part of an
 * ActiveChat row. The plain getters and setters pass the stored Base64 through unchanged; only the
 * getDecoded methods turn it into readable text.
 */
package com.jalrano.app.data.model.chat;

import com.jalrano.app.utils.Utils;

/**
 * Key and Base64 title, nick and pass of a chat, embedded in its active_chats row.
 */
public class Chat {

    private String key;
    private String title;
    private String nick;
    private String pass;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Decodes on each call; the stored title stays Base64, which is what gets written to the
     * table.
     */
    public String getDecodedTitle() {
        return Utils.base64ToString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNick() {
        return nick;
    }

    public String getDecodedNick() {
        return Utils.base64ToString(nick);
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPass() {
        return pass;
    }

    public String getDecodedPass() {
        return Utils.base64ToString(pass);
    }

    /**
     * Expects an already encoded value, since the getDecoded methods decode whatever is stored
     * here.
     */
    public void setPass(String pass) {
        this.pass = pass;
    }
}
