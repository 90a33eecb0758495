/*
 * Server answer to a message request: a numeric status and the message key.
 */
package com.jalrano.app.data.model.message;

public class MessageResponce {

    private int status;
    private String key;

    public int getStatus() {
        return status;
    }

    public String getKey() {
        return key;
    }
}
