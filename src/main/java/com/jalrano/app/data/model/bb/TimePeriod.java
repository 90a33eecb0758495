/*
 * Immutable pair of a period string and its length in seconds.
 */
package com.jalrano.app.data.model.bb;

public class TimePeriod {

    private String periodStr;
    private long seconds;

    public TimePeriod(String periodStr, long seconds) {
        this.periodStr = periodStr;
        this.seconds = seconds;
    }

    public String getPeriodStr() {
        return periodStr;
    }

    public long getSeconds() {
        return seconds;
    }

}
