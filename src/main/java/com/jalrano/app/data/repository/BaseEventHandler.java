/*
 * Lists the chat actions a repository must support: socket connection control, chat creation,
 * joining, messaging, lifetime and file changes, and message registering and receiving.
 */
package com.jalrano.app.data.repository;

import com.jalrano.app.data.model.chat.CreationChat;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.model.chat.MessageToSend;

import java.net.URISyntaxException;

public interface BaseEventHandler {
    /**
     * Declares URISyntaxException, so callers must handle a malformed server address.
     */
    void connect() throws URISyntaxException;

    void reconnect();

    void disconnect();

    void autoChat();

    void registerMessage(String title, String msg, boolean lite);

    void createChat(CreationChat creationChat);

    void joinChat(JoiningChat joiningChat);

    void sendMessage(MessageToSend messageToSend);

    void exitChat(String chatKey);

    void destroyChat(String chatKey);

    void uploadChat(String chatKey);

    /**
     * Varargs: takes any number of chats, including none.
     */
    void reconnectChat(JoiningChat... joiningChat);

    void getChatInfo(String chatKey);

    void clearChat(String chatKey);

    void updateChatLifetime(String key, long lifetime);

    void removeFile(String key, int fileIndex);

    void receiveMessage(String title, String key);

}
