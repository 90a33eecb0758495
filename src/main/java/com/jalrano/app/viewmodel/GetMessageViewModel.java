package com.jalrano.app.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.socket.EventHandlerImpl;

public class GetMessageViewModel extends ViewModel {
    @NonNull
    private final Repository mRepository;


    public GetMessageViewModel() {
        super();
        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());
    }


    /**
     * Forwards the message's header and key. No result is exposed through this model.
     */
    public void receiveMessage(String title, String key)
    {
        mRepository.receiveMessage(title, key);
    }

}
