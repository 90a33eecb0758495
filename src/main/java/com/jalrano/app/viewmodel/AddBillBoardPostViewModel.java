/*
 * Passes a new billboard post request to the repository and hands back the repository's own
 * LiveData for the result. A screen calls addBillBoardPost and observes getAddPostLiveEvent; the
 * view model keeps no state apart from the repository reference.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.jalrano.app.data.model.bb.BillBoardData;
import com.jalrano.app.data.model.bb.BillBoardRequest;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.data.socket.EventHandlerImpl;

public class AddBillBoardPostViewModel extends ViewModel {
    private static final String TAG = "AddBillBoardPostViewModel";

    @NonNull
    private final Repository mRepository;


    public AddBillBoardPostViewModel() {
        super();

        // Obtained through Repository.getInstance with EventHandlerImpl's instance, the same call
        // every repository-backed view model here uses.
        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());

    }


    public void addBillBoardPost(BillBoardRequest billBoardRequest) {
        mRepository.addBillBoardPost(billBoardRequest);
    }

    public LiveData<Resource<BillBoardData>> getAddPostLiveEvent() {
        return mRepository.getAddPostLiveEvent();
    }
}
