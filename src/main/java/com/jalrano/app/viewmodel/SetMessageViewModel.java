/*
 * Sends a message in one of two ways. The multipart Retrofit call publishes loading, then success
 * or error, on messageLiveData. The string variant is handed to the repository with no result
 * here. The pending multipart call is kept so cancelResponceCall can stop it, and each callback
 * clears that field only if it still belongs to that call.
 */
package com.jalrano.app.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jalrano.app.data.model.conf.MainConfig;
import com.jalrano.app.data.model.message.MessageResponce;
import com.jalrano.app.data.repository.Repository;
import com.jalrano.app.data.repository.Resource;
import com.jalrano.app.data.socket.EventHandlerImpl;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetMessageViewModel extends ViewModel {
    @NonNull
    private final Repository mRepository;
    private MutableLiveData<Resource<MessageResponce>> messageLiveData = new MutableLiveData<>();

    /**
     * The most recent multipart call, or null once it completes or is cancelled.
     */
    private Call<MessageResponce> responceCall;


    public SetMessageViewModel() {
        super();
        mRepository = Repository.getInstance(EventHandlerImpl.getInstance());
    }


    public MutableLiveData<Resource<MessageResponce>> getMessageLiveData() {
        return messageLiveData;
    }

    public MainConfig getMainConfig() {
        return mRepository.getMainConfig();
    }


    public void registerMessage(RequestBody title, RequestBody msg,
                                List<MultipartBody.Part> filesParts, boolean lite)
    {
        // Loading is posted before the call is enqueued, so observers can show progress right
        // away.
        messageLiveData.postValue(Resource.loading(null));

        // A new call replaces the stored one without cancelling it; the earlier call still posts
        // its own result when it ends.
        responceCall = mRepository.registerMessage(title, msg, filesParts, lite);
        responceCall.enqueue(new Callback<MessageResponce>() {
            @Override
            public void onResponse(@NonNull Call<MessageResponce> call, @NonNull Response<MessageResponce> response) {
                // A successful response without a body is reported as an error.
                if(response.isSuccessful() && response.body() != null) {
                    MessageResponce responce = response.body();
                    Log.e("M STATUS", String.valueOf(responce.getStatus()));
                    // Success needs both an HTTP success and a status field of 200 in the body;
                    // any other status is reported as an error.
                    if(responce.getStatus() == 200) {
                        messageLiveData.postValue(Resource.success(responce));
                    }
                    else {
                        messageLiveData.postValue(Resource.error("Something went wrong", null));
                    }
                } else {
                    messageLiveData.postValue(Resource.error("Something went wrong", null));
                }

                // The identity check keeps a late callback from a replaced call from clearing the
                // newer pending call.
                if (call == responceCall) responceCall = null;

            }
            @Override
            public void onFailure(Call<MessageResponce> call, Throwable t) {
                // The error text is the throwable's toString, unlike the fixed text used for bad
                // responses.
                messageLiveData.postValue(Resource.error(t.toString(), null));
                t.printStackTrace();

                if (call == responceCall) responceCall = null;
            }
        });

    }


    /**
     * Goes through the repository only; nothing is posted to messageLiveData for this variant.
     */
    public void registerMessage(String title, String msg, boolean lite) {
        mRepository.registerMessage(title, msg, lite);
    }

    public void cancelResponceCall() {
        if (responceCall != null) {
            // Retrofit reports a cancelled enqueued call through onFailure, so an error Resource
            // is still posted afterward.
            responceCall.cancel();
            responceCall = null;
        }
    }


}
