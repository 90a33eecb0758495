package com.jalrano.app.data.model.chat;

import com.jalrano.app.utils.Utils;

/**
 * A chat message on its way to the server; the text is Base64-encoded like every stored message.
 */
public class MessageToSend {

    private String key;
    private String msg;

    public MessageToSend(String key, String msg) {
        this.key = key;
        this.msg = Utils.stringToBase64(msg);
    }
}
