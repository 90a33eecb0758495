/*
 * Pairs an app-level event name with an optional payload object, and the public constants are the
 * names used for such events. Consumers read the name with getEvent() and cast getData() according
 * to it. EVENT_RECONNECT has the same text, "reconnect", as the socket constant in
 * EventHandlerImpl, but the two are separate fields.
 */
package com.jalrano.app.data.socket;

import android.support.annotation.NonNull;

public class RealTimeEvent
{
    public static final String EVENT_CHECK_JOIN = "check join";
    public static final String EVENT_ERROR = "error";
    public static final String EVENT_ERROR_JOIN_CHAT = "error ON NEW CHAT";
    public static final String EVENT_ERROR_CREATE_CHAT = "error create chat";
    public static final String EVENT_ERROR_MESSAGE_RECEIVE = "message receive error";
    public static final String EVENT_ERROR_IN_CHAT = "error in chat";
    public static final String EVENT_CHAT_CLEARED = "chat cleared";
    public static final String EVENT_CHAT_CONFIG = "chat config";
    public static final String EVENT_CHAT_INIT = "chat init";
    public static final String EVENT_CHAT_INIT_FIRST_TIME = "chat init first time";
    public static final String EVENT_CHAT_INIT_AUTO = "chat init first auto";
    public static final String EVENT_MESSAGE_RECEIVED = "message received";
    public static final String EVENT_MESSAGE_REGISTRED = "message registred";
    public static final String EVENT_NEW_MESSAGE = "new message";
    public static final String EVENT_RELOAD_CHAT = "reload chat";
    public static final String EVENT_RECONNECT = "reconnect";
    public static final String EVENT_CONNECTIVITY = "connectivity";

    /**
     * Every constructor requires the name, while the payload may be absent.
     */
    @NonNull
    private String event;
    private Object data;

    public RealTimeEvent(@NonNull String event, Object data)
    {
        this.event = event;
        this.data = data;
    }

    /**
     * Leaves data null, so getData() returns null for events built from a name alone.
     */
    public RealTimeEvent(@NonNull String event)
    {
        this.event = event;
    }

    @NonNull
    public String getEvent()
    {
        return event;
    }

    public Object getData()
    {
        return data;
    }
}
