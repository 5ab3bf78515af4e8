package com.drarerio.video360.imgurapiexample.imgurmodel;

/**
 * imgur's answer to an upload; data.link is the uploaded image's address.
 */
public class ImageResponse {
    public UploadedImage data;

    public static class UploadedImage {
        public String link;
    }
}
