/*
 * Chat period settings def and max, each starting at a built-in default until its setter overrides
 * it.
 */
package com.jalrano.app.data.model.conf;

public class ChatPeriodConfig {
    private long def = 1200000L;
    private long max = 7200000L;
    public long getDef() {
        return def;
    }
    public void setDef(long def) {
        this.def = def;
    }
    public long getMax() {
        return max;
    }
    public void setMax(long max) {
        this.max = max;
    }
}
