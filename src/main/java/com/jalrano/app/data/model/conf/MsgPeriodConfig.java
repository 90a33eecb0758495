/*
 * Message period settings def and lite, each starting at a built-in default until its setter
 * overrides it.
 */
package com.jalrano.app.data.model.conf;

public class MsgPeriodConfig {
    private long def = 172800000L;
    private long lite = 14400000L;
    public long getDef() {
        return def;
    }
    public void setDef(long def) {
        this.def = def;
    }
    public long getLite() {
        return lite;
    }
    public void setLite(long lite) {
        this.lite = lite;
    }
}
