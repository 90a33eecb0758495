/*
 * Request model for creating a chat. Title, nick and both passwords are Base64-encoded once in the
 * constructor, while check, usersMax, theme and lifetime are stored unchanged.
 */
package com.jalrano.app.data.model.chat;

import com.jalrano.app.utils.Utils;

public class CreationChat {

    /**
     * No getters exist, so these private fields can be read only by reflection.
     */
    private String title;
    private String nick;
    private String passA;
    private String passU;
    private Boolean check;
    private int usersMax;
    private String theme;
    private long lifetime;

    public CreationChat(String chatTitle, String chatNick, String chatPassA, String chatPassU,
                        Boolean check, int usersMax, String theme, long lifetime) {
        this.title = Utils.stringToBase64(chatTitle);
        this.nick = Utils.stringToBase64(chatNick);
        this.passA = Utils.stringToBase64(chatPassA);
        this.passU = Utils.stringToBase64(chatPassU);
        this.check = check;
        this.usersMax = usersMax;
        this.theme = theme;
        this.lifetime = lifetime;
    }
}
