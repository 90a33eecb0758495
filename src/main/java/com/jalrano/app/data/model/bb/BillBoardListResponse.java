/*
 * Server answer to a bill board list request: a numeric status plus the list payload.
 */
package com.jalrano.app.data.model.bb;

public class BillBoardListResponse {

    private int status;
    private BillBoardListData data;

    public int getStatus() {
        return status;
    }

    public BillBoardListData getData() {
        return data;
    }
}
