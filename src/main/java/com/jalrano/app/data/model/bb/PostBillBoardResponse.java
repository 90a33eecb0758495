/*
 * Server answer to a new post: a numeric status and a BillBoardData holding either res or err.
 */
package com.jalrano.app.data.model.bb;

public class PostBillBoardResponse {

    private int status;
    private BillBoardData data;

    public int getStatus() {
        return status;
    }

    public BillBoardData getData() {
        return data;
    }
}
