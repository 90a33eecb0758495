/*
 * Requests the billboard list from the repository and exposes the repository's LiveData that
 * carries it. A load starts once at construction, and again on each call to getBillBoardList, for
 * example to refresh.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.jalrano.app.data.model.bb.BillBoardListData;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.data.socket.EventHandlerImpl;

public class BillBoardViewModel extends ViewModel {
    private static final String TAG = "BillBoardViewModel";

    @NonNull
    private final Repository mRepository;


    public BillBoardViewModel() {
        super();

        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());
        // Starting the load in the constructor lets observers receive data without first asking
        // for it.
        getBillBoardList();
    }


    public void getBillBoardList() {
        mRepository.getBillBoardList();
    }

    public LiveData<Resource<BillBoardListData>> getBillBoardListLiveData() {
        return mRepository.getBillBoardListLiveData();
    }


}
