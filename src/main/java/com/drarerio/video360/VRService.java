/*
 * Runs on the IntentService worker thread: it polls two static flags shared with the upload
 * screen, then posts the registration through Retrofit and lets the callback reset those flags and
 * the progress views.
 */
package com.drarerio.video360;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The sendvid twin of youtube_util.UploadService: it waits until the screen's sendvid upload has
 * given the video's id (MyVideos.isVideoUploadedtoSendVID), registers the video with the backend as
 * source "sendvid", clears the uploading flags and reports on UploadProgress's views. A cancelled
 * upload (the uploading flag cleared while waiting) ends it without registering.
 */
public class VRService extends IntentService {
    private static final String TAG = "VRService";
    static final long POLL_MS = 500;

    public VRService() {
        super("VRService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The cancel check comes first in each round, so clearing the uploading flag ends the wait
        // within one poll, about 500 ms.
        while (!MyVideos.isVideoUploadedtoSendVID) {
            if (!StringUTIL.isvideoAlreayUploading) {
                Log.d(TAG, "upload cancelled");
                return;
            }
            try {
                Thread.sleep(POLL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the work without registering and leaves both flags as they
                // were.
                return;
            }
        }
        register(intent, MyVideos.video_id);
    }

    void register(Intent intent, String videoId) {
        String googleid = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE).getString("googleID", "");
        gitapi git = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build().create(gitapi.class);
        // The same id fills two argument places; the call returns at once and the answer arrives
        // on the callback.
        git.video_upload(googleid, intent.getStringExtra("user_id"), intent.getStringExtra("title"), videoId, videoId,
                intent.getStringExtra("video_duration"), "sendvid", intent.getStringExtra("videoPrivacy"), "",
                intent.getStringExtra("video_type"), intent.getStringExtra("selectedPicUrl"), "android",
                new Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model model, Response response) {
                        // Success is the text "true" in any letter case; anything else shows the
                        // server's own message.
                        finished("true".equalsIgnoreCase(model.getSuccess())
                                ? "Video Uploaded Successfully" : model.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        finished(StringUTIL.VIDEONOTUPLOADED);
                    }
                });
    }

    /**
     * Both flags are cleared on every outcome, so a later upload starts by waiting again instead
     * of registering the old id at once.
     */
    private static void finished(String message) {
        StringUTIL.isvideoAlreayUploading = false;
        MyVideos.isVideoUploadedtoSendVID = false;
        // The progress views are static and may be null once the screen is gone, so each is
        // checked.
        if (UploadProgress.uploadProgress != null) {
            UploadProgress.uploadProgress.setText(message);
        }
        if (UploadProgress.dot_loader != null) {
            UploadProgress.dot_loader.setVisibility(View.GONE);
        }
    }
}
