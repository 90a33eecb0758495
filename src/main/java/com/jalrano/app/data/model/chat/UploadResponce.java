/*
 * Server answer to a file upload: only its numeric status.
 */
package com.jalrano.app.data.model.chat;

public class UploadResponce {

    private int status;

    public int getStatus() {
        return status;
    }
}
