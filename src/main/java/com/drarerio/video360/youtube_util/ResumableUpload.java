package com.drarerio.video360.youtube_util;

import android.content.Context;
import android.net.Uri;

import com.google.api.services.youtube.YouTube;

import java.io.InputStream;

/**
 * Uploads a video to YouTube, and follows its processing.
 */
public class ResumableUpload {

    public static String upload(YouTube youtube, InputStream fileInputStream, long fileSize, Uri mFileUri,
                                String path, Context context) {
        return null;
    }

    public static boolean checkIfProcessed(String videoId, YouTube youtube) {
        return false;
    }

    public static void showSelectableNotification(String videoId, Context context) {
    }
}
