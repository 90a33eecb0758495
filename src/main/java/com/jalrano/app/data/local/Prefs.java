/*
 * Keeps app preferences in one private SharedPreferences file: a privacy flag, a PIN and a
 * MainConfig read from JSON. init must run before getMainConfig returns a value. It prefers the
 * stored JSON and falls back to the bundled R.string.config resource.
 */
package com.jalrano.app.data.local;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrano.app.R;
import com.jalrano.app.data.model.conf.MainConfig;

public class Prefs extends ContextWrapper {

    private SharedPreferences sPref;
    private static final String SHARED_PREFS = "SHARED_PREFS";

    /*-------------- PRIVACY -------------- */

    private static final String PRIVACY = "PRIVACY";

    /*-------------- PIN -------------- */

    private static final String PIN = "PIN";

    /*-------------- CONFIG -------------- */

    private static final String MAIN_CONF = "main config";
    /*-------------- MODELS -------------- */

    private MainConfig mainConfig;
    private static Prefs sInstance;

    private Prefs(Context context) {
        super(context);

        sPref = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is kept; later arguments are ignored.
     */
    public static Prefs getInstance(Context context) {

        if (sInstance == null) {

            sInstance = new Prefs(context);
        }

        return sInstance;
    }

    public void init() {

        String mainConf = sPref.getString(MAIN_CONF, null);

        try {
            if (mainConf != null) {
                mainConfig = new Gson().fromJson(mainConf, MainConfig.class);
            } else {
                mainConfig = new Gson().fromJson(getResources().getString(R.string.config), MainConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MainConfig getMainConfig() {
        return mainConfig;
    }

    public void setMainConfig(String conf) {
            mainConfig = new Gson().fromJson(conf, MainConfig.class);
        saveMainConf();
    }

    public boolean getPrivacy() {
        return sPref.getBoolean(PRIVACY, false);
    }

    /**
     * This method can only set the flag to true; getPrivacy reads false until then.
     */
    public void setPrivacy() {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean(PRIVACY, true);
        editor.apply();
    }

    public void setPin(String pin) {
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(PIN, pin);
        editor.apply();
    }

    /**
     * Returns null until setPin has stored a value.
     */
    public String getPin() {
        return sPref.getString(PIN, null);
    }

    private void saveMainConf() {
        SharedPreferences.Editor editor = sPref.edit();
        // The stored text is what init later parses with Gson as MainConfig.
        editor.putString(MAIN_CONF, mainConfig.toString());
        editor.apply();
    }
}
