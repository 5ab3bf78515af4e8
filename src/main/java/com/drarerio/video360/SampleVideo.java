/*
 * A single video row shared by the app's lists, with five constructors for five sources: a device
 * file, a local database row, an uploaded video, a favourite and a feed item. Each constructor
 * fills only the fields its source has and leaves the rest null. getThumb and getThumbnail read
 * the same field, as do getVideo_type and getType. Only isApproved can change after construction.
 */
package com.drarerio.video360;

import java.util.Date;

/**
 * One video row of the lists (social feed, my videos, favourites, the device's videos), stored with
 * Gson in the offline caches.
 */
public class SampleVideo {
    /**
     * Held as text; the database constructor converts its int with String.valueOf, so 42 becomes
     * "42".
     */
    private String video_id;
    private String name;
    private String url;
    private String thumb;
    private String duration;
    private String video_source;
    private String video_type;
    private String user_name;
    private String isApproved;
    private String video_desc;
    /**
     * url_480 and url_1440 are set by the database and favourite constructors but have no getters;
     * only url_720 is exposed.
     */
    private String url_480;
    private String url_720;
    private String url_1440;
    /**
     * Set only from a database row's video_bookmark, and no getter reads it.
     */
    private String bookmark;
    /**
     * Set only by the device-file constructor and has no getter, but Gson still writes it into the
     * caches.
     */
    private String dateModified;
    /**
     * timestamp and currentTime are set only by the uploaded-video constructor, and the feed
     * constructor passes null for both.
     */
    private Date timestamp;
    private Date currentTime;

    /** A video file on the device. */
    public SampleVideo(String name, String url, String thumb, String duration, String dateModified) {
        this.name = name;
        this.url = url;
        this.thumb = thumb;
        this.duration = duration;
        this.dateModified = dateModified;
    }

    /** A row of the local videoslist_table. */
    public SampleVideo(int video_id, String video_name, String video_url, String video_duration, String video_image,
                       String video_type, String video_bookmark, String video_url_480, String video_url_720,
                       String video_url_1440) {
        this.video_id = String.valueOf(video_id);
        this.name = video_name;
        // The argument order is duration before image, while videoslist_table lists video_image
        // before video_duration. Callers must match this order, not the column order.
        this.url = video_url;
        this.duration = video_duration;
        this.thumb = video_image;
        this.video_type = video_type;
        this.bookmark = video_bookmark;
        this.url_480 = video_url_480;
        this.url_720 = video_url_720;
        this.url_1440 = video_url_1440;
    }

    /** One of the user's uploaded videos, with the server's time and the upload's time. */
    public SampleVideo(String video_id, String title, String url, String image, String duration, String videoSource,
                       Date currentTime, Date timestamp) {
        this.video_id = video_id;
        this.name = title;
        this.url = url;
        this.thumb = image;
        this.duration = duration;
        this.video_source = videoSource;
        this.currentTime = currentTime;
        this.timestamp = timestamp;
    }

    /** A favourite: desc is the video's link, the urls its streams by resolution. */
    public SampleVideo(String video_id, String title, String desc, String thumbnail, String duration, String url480,
                       String url720, String url1440, String videoType) {
        this.video_id = video_id;
        this.name = title;
        this.video_desc = desc;
        this.thumb = thumbnail;
        this.duration = duration;
        this.url_480 = url480;
        this.url_720 = url720;
        this.url_1440 = url1440;
        // url is the 720 stream, so getUrl returns the same link as getUrl_720, while desc holds
        // the video's page link.
        this.url = url720;
        this.video_type = videoType;
    }

    /** A video of the social feed, with the url and thumbnail built from its source. */
    public SampleVideo(GetUploadedVideo_retro_model.Video item, String url, String thumb) {
        // Delegates to the uploaded-video constructor with null dates, then fills the three
        // feed-only fields that constructor leaves unset.
        this(item.getUser_video_id(), item.getVideoTitle(), url, thumb, item.getVideoDuration(),
                item.getVideo_source(), null, null);
        this.video_type = item.getVideo_type();
        this.user_name = item.getUser_name();
        this.isApproved = item.getIsApproved();
    }

    public String getVideo_id() { return video_id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getThumb() { return thumb; }
    /**
     * Reads the same field as getThumb.
     */
    public String getThumbnail() { return thumb; }
    public String getDuration() { return duration; }
    public String getVideo_source() { return video_source; }
    public String getVideo_type() { return video_type; }
    /**
     * Reads the same field as getVideo_type.
     */
    public String getType() { return video_type; }
    public String getUser_name() { return user_name; }
    public String getIsApproved() { return isApproved; }
    /**
     * The only setter, so approval is the one value that can change after a row is built.
     */
    public void setIsApproved(String isApproved) { this.isApproved = isApproved; }
    public String getVideo_desc() { return video_desc; }
    public String getUrl_720() { return url_720; }
    public Date getTimestamp() { return timestamp; }
    public Date getCurrentTime() { return currentTime; }
}
