/*
 * Talks to the YouTube Data API through an authorised client that the caller builds. The id that
 * upload returns is what the other two methods take: checkIfProcessed asks for that video's
 * processing status, and showSelectableNotification posts a tap-to-watch notice for it. Every
 * failure is logged and turned into null or false rather than thrown.
 */
package com.drarerio.video360.youtube_util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.drarerio.video360.R;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Uploads a video to the signed-in user's YouTube channel with a resumable upload, and follows its
 * processing.
 */
public class ResumableUpload {
    private static final String TAG = "ResumableUpload";
    /**
     * A fixed id, so a later notification replaces the earlier one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1002;

    /**
     * The new video's id, or null when the upload failed. The title is the file's name without its
     * extension.
     */
    public static String upload(YouTube youtube, InputStream fileInputStream, long fileSize, Uri mFileUri,
                                String path, Context context) {
        try {
            Video video = new Video();
            VideoSnippet snippet = new VideoSnippet();
            // Only the last extension is removed: "trip.final.mp4" becomes "trip.final", and a
            // name without a dot stays whole.
            snippet.setTitle(new File(path).getName().replaceFirst("\\.[^.]*$", ""));
            snippet.setTags(java.util.Collections.singletonList(Constants.DEFAULT_KEYWORD));
            video.setSnippet(snippet);
            // Every upload is made public and carries the single default tag.
            video.setStatus(new VideoStatus().setPrivacyStatus("public"));
            InputStreamContent content = new InputStreamContent("video/*", new BufferedInputStream(fileInputStream));
            // The uploader needs the total length to send the file in resumable pieces.
            content.setLength(fileSize);
            YouTube.Videos.Insert insert = youtube.videos().insert("snippet,status", video, content);
            MediaHttpUploader uploader = insert.getMediaHttpUploader();
            // Turning direct upload off selects the resumable protocol, which sends the file in
            // chunks.
            uploader.setDirectUploadEnabled(false);
            // Blocks until the whole upload finishes, so it must not run on the main thread.
            return insert.execute().getId();
        } catch (Exception e) {
            Log.e(TAG, "upload failed", e);
            return null;
        }
    }

    /** True once YouTube reports the video's processing as succeeded. */
    public static boolean checkIfProcessed(String videoId, YouTube youtube) {
        try {
            VideoListResponse answer = youtube.videos().list("processingDetails").setId(videoId).execute();
            List<Video> videos = answer.getItems();
            // Only a single matching video whose status is exactly "succeeded" counts;
            // "processing", "failed", an unknown id or missing processingDetails (its exception
            // caught below) all give false.
            return videos != null && videos.size() == 1
                    && "succeeded".equals(videos.get(0).getProcessingDetails().getProcessingStatus());
        } catch (Exception e) {
            Log.e(TAG, "status check failed", e);
            return false;
        }
    }

    /** A notification that opens the uploaded video on YouTube when tapped. */
    public static void showSelectableNotification(String videoId, Context context) {
        Intent watch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
        PendingIntent pending = PendingIntent.getActivity(context, 0, watch, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(Constants.APP_NAME)
                .setContentText("Your video is ready on YouTube")
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build());
    }
}
