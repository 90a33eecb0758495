/*
 * Chat file limits count, single and total, each starting at a built-in default that a setter can
 * replace.
 */
package com.jalrano.app.data.model.conf;

public class ChatFileConfig {
    private long count = 10L;
    private long single = 2097152000L;
    private long total = 3145728000L;


    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getSingle() {
        return single;
    }

    public void setSingle(long single) {
        this.single = single;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
