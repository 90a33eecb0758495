/*
 * Callback through which chat information is delivered to a listener.
 */
package com.jalrano.app.data.repository;

import com.jalrano.app.data.model.chat.ChatInfo;

public interface ChatEventListener{

    void onChatInfo(ChatInfo info);
}
