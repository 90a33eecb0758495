package com.jalrano.app.data.model.message;

import com.jalrano.app.utils.Utils;

import java.util.List;

/**
 * A fetched message: its Base64 text, its key and the names of its files.
 */
public class ReceivedMessage {

    private String msg;
    private String key;
    private List<String> files;

    public String getDecodedMsg() {
        return Utils.base64ToString(msg);
    }

    public String getKey() {
        return key;
    }

    public List<String> getFiles() {
        return files;
    }
}
