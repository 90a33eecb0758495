/*
 * Receives the socket's data events on top of its connection state callbacks.
 */
package com.jalrano.app.data.socket;

public interface SocketEventListener extends SocketStateListener
{
    void onConfig(Object... args);
    void onChatEvent(Object... args);
    void onMessageEvent(Object... args);
    void onChatCleared(Object... args);
}
