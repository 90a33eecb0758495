/*
 * Exposes the repository's LiveData list of active chats. It forwards two actions, exiting all
 * chats and autoChat, to the repository and keeps no state of its own.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.jalrano.app.data.model.chat.ActiveChatListItemModel;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.socket.EventHandlerImpl;

import java.util.List;

public class MainViewModel extends ViewModel {
    private static final String TAG = "MainViewModel";

    @NonNull
    private final Repository mRepository;


    public MainViewModel() {
        super();
        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());
    }

    public LiveData<List<ActiveChatListItemModel>> getListActiveChats() {
        return mRepository.getListActiveChats();
    }

    public void exitAllChats() {
        mRepository.exitAllChats();
    }

    public void autoChat() {
        mRepository.autoChat();
    }

}
