/*
 * Joins chat actions and socket events into one type with setters for both callbacks.
 */
package com.jalrano.app.data.repository;

import com.jalrano.app.data.socket.SocketEventListener;

public interface IRepository extends BaseEventHandler, SocketEventListener {
    void setChatEventListener(ChatEventListener listener);

    void setChatInitListener(ChatInitListener listener);
}
