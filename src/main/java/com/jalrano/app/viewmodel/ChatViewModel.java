/*
 * Holds the chat that is currently open and forwards chat actions to the repository. The ChatInit
 * stored through setChatInit supplies the key, title and nick. Each key-based action does nothing
 * while no ChatInit is set. Chat info comes back through the ChatEventListener callback, and
 * onCleared tells the repository the chat screen has closed.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.jalrano.app.data.model.chat.ChatInfo;
import com.jalrano.app.data.model.chat.ChatInit;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.model.chat.MessageToSend;
import com.jalrano.app.data.model.conf.MainConfig;
import com.jalrano.app.data.repository.ChatEventListener;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.data.socket.EventHandlerImpl;

public class ChatViewModel extends ViewModel implements ChatEventListener {
    private static final String MODE = "chats";

    /**
     * Filled by onChatInfo callbacks and reset to null when a new chat is fetched.
     */
    private MutableLiveData<ChatInfo> chatInfoLiveData;
    /**
     * Local store for the opened chat, separate from the repository LiveData that
     * getChatInitLiveData returns. A fetched value takes effect here only once passed to
     * setChatInit.
     */
    private MutableLiveData<ChatInit> chatInitLiveData;

    @NonNull
    private final Repository mRepository;


    public ChatViewModel() {
        super();
        chatInfoLiveData = new MutableLiveData<>();
        chatInitLiveData = new MutableLiveData<>();

        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());
        mRepository.setChatEventListener(this);
    }


    @Override
    public void onChatInfo(ChatInfo chatInfo) {
        chatInfoLiveData.postValue(chatInfo);
    }

    public MutableLiveData<ChatInfo> getChatInfoLiveData() {
        return chatInfoLiveData;
    }

    /**
     * Returns the repository's LiveData, not the local field, so a fetched ChatInit must be handed
     * to setChatInit before key-based actions work.
     */
    public LiveData<Resource<ChatInit>> getChatInitLiveData() { return mRepository.getChatInitLiveData(); }

    public void setChatInit(ChatInit chatInit) {
        // setValue must be called on the main thread, and the value is visible to getChatKey
        // immediately after.
        chatInitLiveData.setValue(chatInit);
    }


    public void fetchChatInit(String key) {
        // Clears the previous chat's info first, so observers do not show it while the new chat
        // loads.
        chatInfoLiveData.postValue(null);
        mRepository.fetchChatInit(key);
    }

    public void sendMessage(String messageText) {
        String chatKey = getChatKey();
        // With no ChatInit set, the message is dropped without any error.
        if (chatKey != null) {
            MessageToSend messageToSend = new MessageToSend(chatKey, messageText);
            mRepository.sendMessage(messageToSend);
        }
    }


    public void destroyChat() {
        String chatKey = getChatKey();
        if (chatKey != null) {
            mRepository.destroyChat(chatKey);
        }
    }


    public void updateChatLifetime(long lifetime) {
        String chatKey = getChatKey();
        if (chatKey != null) {
            mRepository.updateChatLifetime(chatKey, lifetime);
        }
    }


    public void getChatInfo() {
        String chatKey = getChatKey();
        if (chatKey != null) {
            mRepository.getChatInfo(chatKey);
        }
    }

    public void exitChat() {
        String chatKey = getChatKey();
        if (chatKey != null) {
            mRepository.exitChat(chatKey);
        }
    }

    public void clearChat() {
        String chatKey = getChatKey();
        if (chatKey != null) {
            mRepository.clearChat(chatKey);
        }
    }


    public void uploadChat() {
        String chatKey = getChatKey();
        if (chatKey != null) {
            mRepository.uploadChat(chatKey);
        }
    }

    public void removeFile(int fileId) {
        String chatKey = getChatKey();
        if (chatKey != null) {
            mRepository.removeFile(chatKey, fileId);
        }
    }


    public void joinChat() {
        // Builds the join request from the stored chat's decoded title, nick and password plus its
        // theme. It sends nothing if no ChatInit is set.
        if (chatInitLiveData.getValue() != null) {
            ChatInit ch = chatInitLiveData.getValue();
            JoiningChat joiningChat = new JoiningChat(
                    ch.getChat().getDecodedTitle(),
                    ch.getChat().getDecodedNick(),
                    ch.getChat().getDecodedPass(),
                    false,
                    ch.getTheme()
            );

            mRepository.joinChat(joiningChat);
        }
    }

    public void reconnectChat() {
        if (chatInitLiveData.getValue() != null) {
            ChatInit ch = chatInitLiveData.getValue();
            // Unlike joinChat, the request starts with the chat key and carries no theme.
            JoiningChat joiningChat = new JoiningChat(
                    ch.getChat().getKey(),
                    ch.getChat().getDecodedTitle(),
                    ch.getChat().getDecodedNick(),
                    ch.getChat().getDecodedPass(),
                    false
            );

            mRepository.reconnectChat(joiningChat);
        }
    }


    public String getChatKey() {
        // Assumes getChat() is non-null whenever a ChatInit is stored.
        return chatInitLiveData.getValue() != null ? chatInitLiveData.getValue().getChat().getKey() : null;
    }

    public String getChatTitle() {
        return chatInitLiveData.getValue() != null ? chatInitLiveData.getValue().getChat().getDecodedTitle() : null;
    }

    public String getNick() {
        return chatInitLiveData.getValue() != null ? chatInitLiveData.getValue().getChat().getDecodedNick() : null;
    }


    public MainConfig getMainConfig() {
        return mRepository.getMainConfig();
    }

    public void autoChat() {
        mRepository.autoChat();
    }


    @Override
    protected void onCleared() {
        // Notifies the repository before the base cleanup runs, when the owning screen is finished
        // for good.
        mRepository.onChatActivityClose();
        super.onCleared();
    }

}
