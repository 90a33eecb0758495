/*
 * Wraps one Socket.IO connection to the chat server. connect() builds the socket and binds the
 * Emitter listeners below. The request methods turn their arguments into JSON payloads and emit
 * them under fixed event names. Incoming events are logged and forwarded to whichever
 * SocketEventListener was last set. The socket and the listener are static, so every caller of
 * getInstance() shares one connection and one receiver. connect() has to run before requests are
 * sent, and the listener should be set before events arrive, because events that come while it is
 * null are only logged.
 */
package com.jalrano.app.data.socket;

import android.util.Log;

import com.jalrano.app.common.Constants;
import com.jalrano.app.data.model.chat.CreationChat;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.model.chat.MessageToSend;
import com.jalrano.app.utils.Utils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventHandlerImpl implements EventHandler
{
    private static final String TAG = EventHandlerImpl.class.getSimpleName();

    /**
     * Event names from the server, bound to handlers in connect(); EVENT_PONG and
     * EVENT_MENAGE_MESSAGES are the exceptions, since they are emitted instead.
     */
    private static final String EVENT_CONNECT = "connect";
    private static final String EVENT_CONFIG = "app";
    private static final String EVENT_CHATS = "app_chats";
    private static final String EVENT_MESSAGES = "app_messages";
    private static final String EVENT_CHAT_INFO = "app_chats_menu";
    private static final String EVENT_PONG = "_pong";
    private static final String EVENT_MENAGE_MESSAGES = "_messages";

    /**
     * Connection lifecycle events; connect_timeout is bound to the same handler as connect_error,
     * so a timeout reaches listeners through onConnectError.
     */
    private static final String EVENT_DISCONNECT = "disconnect";
    private static final String EVENT_CONNECT_ERROR = "connect_error";
    private static final String EVENT_CONNECT_TIMEOUT = "connect_timeout";

    /**
     * EVENT_RECONNECT is emitted by reconnect() with no payload, while EVENT_PING is received and
     * answered with EVENT_PONG.
     */
    private static final String EVENT_RECONNECT = "reconnect";
    private static final String EVENT_PING = "_ping";

    /**
     * Outbound chat requests, each emitted by one request method; EVENT_CHAT_CLEARED is the
     * exception, an incoming event bound to onChatCleared.
     */
    private static final String EVENT_CREATE_CHAT = "_chats_create";
    private static final String EVENT_AUTO_CHAT = "_chats_auto";
    private static final String EVENT_EXIT_CHAT = "_chats_exit";
    private static final String EVENT_REMOVE_FILE = "_chats_file_remove";
    private static final String EVENT_CLEAR_CHAT = "_chats_clear";
    private static final String EVENT_CHAT_CLEARED = "chat_clear";
    private static final String EVENT_DESTROY_CHAT = "_chats_destroy";
    private static final String EVENT_UPDATE_CHAT_LIFETIME = "_chats_lifetime";
    private static final String EVENT_RECONNECT_CHAT = "_chats_restore";
    private static final String EVENT_GET_CHAT_INFO = "_chats_prm";
    private static final String EVENT_SEND_MESSAGE = "_chats_msg";
    private static final String EVENT_JOIN_CHAT = "_chats_join";
    private static final String EVENT_UPLOAD = "_chats_upload";


    /**
     * Shared by all callers and replaced on each connect(); it is null until the first connect(),
     * which is why most senders check it first.
     */
    private static Socket mSocket;
    /**
     * Target for forwarded events; while it is null, incoming events are logged and then dropped.
     */
    private static SocketEventListener mSocketEventListener;
    /**
     * Created on the first getInstance() call; later calls return the same object.
     */
    private static EventHandler INSTANCE;

    public static EventHandler getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new EventHandlerImpl();
        }
        return INSTANCE;
    }

    @Override
    public void connect() throws URISyntaxException
    {
        // Uses a 60000 ms timeout and lets the Socket.IO client reconnect on its own.
        IO.Options options = new IO.Options();
        options.timeout = 60000;
        options.reconnection = true;
        // Each call builds a new socket and overwrites mSocket; IO.socket throws
        // URISyntaxException for an unparsable Constants.FULL_URL before any handler is bound.
        mSocket = IO.socket(Constants.FULL_URL, options);

        // Handlers are bound before mSocket.connect(), so events that arrive as soon as the
        // connection opens, including connect itself, are not missed.
        mSocket.on(EVENT_PING, onPing);
        mSocket.on(EVENT_CONNECT, onConnect);
        mSocket.on(EVENT_DISCONNECT, onDisconnect);
        mSocket.on(EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.on(EVENT_CONFIG, onConfig);
        mSocket.on(EVENT_CHATS, onChat);
        mSocket.on(EVENT_CHAT_INFO, onChatInfo);
        mSocket.on(EVENT_CHAT_CLEARED, onChatCleared);
        mSocket.on(EVENT_MESSAGES, onMessage);
        mSocket.connect();
    }

    @Override
    public void disconnect()
    {
        // Does nothing before the first connect(); afterwards mSocket is kept, so senders still
        // find it non-null.
        if (mSocket != null)
        {
            mSocket.disconnect();
        }
    }

    @Override
    public void setSocketEventListener(SocketEventListener socketEventListener)
    {
        // Replaces any earlier listener, so only one receives events at a time; passing null stops
        // forwarding.
        mSocketEventListener = socketEventListener;
    }

    @Override
    public void createChat(CreationChat chat)
    {
        // The payload is built by Utils.objectToJSON and sent as a single JSON argument.
        JSONObject jsonObject = Utils.objectToJSON(chat);
        Log.i(TAG, "call: createChat:" + jsonObject.toString());
        // Without a socket the request is dropped silently, after it has already been logged.
        if (mSocket != null)
        {
            mSocket.emit(EVENT_CREATE_CHAT, jsonObject);
        }
    }
    @Override
    public void autoChat()
    {
        // Sends an empty object, so the request carries no parameters and the log shows "{}".
        JSONObject jsonObject = new JSONObject();
        Log.i(TAG, "call: autoChat:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_AUTO_CHAT, jsonObject);
        }
    }

    @Override
    public void exitChat(String chatKey)
    {
        JSONObject jsonObject = new JSONObject();
        // The key is a literal, so put does not throw here; if chatKey is null, org.json leaves
        // "key" out and "{}" is sent.
        try
        {
            jsonObject.put("key", chatKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "call: exitChat:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_EXIT_CHAT, jsonObject);
        }
    }

    @Override
    public void removeFile(String chatKey, int fileId)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("key", chatKey);
            // The file is identified by its "index" within the chat named by "key".
            jsonObject.put("index", fileId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "call: removeFile:" +jsonObject.toString());
        // Emits without checking mSocket, so connect() must have run before this is called.
        mSocket.emit(EVENT_REMOVE_FILE, jsonObject);
    }

    @Override
    public void clearChat(String chatKey)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("key", chatKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "call: clearChat:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_CLEAR_CHAT, jsonObject);
        }
    }

    @Override
    public void destroyChat(String chatKey)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("key", chatKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "call: destroyChat:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_DESTROY_CHAT, jsonObject);
        }

    }

    @Override
    public void updateChatLifetime(String key, long time)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("key", key);
            // The lifetime value is sent as the given long, with no unit conversion here.
            jsonObject.put("lifetime", time);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "call: updateChatLifetime:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_UPDATE_CHAT_LIFETIME, jsonObject);
        }
    }

    @Override
    public void reconnect()
    {
        // Sends the bare event name with no payload, and also relies on connect() having created
        // mSocket.
        mSocket.emit(EVENT_RECONNECT);
    }

    @Override
    public void reconnectChat(JoiningChat... joiningChat)
    {
        // Each JoiningChat becomes one element of "list"; two chats give {"list":[{…},{…}]}, and
        // no arguments still send {"list":[]}.
        JSONArray arrayJoiningChat = new JSONArray();
        for (JoiningChat chat : joiningChat)
        {
            JSONObject jsonObject = Utils.objectToJSON(chat);
            arrayJoiningChat.put(jsonObject);
        }
        JSONObject reconnectChat = new JSONObject();
        try
        {
            // Logging and emitting sit inside the try, so if building the object fails, nothing is
            // sent.
            reconnectChat.put("list", arrayJoiningChat);
            Log.w(TAG, "call: reconnectChat:" + reconnectChat.toString());
            if (mSocket != null)
            {
                mSocket.emit(EVENT_RECONNECT_CHAT, reconnectChat);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void getChatInfo(String chatKey)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("key", chatKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "call: getChatInfo:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_GET_CHAT_INFO, jsonObject);
        }
    }

    @Override
    public void uploadChat(String chatKey)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("key", chatKey);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, "call: uploadChat:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_UPLOAD, jsonObject);
        }
    }

    @Override
    public void sendMessage(MessageToSend messageToSend)
    {
        JSONObject jsonObject = Utils.objectToJSON(messageToSend);
        Log.i(TAG, "sendMessage:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_SEND_MESSAGE, jsonObject);
        }
    }

    @Override
    public void joinChat(JoiningChat joiningChat)
    {
        JSONObject jsonObject = Utils.objectToJSON(joiningChat);
        Log.i(TAG, "call: joinChat:" + jsonObject.toString());
        if (mSocket != null)
        {
            mSocket.emit(EVENT_JOIN_CHAT, jsonObject);
        }
    }

    @Override
    public void registerMessage(String title, String msg, boolean toLite)
    {
        JSONObject json = new JSONObject();
        try
        {
            // Both message requests share one event name, and "stage" tells them apart: "set" here
            // and "get" in receiveMessage.
            json.put("stage","set");
            json.put("lite", toLite); // bool
            json.put("title", title);
            json.put("msg", msg);

            if (mSocket != null)
            {
                mSocket.emit(EVENT_MENAGE_MESSAGES, json);
            }

            Log.e(TAG, "call: registerMessage:" + json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void receiveMessage(String title, String key)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("stage", "get");
            // The title goes through Utils.stringToBase64 here, while registerMessage sends it
            // unchanged; the key is sent as given.
            json.put("title", Utils.stringToBase64(title));
            json.put("key", key);

            if (mSocket != null)
            {
                mSocket.emit(EVENT_MENAGE_MESSAGES, json);
            }

            Log.i(TAG, "call: receiveMessage:" + json.toString());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Listener callbacks are invoked from inside these handlers, so they run on whatever thread
     * the Socket.IO client delivers events on.
     */
    private Emitter.Listener onConnect = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            Log.e(TAG, "call: onConnect");
            if (mSocketEventListener != null)
                mSocketEventListener.onConnect(args);
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            Log.e(TAG, "call: onDisconnect");
            // The first argument is logged only when one is present; an empty call goes straight
            // on to the listener.
            if (args.length > 0)
                Log.e("onDisconnect", args[0].toString());

            if (mSocketEventListener != null)
                mSocketEventListener.onDisconnect(args);
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            Log.e(TAG, "call: onConnectError");

            if (mSocketEventListener != null)
                mSocketEventListener.onConnectError(args);
        }
    };

    private Emitter.Listener onConfig = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            Log.i(TAG, "call: onConfig");
            // The cast assumes a JSONObject payload; any other type throws ClassCastException
            // here, before the listener is reached.
            if (args.length > 0)
                Log.e("app", ((JSONObject) args[0]).toString());

            if (mSocketEventListener != null)
                mSocketEventListener.onConfig(args);
        }
    };

    private Emitter.Listener onChat = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            if (args.length > 0)
                Log.e("app_chats", ((JSONObject) args[0]).toString());

            // Shares onChatEvent with onChatInfo, so the listener cannot tell app_chats from
            // app_chats_menu by the callback and must go by the payload.
            if (mSocketEventListener != null)
                mSocketEventListener.onChatEvent(args);
        }
    };

    private Emitter.Listener onMessage = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            if (args.length > 0)
                Log.e("app_messages", ((JSONObject) args[0]).toString());

            if (mSocketEventListener != null)
                mSocketEventListener.onMessageEvent(args);
        }
    };

    private Emitter.Listener onChatInfo = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            Log.i(TAG, "call: onChatInfo");
            if (args.length > 0)
                Log.e("app_chats_menu", ((JSONObject) args[0]).toString());

            if (mSocketEventListener != null)
                mSocketEventListener.onChatEvent(args);
        }
    };

    private Emitter.Listener onChatCleared = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            Log.i(TAG, "call: onChatCleared");
            // Logs under the tag "clear_chat", which differs from the bound event name
            // "chat_clear".
            if (args.length > 0)
                Log.e("clear_chat", ((JSONObject) args[0]).toString());

            if (mSocketEventListener != null)
                mSocketEventListener.onChatCleared(args);
        }
    };

    private Emitter.Listener onPing = new Emitter.Listener()
    {
        @Override
        public void call(final Object... args)
        {
            Log.i(TAG, "call: onPing");
            // Answers each server ping with an empty EVENT_PONG on the current mSocket, without
            // involving the listener.
            mSocket.emit(EVENT_PONG);
        }
    };
}
