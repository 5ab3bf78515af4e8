/*
 * Holds a parsed favourites response: status, session status and a list of videos. Each video
 * carries its id, title, description, thumbnail, duration, type and stream links.
 */
package com.drarerio.video360;

import java.util.List;

/**
 * The backend's favourites list; each video's videoUrls holds objects such as {"video_url_720": LINK}.
 */
public class GetOnlineVideoList_retro_model {
    /**
     * Every value, including status, is kept as text.
     */
    private String status;
    private String session_status;
    private List<Video> videos;

    public String getStatus() { return status; }
    public String getSession_status() { return session_status; }
    public List<Video> getVideos() { return videos; }

    public static class Video {
        private String videoId;
        private String videoTitle;
        private String videoDesc;
        private String videoThumbnail;
        private String video_duration;
        private String video_type;
        /**
         * Typed as Object because each entry is an object keyed by a resolution name such as
         * video_url_720. Callers must inspect the key to pick a stream.
         */
        private List<Object> videoUrls;

        public String getVideoId() { return videoId; }
        public String getVideoTitle() { return videoTitle; }
        public String getVideoDesc() { return videoDesc; }
        public String getVideoThumbnail() { return videoThumbnail; }
        public String getVideo_duration() { return video_duration; }
        public String getVideo_type() { return video_type; }
        public List<Object> getVideoUrls() { return videoUrls; }
    }
}
