/*
 * Contract for the socket event handler, adding a settable receiver for incoming socket events.
 */
package com.jalrano.app.data.socket;

import com.jalrano.app.data.repository.BaseEventHandler;

public interface EventHandler extends BaseEventHandler
{
    void setSocketEventListener(SocketEventListener socketEventListener);
}
