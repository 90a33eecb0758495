/*
 * Builds one shared Retrofit instance at class load and creates API implementations from it; every
 * request passes through an OkHttp client with five-minute timeouts and an extra header.
 */
package com.jalrano.app.data.remote;

import com.jalrano.app.common.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofiteService {
    private static Retrofit retrofit ;
    static{
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.FULL_URL)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build() ;
    }
    private static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(300, TimeUnit.SECONDS)
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    // Requests are immutable, so the header is added on a copy and that copy is
                    // passed on.
                    Request request = original.newBuilder()
                            .addHeader("X-Requested-With","XMLHttpRequest")
                            .build();
                    return chain.proceed(request);
                }).build();
    }
    /**
     * Retrofit returns a proxy of serviceClass, such as ChatApi, built on the shared instance.
     */
    public static <S> S cteateService(Class<S> serviceClass){
        return retrofit.create(serviceClass);
    }
}
