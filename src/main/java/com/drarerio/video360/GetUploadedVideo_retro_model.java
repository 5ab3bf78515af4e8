/*
 * Holds a parsed video-list response: status, message, the server's time stamp and session status,
 * plus the videos. Each video carries its ids, title, duration, links, source, type, upload time,
 * local path, uploader name and approval flag.
 */
package com.drarerio.video360;

import java.util.List;

/**
 * The backend's video list (social feed, the user's uploads); the JSON keys are the field names.
 */
public class GetUploadedVideo_retro_model {
    /**
     * Field names must stay equal to the JSON keys, because those are what the parser matches.
     * Renaming a field breaks its mapping.
     */
    private String status;
    private String message;
    /**
     * The server's time, which pairs with each video's timestamp as the two dates SampleVideo
     * keeps for an uploaded video.
     */
    private String time_stamp;
    private String session_status;
    private List<Video> video;

    public String getStatus() { return status; }
    public String getMessage() { return message; }
    public String getTime_stamp() { return time_stamp; }
    public String getSession_status() { return session_status; }
    public List<Video> getVideo() { return video; }

    public static class Video {
        private String user_video_id;
        private String videoTitle;
        private String videoDuration;
        private String videoUrl;
        private String videoImage;
        /**
         * The SampleVideo feed constructor copies this field and also takes the url and thumbnail,
         * which are built from this source, as separate arguments.
         */
        private String video_source;
        private String video_type;
        private String timestamp;
        private String videolocalpath;
        private String user_name;
        /**
         * Approval flag as text, which the SampleVideo feed constructor copies into isApproved.
         */
        private String isApproved;

        public String getUser_video_id() { return user_video_id; }
        public String getVideoTitle() { return videoTitle; }
        public String getVideoDuration() { return videoDuration; }
        public String getVideoUrl() { return videoUrl; }
        public String getVideoImage() { return videoImage; }
        public String getVideo_source() { return video_source; }
        public String getVideo_type() { return video_type; }
        public String getTimestamp() { return timestamp; }
        public String getVideolocalpath() { return videolocalpath; }
        public String getUser_name() { return user_name; }
        public String getIsApproved() { return isApproved; }
    }
}
