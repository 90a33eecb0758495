/*
 * Reports the chat setup result: a chat key, or an error message.
 */
package com.jalrano.app.data.repository;

public interface ChatInitListener {

    void onChatInit(String chatKey);
    void onChatInitFailure(String errorMsg);
}
