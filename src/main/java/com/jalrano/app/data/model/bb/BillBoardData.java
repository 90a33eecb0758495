package com.jalrano.app.data.model.bb;

/**
 * The server's answer about one post: res on success (a new post's key, or a found post's text),
 * err otherwise.
 */
public class BillBoardData {

    private String res;
    private String err;

    public String getRes() {
        return res;
    }

    public String getErr() {
        return err;
    }
}
