package com.drarerio.video360;

/**
 * The backend's answer to a photo upload.
 */
public class UploadImage_RetroModel {
    private String status;
    private String sessionStatus;
    private String message;

    public String getStatus() { return status; }
    public String getSessionStatus() { return sessionStatus; }
    public String getMessage() { return message; }
}
