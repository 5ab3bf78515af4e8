/*
 * Holds app-wide constants as public static fields: two base addresses, a cache directory name, a
 * video folder and file name, a few short tokens, the text of user-facing messages, and two
 * Boolean flags. No field is final, so any class can reassign any of them, and the two flags act
 * as mutable state shared by the whole process.
 */
package com.drarerio.video360;

public class StringUTIL
{
    /**
     * Non-final like every field here, so reassigning it changes the value for every later reader
     * in the process.
     */
    public static String     Webservice_BASEURL                     = "http://webservice.example/LiveApplications/vr360_latest";
    public static String     video_BASEURL                          = "http://sendvid.com/";
    /**
     * A short lowercase token rather than a message; DOWNLOADED_4KVIDEO_SIZE below is the same
     * kind of value.
     */
    public static String     lastdateupdate                         = "lastdateupdate";
    /**
     * A bare directory name with no path separators.
     */
    public static String     cacheDir                               = "VR360Cache";
    public static String     ERRORINCONNECTION                      = "Error in connection";
    public static String     NOVIDEOFOUND                           = "There is no video";
    public static String     VIDEOTITLE                             = "Please, enter title of video";
    public static String     VIDEODELETED                           = "Video has been deleted";
    public static String     VIDEOUNABLETODELETE                    = "Video can not be deleted";
    public static String     SUCCESSFULLYLOGGEDIN                   = "You are logged in";
    public static String     ERRORSIGNIN                            = "Can not sign in!";
    public static String     VIDEOUPLOADING                         = "Video is uploading";
    public static String     VIDEOALREADYUPLOADING                  = "Video uploading is in progress";
    public static String     NOINTERNET                             = "No Internet Access";
    /**
     * Shared flag that starts false. As a Boolean wrapper it can also be set to null, and unboxing
     * null in a condition throws NullPointerException.
     */
    public static Boolean    isvideoAlreayUploading                 = false;
    public static String     VIDEOUNABLETOPLAY                      = "This video can not play";
    public static String     VIDEOISONOLONGER                       = "This video is not available";
    public static String     BOOKMARKSAVED                          = "This video has been bookmarked";
    public static String     ALREADYBOOKMARKED                      = "This video was already bookmarked";
    public static String     VIDEOFORMATNOTSUPPORTED                = "Please use MP4 videos. This video format is not valid. ";
    public static String     NOVIDEOUPLOADED                        = "No video is uploaded by you";
    public static String     VIDEOLISTENDED                         = "No more videos";
    /**
     * Second shared flag, also starting false, with the same wrapper behaviour.
     */
    public static Boolean    isFilterChanged                        = false;
    public static String     PERMISSIONNOTGRANTED                   = "Permission not granted";
    public static String     VIDEONOTUPLOADED                       = "Video was not uploaded";
    public static String     NOORDERPLACED                          = "No order placed yet";
    public static String     NOPRODUCTFOUND                         = "No product found";
    public static String     SUCCESSFULLYLOGGEDOUT                  = "You are logged out";
    public static String     SESSIONEXPIRE                          = "Your session expired";
    public static String     WRONGURL                               = "This is not a valid URL";
    public static String     LINKNOTPLAYABLE                        = "This is not a valid link";
    public static String     DOWNLOADED_4KVIDEO_SIZE                = "downloadedfilesize";
    public static String     VIDEOSUPDATED                          = "VR Videos Updated";
    public static String     CHECKINGLICENSE                        = "Checking Application License...";
    public static String     ALREADYLIKED                           = "Already liked";
    public static String     LICENSED                               = "You have license to use app";
    public static String     ALREADYDOWNLOADED                      = "Already downloaded";
    public static String     PATHNULL                               = "Path is null";

    /**
     * Bare folder and file names with no path separators, while VIDEO4KURL below holds a full
     * address.
     */
    public static String     VIDEOFOLDER                            = "360 Vr Videos";
    public static String     VIDEO4K                                = "video4k.mp4";
    public static String     VIDEO4KURL                             = "http://media.example/projects/project/videos/video_4k.mp4";
}
