package com.drarerio.video360;

/**
 * The backend's plain answer (sign-in, uploads, likes, bookmarks, direct links); the JSON keys are the field names.
 */
public class SignIn_retro_model {
    private String status;
    private String success;
    private String message;
    private String direct_link;
    private String user_id;
    private String is_admin;
    private String session_status;

    public String getStatus() { return status; }
    public String getSuccess() { return success; }
    public String getMessage() { return message; }
    public String getDirect_link() { return direct_link; }
    public String getUser_id() { return user_id; }
    public String getIs_admin() { return is_admin; }
    public String getSession_status() { return session_status; }
}
