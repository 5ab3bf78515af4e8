/*
 * Holds one feed photo: ids, the photo and uploader image links, the uploader name, a post time
 * stamp, the current time and an image type. All are set once in the constructor and read through
 * getters.
 */
package com.drarerio.video360;

/**
 * A photo of the VR photos feed; stored with Gson in the offline cache.
 */
public class My_Social_PhotosModel {
    /**
     * image_id, user_id and image_type have no getters, but Gson still writes them when the object
     * is cached.
     */
    private String image_id;
    private String photo_url;
    private String user_id;
    private String user_name;
    private String user_image_url;
    /**
     * Both times are kept as text and must be parsed into dates, e.g. with StringUtils, before a
     * relative age can be shown.
     */
    private String timeStamp;
    private String currentTime;
    private String image_type;

    public My_Social_PhotosModel(String image_id, String photo_url, String user_id, String user_name,
                                 String user_image_url, String timeStamp, String currentTime, String image_type) {
        this.image_id = image_id;
        this.photo_url = photo_url;
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_image_url = user_image_url;
        this.timeStamp = timeStamp;
        this.currentTime = currentTime;
        this.image_type = image_type;
    }

    public String getPhoto_url() { return photo_url; }
    public String getUser_image_url() { return user_image_url; }
    public String getUser_name() { return user_name; }
    public String getTimeStamp() { return timeStamp; }
    public String getCurrentTime() { return currentTime; }
}
