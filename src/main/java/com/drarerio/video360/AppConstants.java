package com.drarerio.video360;

/**
 * Fixed app settings.
 */
public class AppConstants {
    /** The ad unit of the VR photos banner. */
    public static String ADMOB2 = "ca-app-pub-0000000000000000/0000000000";
}
