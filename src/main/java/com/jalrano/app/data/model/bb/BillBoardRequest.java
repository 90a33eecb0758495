/*
 * Request body whose cmd is always "post", carrying a post string plus start and end values.
 */
package com.jalrano.app.data.model.bb;

public class BillBoardRequest {
    private final String cmd;
    private String post;
    private long start;
    private long end;

    public BillBoardRequest(String post, long start, long end) {
        this.cmd = "post";
        this.end = end;
        this.post = post;
        this.start = start;
    }
}
