/*
 * Looks up a billboard post by key through the repository and exposes the repository's LiveData
 * for the result. The caller invokes searchPostByKey, then observes getSearchPostLiveEvent.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.jalrano.app.data.model.bb.BillBoardData;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.data.socket.EventHandlerImpl;

public class SearchPostViewModel extends ViewModel {
    private static final String TAG = "SearchPostViewModel";

    @NonNull
    private final Repository mRepository;


    public SearchPostViewModel() {
        super();

        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());

    }


    public void searchPostByKey(String postKey) {
        mRepository.searchPostByKey(postKey);
    }

    public LiveData<Resource<BillBoardData>> getSearchPostLiveEvent() {
        return mRepository.getSearchPostLiveEvent();
    }
}
