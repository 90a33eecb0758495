/*
 * Drives creating, joining and checking chats. It registers itself as the repository's
 * ChatInitListener and forwards create, join and existence requests. Listener callbacks become
 * success or error Resources on its own LiveData, while existence results and the main config come
 * straight from the repository.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jalrano.app.data.model.chat.CreationChat;
import com.jalrano.app.data.model.chat.JoiningChat;
import com.jalrano.app.data.model.conf.MainConfig;
import com.jalrano.app.data.repository.ChatInitListener;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.data.socket.EventHandlerImpl;

public class ChatInitViewModel extends ViewModel implements ChatInitListener {
    private static final String TAG = "ChatInitViewModel";
    /**
     * Holds the chat key on success, or the failure message with null data on error.
     */
    private MutableLiveData<Resource<String>> chatInitLiveData;

    @NonNull
    private final Repository mRepository;


    public ChatInitViewModel() {
        super();
        chatInitLiveData = new MutableLiveData<>();

        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());
        // Registration happens in the constructor so init callbacks reach this instance before any
        // create or join request is sent.
        mRepository.setChatInitListener(this);
    }

    @Override
    public void onChatInit(String chatKey) {
        Log.i(TAG, "onChatInit");
        // postValue is used because LiveData allows it from any thread, and observers get the
        // value on the main thread.
        chatInitLiveData.postValue(Resource.success(chatKey));
    }

    @Override
    public void onChatInitFailure(String message) {
        Log.i(TAG, "onChatInitFailure");
        chatInitLiveData.postValue(Resource.error(message, null));
    }

    /**
     * The result arrives on the LiveData returned by getChatExistenceLiveEvent, not as a return
     * value.
     */
    public void checkingExistenceChat(String chatKey) {
        mRepository.isChatExist(chatKey);
    }


    public LiveData<Boolean> getChatExistenceLiveEvent() {
        return mRepository.getChatExistenceLiveEvent();
    }

    public MainConfig getMainConfig() {
        return mRepository.getMainConfig();
    }


    public LiveData<Resource<String>> getChatInitLiveData() {
        return chatInitLiveData;
    }

    public void joinChat(JoiningChat joiningChat) {
        mRepository.joinChat(joiningChat);
    }

    public void createChat(CreationChat creationChat) {
        mRepository.createChat(creationChat);
    }
}
