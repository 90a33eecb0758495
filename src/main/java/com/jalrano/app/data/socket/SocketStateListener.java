/*
 * Callbacks for connection state changes, each given the raw Socket.IO event arguments.
 */
package com.jalrano.app.data.socket;

public interface SocketStateListener
{
    void onConnect(Object... args);
    void onConnectError(Object... args);
    void onConnectTimeout(Object... args);
    void onDisconnect(Object... args);
}
