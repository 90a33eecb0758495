/*
 * Uploads files for a chat through a Retrofit call from the repository and publishes loading, then
 * success or error, on a SingleLiveEvent. The pending call is stored so cancelResponceCall can
 * stop it. Each callback clears the field only when it belongs to the latest call.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;

import com.jalrano.app.data.model.chat.UploadResponce;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.data.socket.EventHandlerImpl;
import com.jalrano.app.utils.SingleLiveEvent;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadFileViewModel extends ViewModel {

    @NonNull
    private final Repository mRepository;
    /**
     * Goes to loading on each upload, then to success or error. Each value is handled once, so a
     * recreated view does not act on an earlier result again.
     */
    private MutableLiveData<Resource<UploadResponce>> uploadLiveData = new SingleLiveEvent<>();

    /**
     * The most recent upload call, or null once it completes or is cancelled.
     */
    private Call<UploadResponce> responceCall;


    public UploadFileViewModel() {
        super();
        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());
    }


    public MutableLiveData<Resource<UploadResponce>> getUploadLiveData() {
        return uploadLiveData;
    }


    public void upload(RequestBody chatKey, List<MultipartBody.Part> filesParts) {
        // Posted before the call is enqueued, so an observer sees loading first.
        uploadLiveData.postValue(Resource.loading(null));

        // Starting a new upload replaces the stored call without cancelling an earlier one.
        responceCall = mRepository.uploadFile(chatKey, filesParts);
        responceCall.enqueue(new Callback<UploadResponce>() {
            @Override
            public void onResponse(@NonNull Call<UploadResponce> call, @NonNull Response<UploadResponce> response) {
                if(response.isSuccessful()) {
                    UploadResponce responce = response.body();
                    // A successful HTTP response with no body posts nothing, so the last value
                    // stays at loading.
                    if (responce != null) {
                        // Only a body status of 200 counts as success; any other status becomes an
                        // error.
                        if(responce.getStatus() == 200) {
                            uploadLiveData.postValue(Resource.success(responce));
                        }
                        else {
                            uploadLiveData.postValue(Resource.error("Something went wrong", null));
                        }
                    }
                } else {
                    uploadLiveData.postValue(Resource.error("Something went wrong", null));
                }

                // The identity check keeps a late callback from a replaced upload from clearing
                // the newer pending call.
                if (call == responceCall) responceCall = null;

            }
            @Override
            public void onFailure(Call<UploadResponce> call, Throwable t) {
                // Network failures post the same fixed text as bad responses, and the throwable is
                // only printed.
                uploadLiveData.postValue(Resource.error("Something went wrong", null));
                t.printStackTrace();

                if (call == responceCall) responceCall = null;
            }
        });
    }


    public void cancelResponceCall() {
        if (responceCall != null) {
            // A cancelled enqueued call reaches onFailure, which posts an error for it.
            responceCall.cancel();
            responceCall = null;
        }
    }





}
