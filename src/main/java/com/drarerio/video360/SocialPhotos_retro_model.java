/*
 * Holds the backend's answer listing VR photos: a status pair, the server's current time and the
 * images, each with its uploader's id, name and picture. There are no setters, so only a
 * reflective JSON reader fills the fields, and their names must match the answer's keys.
 */
package com.drarerio.video360;

import java.util.List;

/**
 * The backend's VR photos list, with the server's time.
 */
public class SocialPhotos_retro_model {
    private String status;
    private String sessionStatus;
    private String currentTimestamp;
    /**
     * Null when the answer carries no images key; nothing here replaces it with an empty list.
     */
    private List<Image> images;

    public String getStatus() { return status; }
    public String getSessionStatus() { return sessionStatus; }
    public String getCurrentTimestamp() { return currentTimestamp; }
    public List<Image> getImages() { return images; }

    public static class Image {
        private String imageId;
        private String imageUrl;
        private String userId;
        private String userName;
        private String userImageUrl;
        private String timestamp;
        private String imageType;

        public String getImageId() { return imageId; }
        public String getImageUrl() { return imageUrl; }
        public String getUserId() { return userId; }
        public String getUserName() { return userName; }
        public String getUserImageUrl() { return userImageUrl; }
        public String getTimestamp() { return timestamp; }
        public String getImageType() { return imageType; }
    }
}
