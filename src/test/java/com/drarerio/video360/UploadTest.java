/*
 * Drives the upload paths end to end against the replacement servers: being handed or picking a
 * video, the checks the upload screen makes, the service the host runs, and what the backend and
 * the sendvid, YouTube and Facebook replacements then hold. Each test starts from fresh process
 * state on a device holding one 360 video of 125 s and one flat video of 60 s. Host plays the
 * system's part: it answers the screens started for a result, runs the service that was asked for,
 * and idles the main looper until the expected state appears.
 */
package com.drarerio.video360;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import replacement.Servers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Content Uris of the two device videos; Device.path maps them back to their files.
     */
    Uri sphere, flat;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        Device.install();
        // The last argument is the length in milliseconds: 125000 ms is 125 s, which the app shows
        // as "02:05". The boolean gives the first file the 360 marker and leaves the second flat,
        // as the spherical and plain results below show.
        sphere = Device.video("alps ride.mp4", true, 125000);
        flat = Device.video("party.MOV", false, 60000);
    }

    /** The user's video as the backend lists it, by title. */
    static Map<String, Object> registered(String title) {
        // Reads the session the app stored on sign-in, so the listing asks as that user; without
        // it the backend answers signed out and has no "video" list to loop over.
        android.content.SharedPreferences device = RuntimeEnvironment.getApplication().getSharedPreferences("OPEN_VIA", 0);
        for (Object v : (List<?>) Host.call("getupload_videolist", "googleid", device.getString("googleID", ""),
                "user_id", device.getString("user_id", "")).get("video")) {
            // Titles are the file names without the extension, such as "alps ride" for "alps
            // ride.mp4".
            if (title.equals(((Map<?, ?>) v).get("videoTitle"))) {
                return (Map<String, Object>) v;
            }
        }
        throw new AssertionError("not registered: " + title);
    }

    static void uploaded() {
        // uploadProgress is a static view of the upload screen, so this waits on whichever screen
        // ran last; the flag check makes sure a finished upload frees the slot for the next one.
        Host.idleUntil(() -> "Video Uploaded Successfully".equals(UploadProgress.uploadProgress.getText().toString()));
        assertFalse(StringUTIL.isvideoAlreayUploading);
    }

    @Test
    public void socialAddSignsInAndUploadsToSendvid() throws Exception {
        SocialVideos social = Host.home(R.id.btn_social, SocialVideos.class);
        // This first tap comes before any permission is granted; the flow goes on only after the
        // grant below.
        social.add(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        social.add(null);
        // The positive button and the OK result stand for the user agreeing and choosing an
        // account; Host.answer sends back the very Intent the asked screen was started with.
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.answer(social, Activity.RESULT_OK);
        // The video chooser is a dialog holding R.id.list and appears only after sign-in has
        // answered.
        Host.idleUntil(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.list) != null);
        // is_admin "1" means the signed-in e-mail is one of the catalogue's admins.
        assertEquals("1", com.drarerio.video360.FrameUtils.MyActivity.getString("is_admin"));
        ListView videos = Host.dialog().findViewById(R.id.list);
        // 125000 ms is 125 s, shown as 2 minutes and 5 seconds.
        assertEquals("02:05", Host.text(Host.row(videos, 0), R.id.duration));
        Host.tap(videos, 0);

        UploadProgress upload = Host.follow(social, UploadProgress.class);
        // The size line is the file length in bytes divided by 1024 with the remainder dropped, so
        // a 5000-byte file would show "4 Kbs".
        assertEquals((new File(Device.path(sphere)).length() / 1024) + " Kbs", ((TextView) upload.findViewById(R.id.videosize)).getText().toString());
        // The spherical type is set some time after the screen opens, so the upload waits for it.
        Host.idleUntil(() -> "spherical".equals(upload.video_type));
        upload.findViewById(R.id.go).performClick();
        // go only starts the service; Host.runService runs it on the very Intent the screen sent,
        // and the upload then finishes on Retrofit's threads while uploaded() idles.
        Host.runService(upload);
        uploaded();

        Map<String, Object> video = registered("alps ride");
        // This path registers sendvid as the source, and the 360 marker becomes the type
        // "spherical".
        assertEquals("sendvid", video.get("video_source"));
        assertEquals("spherical", video.get("video_type"));
        ListView mine = Host.home(R.id.btn_my_videos, MyVideos.class).findViewById(R.id.listView);
        Host.rows(mine, 1);
        assertEquals("alps ride", Host.text(Host.row(mine, 0), R.id.name));
        // MyVideos plays the user's own video from its device path rather than from a stream.
        assertEquals(Device.path(sphere), ((MyVideos) mine.getContext()).list.get(0).getUrl());
        ListView feed = Host.home(R.id.btn_social, SocialVideos.class).findViewById(R.id.listView);
        Host.rows(feed, 1);
        // The feed's address is fetched from the sendvid replacement and must give back the file's
        // exact bytes, so the whole file reached it.
        assertArrayEquals(Files.readAllBytes(new File(Device.path(sphere)).toPath()),
                Host.fetch(((SocialVideos) feed.getContext()).list.get(0).getUrl()));
    }

    @Test
    public void myVideosAddPicksTitlesAndUploads() throws Exception {
        MyVideos mine = Host.home(R.id.btn_my_videos, MyVideos.class);
        mine.add(null);
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.answer(mine, Activity.RESULT_OK);
        // An empty user_id means sign-in has not answered yet.
        Host.idleUntil(() -> !com.drarerio.video360.FrameUtils.MyActivity.getString("user_id").isEmpty());

        mine.add(null);
        Host.menu("Upload Video");
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Intent pick = new Intent().setData(flat);
        Host.answer(mine, Activity.RESULT_OK, pick);
        // A flat video picked here is refused with the unsupported-format toast, before any title
        // dialog.
        Host.toast(StringUTIL.VIDEOFORMATNOTSUPPORTED);

        // 3725000 ms is 3725 s, that is 62 minutes and 5 seconds; the expected "62:05" shows that
        // minutes are not carried into hours.
        Uri longRide = Device.video("long ride.mp4", true, 3725000);
        mine.add(null);
        Host.menu("Upload Video");
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.answer(mine, Activity.RESULT_OK, new Intent().setData(longRide));
        Dialog title = Host.dialog();
        title.findViewById(R.id.go).performClick();
        // go with an empty title only sets the error on the field.
        assertEquals("Please set Video Title", ((EditText) title.findViewById(R.id.forgot_email)).getError().toString());
        ((EditText) title.findViewById(R.id.forgot_email)).setText("Alps");
        title.findViewById(R.id.go).performClick();
        // The flag is set as soon as go is accepted, before the host runs the service.
        assertTrue(StringUTIL.isvideoAlreayUploading);
        Host.runService(mine);
        Host.idleUntil(() -> !StringUTIL.isvideoAlreayUploading);
        assertEquals("62:05", registered("Alps").get("videoDuration"));

        mine.add(null);
        Host.menu("Upload Video");
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.answer(mine, Activity.RESULT_OK, new Intent().setData(sphere));
        // The file is emptied after the pick, so the pick's own checks still see the real video
        // and only the upload meets an empty file.
        new java.io.FileOutputStream(Device.path(sphere)).close();
        ((EditText) Host.dialog().findViewById(R.id.forgot_email)).setText("Emptied");
        Host.dialog().findViewById(R.id.go).performClick();
        // An empty file ends in the connection-error toast and leaves no upload notification
        // behind.
        Host.toast(StringUTIL.ERRORINCONNECTION);
        assertTrue(shadowOf((android.app.NotificationManager) mine.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    UploadProgress screen(String source, Uri file) {
        // Builds the Intent the picking screens would send, with a fixed "02:05" duration and an
        // account name that only the YouTube path uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadProgress.class)
                .putExtra("videosource", source).putExtra("selectedPicUrl", Device.path(file))
                .putExtra("videoname", new File(Device.path(file)).getName()).putExtra("video_duration", "02:05")
                .putExtra("mFileUri", file.toString()).putExtra("mChosenAccountName", "user@example.com");
        UploadProgress upload = Host.start(UploadProgress.class, intent);
        // video_type stays empty until the screen has looked for the 360 marker.
        Host.idleUntil(() -> !upload.video_type.isEmpty());
        return upload;
    }

    @Test
    public void youtubeUploadRegistersTheVideo() throws Exception {
        Host.signIn("user@example.com", true);
        // Puts a Google account with the name given in mChosenAccountName on the device.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("user@example.com", "com.google"));
        UploadProgress upload = screen("youtube", flat);
        upload.findViewById(R.id.go).performClick();
        Host.runService(upload);
        uploaded();
        Map<String, Object> video = registered("party");
        assertEquals("youtube", video.get("video_source"));
        // The flat file is registered with the type "plain".
        assertEquals("plain", video.get("video_type"));
        assertArrayEquals(Files.readAllBytes(new File(Device.path(flat)).toPath()),
                Host.fetch("http://www.youtube.com/stream/" + video.get("user_video_id") + ".mp4"));
    }

    @Test
    public void facebookUploadLogsInSharesAndRegisters() throws Exception {
        Host.signIn("user@example.com", true);
        UploadProgress upload = screen("facebook", sphere);
        upload.findViewById(R.id.go).performClick();
        // The OK result answers the login screen that go opened for a result.
        Host.answer(upload, Activity.RESULT_OK);
        Host.idleUntil(() -> "Uploaded".equals(UploadProgress.status.getText().toString()));
        // The Facebook id from that login is kept in the app's stored settings.
        assertEquals("100000000000001", com.drarerio.video360.FrameUtils.MyActivity.getString("fbId"));
        // directLink names the video by the part after the last "=", so "=" plus the id resolves
        // only once the backend has registered MyVideos.video_id.
        Host.idleUntil(() -> Servers.backend().call("youtube_direct_link", java.util.Collections.singletonMap("ytid", "=" + MyVideos.video_id)).get("direct_link") != null);
        Map<String, Object> video = registered("alps ride");
        assertEquals("facebook", video.get("video_source"));
        assertArrayEquals(Files.readAllBytes(new File(Device.path(sphere)).toPath()),
                Host.fetch("http://www.facebook.com/stream/" + video.get("user_video_id") + ".mp4"));
    }

    @Test
    public void uploadChecksTitleRunningUploadAnd360Marker() throws Exception {
        UploadProgress plain = screen("myaccount", flat);
        // A flat file gets position 1 and leaves the type open to the user; the 360 file below
        // gets position 0 with the spinner locked.
        assertEquals(1, ((Spinner) plain.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertTrue(plain.findViewById(R.id.spinner2).isEnabled());
        ((EditText) plain.findViewById(R.id.forgot_email)).setText("");
        plain.findViewById(R.id.go).performClick();
        // This screen words the empty-title error differently from the MyVideos title dialog.
        assertEquals("Video must have title", ((EditText) plain.findViewById(R.id.forgot_email)).getError().toString());

        UploadProgress sphereScreen = screen("myaccount", sphere);
        assertEquals(0, ((Spinner) sphereScreen.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertFalse(sphereScreen.findViewById(R.id.spinner2).isEnabled());
        // Another upload marked as running makes go show the already-uploading toast instead of
        // starting.
        StringUTIL.isvideoAlreayUploading = true;
        sphereScreen.findViewById(R.id.go).performClick();
        Host.toast(StringUTIL.VIDEOALREADYUPLOADING);
    }

    @Test
    public void dismissingTheNotificationCancelsTheUpload() throws Exception {
        UploadProgress upload = screen("myaccount", sphere);
        upload.findViewById(R.id.go).performClick();
        // Calls the receiver directly, as dismissing the notification would, right after go and
        // before the host runs any service.
        new CancelUploadingBR().onReceive(upload, new Intent());
        // Cancelling closes the screen and clears both the running flag and the sendvid flag.
        Host.idleUntil(upload::isFinishing);
        assertFalse(StringUTIL.isvideoAlreayUploading);
        assertFalse(MyVideos.isVideoUploadedtoSendVID);
    }
}
