/*
 * Builds a Retrofit client for imgur's API on each call and posts one file as a multipart image
 * part, signed with the app's client id.
 */
package com.drarerio.video360.imgurapiexample.services;

import android.content.Context;

import com.drarerio.video360.imgurapiexample.imgurmodel.ImageResponse;
import com.drarerio.video360.imgurapiexample.imgurmodel.Upload;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

/**
 * Uploads an image to imgur as this app; the answer (with the image's link) goes to the callback
 * on the main thread.
 */
public class UploadService {
    public static final String IMGUR_URL = "https://api.imgur.com";
    /**
     * Sent in the Authorization header after the word Client-ID.
     */
    public static final String CLIENT_ID = "3c5bd9f1d2e7a40";

    interface ImgurApi {
        /**
         * A void method taking a Callback makes Retrofit run the request in the background instead
         * of blocking the caller.
         */
        @Multipart
        @POST("/3/image")
        void postImage(@Header("Authorization") String auth, @Part("image") TypedFile image, Callback<ImageResponse> callback);
    }

    public UploadService(Context context) {
    }

    public void Execute(Upload upload, Callback<ImageResponse> callback) {
        new RestAdapter.Builder().setEndpoint(IMGUR_URL).build().create(ImgurApi.class)
                .postImage("Client-ID " + CLIENT_ID, new TypedFile("image/*", upload.image), callback);
    }
}
