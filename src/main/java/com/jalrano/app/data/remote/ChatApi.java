/*
 * Declares the server's HTTP endpoints for Retrofit; each method returns an unrun Call whose
 * response body is converted into the named model.
 */
package com.jalrano.app.data.remote;

import com.jalrano.app.data.model.bb.BillBoardListResponse;
import com.jalrano.app.data.model.bb.BillBoardRequest;
import com.jalrano.app.data.model.bb.PostBillBoardResponse;
import com.jalrano.app.data.model.bb.SearchBillBoardResponse;
import com.jalrano.app.data.model.chat.UploadResponce;
import com.jalrano.app.data.model.message.MessageResponce;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Leading slashes make Retrofit resolve each path from the host root of the base URL;
 * searchPostByKey puts the key right after S, so key 42 requests /data/bb/S42.
 */
public interface ChatApi {
    // 게시판 목록
    @GET("/data/bb/P1")
    Call<BillBoardListResponse> getBillBoardList();

    // 게시글 수신
    @GET("/data/bb/S{key}")
    Call<SearchBillBoardResponse> searchPostByKey(@Path("key") String key);

    /**
     * Sends title and msg as named parts, each file as its own part, and lite through the
     * converter.
     */
    @Multipart
    @POST("/store")
    Call<MessageResponce> setMessage(@Part("title") RequestBody titleText,
                                     @Part("msg") RequestBody msgText,
                                     @Part List<MultipartBody.Part> files  ,
                                     @Part("lite") Boolean lite );

    /**
     * Sends the request as a JSON body with these two fixed headers added.
     */
    @Headers({"Ch-Api-Key: YOUR_API_KEY", "Content-Type: application/json"})
    @POST("/bb")
    Call<PostBillBoardResponse> bb(@Body BillBoardRequest request);

    //파일을 보낼때 @Multipart 설정해야한다.
    @Multipart
    @POST("/upload")
    Call<UploadResponce> uploadFile (@Part("key") RequestBody  key,
                                            @Part List<MultipartBody.Part> file);

}
