package com.jalrano.app.common;

public class Constants {

    /*-------------- BASE URL -------------- */

    /**
     * The system property "jalrano.server" points the app at another server, such as a local one.
     */
    public static final String BASE_URL = System.getProperty("jalrano.server", "https://chatserver.example");
    public static final String PORT = ":3000/";
    public static final String FULL_URL = BASE_URL + PORT;
    public static final String DOWNLOAD_CHAT_FILE_URL = FULL_URL + "download/";
    public static final String DOWNLOAD_MESSAGE_FILE_URL = FULL_URL + "receive/";
    /**
     * Built from BASE_URL without the port.
     */
    public static final String MESSAGE_LINK = BASE_URL + "/f/messages/";

    /*-------------- SERVICE ACTION -------------- */

    public static final String ACTION_SERVICE = "ACTION_NOTIFICATION_CLICK";

    /*-------------- APP DATA -------------- */

    public static final String KEY = "key";
    public static final String HEADER = "header";
    public static final String APP_NAME = "jalrano";

    public static final String PREFS = APP_NAME + "_prefs";
}
