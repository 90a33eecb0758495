/*
 * Payload of a bill board list answer: the posts as a list of strings under res.
 */
package com.jalrano.app.data.model.bb;

import java.util.List;

public class BillBoardListData {

    private List<String> res;

    public List<String> getRes() {
        return res;
    }
}
