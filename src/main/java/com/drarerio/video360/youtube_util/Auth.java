package com.drarerio.video360.youtube_util;

/**
 * OAuth 2 client IDs and scopes used for YouTube access.
 */
public class Auth {

    /**
     * Scopes requested for authentication: the basic profile and the {@code YouTube#youtube} scope.
     */
    public static final String[] SCOPES = {
            "profile",
            "https://www.googleapis.com/auth/youtube"
    };
    /**
     * OAuth client IDs for the paid and free variants, in the client-ID form ending in
     * apps.googleusercontent.com.
     */
    public static final String KEY_PAID = "YOUR_PAID_CLIENT_ID.apps.googleusercontent.com";
    public static final String KEY_FREE = "YOUR_FREE_CLIENT_ID.apps.googleusercontent.com";
}
