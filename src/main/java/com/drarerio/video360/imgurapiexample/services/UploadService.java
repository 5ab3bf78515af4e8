package com.drarerio.video360.imgurapiexample.services;

import android.content.Context;

import com.drarerio.video360.imgurapiexample.imgurmodel.ImageResponse;
import com.drarerio.video360.imgurapiexample.imgurmodel.Upload;

import retrofit.Callback;

/**
 * Uploads an image to imgur.
 */
public class UploadService {
    private final Context context;

    public UploadService(Context context) {
        this.context = context;
    }

    public void Execute(Upload upload, Callback<ImageResponse> callback) {
    }
}
