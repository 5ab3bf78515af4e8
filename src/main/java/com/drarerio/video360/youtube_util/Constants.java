package com.drarerio.video360.youtube_util;

/**
 * Constants used by the YouTube upload code.
 */
public class Constants {
    public static final String UPLOAD_PLAYLIST = "";
    public static final int MAX_KEYWORD_LENGTH = 30;
    public static final String DEFAULT_KEYWORD = "ytdl";
    /**
     * The application name UploadService and UploadProgress give the YouTube builder.
     */
    public static final String APP_NAME = "360 vr";
}
