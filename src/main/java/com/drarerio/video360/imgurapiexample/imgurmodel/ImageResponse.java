package com.drarerio.video360.imgurapiexample.imgurmodel;

/**
 * imgur's answer to an upload; data.link is the uploaded image's address.
 */
public class ImageResponse {
    public boolean success;
    public int status;
    public UploadedImage data;

    public static class UploadedImage {
        public String id;
        public String link;
    }
}
