/*
 * Drives the public photo feed: paging, sharing, opening, offline caching and uploads from the
 * gallery or the camera. setUp seeds 23 spherical photos from a second account. The first page
 * therefore holds 20 photos, and the last scroll reaches 23. An upload by the signed-in user makes
 * 24. choose brings up the source dialog and answers it, Host.answer feeds the picker or camera
 * result back, and a confirmation dialog must then be answered before the upload runs.
 */
package com.drarerio.video360;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        Device.install();
        Host.signIn("user@example.com", true);
        String[] other = Host.signIn("other@example.com", false);
        // Photos are uploaded in order from 1 to 23, so photo23 is the newest and is expected at
        // row 0.
        for (int i = 1; i <= 23; i++) {
            Host.call("upload_image", "googleid", other[0], "user_id", other[1], "username", "other",
                    "image_url", "https://i.imgur.com/photo" + i + ".jpg", "image_type", "spherical");
        }
    }

    static PhotosList open() {
        return Host.start(PhotosList.class, new Intent(RuntimeEnvironment.getApplication(), PhotosList.class));
    }

    @Test
    public void listsPagesSharesAndOpensPhotos() {
        PhotosList photos = open();
        ListView list = photos.findViewById(R.id.listView);
        Host.rows(list, 20);
        // Position 20 lies past the first page of 20 and must not be clickable.
        assertFalse(list.getAdapter().isEnabled(20));
        View first = Host.row(list, 0);
        assertEquals("other", Host.text(first, R.id.userName));
        assertEquals("Just now", Host.text(first, R.id.time));
        Host.idleUntil(() -> photos.findViewById(R.id.ad_layout).getVisibility() == View.VISIBLE);

        Host.scrollTo(list, 23);
        // Once all 23 photos are loaded no page remains, so the footer must be gone.
        assertEquals(0, list.getFooterViewsCount());

        list.setSelection(0);
        // Waits for the list to settle at the top so that shown(list, 0) is the newest photo,
        // photo23.
        Host.idleUntil(() -> list.getFirstVisiblePosition() == 0);
        Host.shown(list, 0).findViewById(R.id.shareBtn).performClick();
        Intent chooser = Host.next(photos, null);
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("360photos://socialphotos/photo23.jpg"));

        Host.tap(list, 0);
        // Tapping a photo opens the panorama viewer with that photo's image URL as path.
        assertEquals("https://i.imgur.com/photo23.jpg", Host.next(photos, com.google.vr.sdk.widgets.common.PanoWidgetActivity.class).getStringExtra("path"));
    }

    @Test
    public void offlineShowsThePhotoCache() {
        org.robolectric.android.controller.ActivityController<PhotosList> twice =
                org.robolectric.Robolectric.buildActivity(PhotosList.class).setup();
        Host.rows(twice.get().findViewById(R.id.listView), 20);
        // The pause and resume cycle is followed by a wait on loadingMore, so the cache read below
        // sees a finished load; the cache must hold the 20 photos of one page.
        twice.pause().resume();
        Host.idleUntil(() -> !twice.get().loadingMore);
        assertEquals(20, StorageUtils.makeInstance(RuntimeEnvironment.getApplication()).getPhotosList().size());

        Host.serverDown();
        ListView list = open().findViewById(R.id.listView);
        // With the server down, the new screen shows the connection error but still fills 20 rows
        // from the cache.
        Host.toast(StringUTIL.ERRORINCONNECTION);
        Host.rows(list, 20);
    }

    static void choose(PhotosList photos, int source) {
        photos.findViewById(R.id.floatingBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test runner does not call back after a permission request, so the result is
        // delivered by hand with request code 0. The source button is pressed afterwards: negative
        // picks the gallery and positive picks the camera in the tests below.
        photos.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Host.button(source);
    }

    @Test
    public void galleryPhotoUploadsAndShowsFirst() throws Exception {
        PhotosList photos = open();
        ListView list = photos.findViewById(R.id.listView);
        Host.scrollTo(list, 23);
        Uri picture = Device.image("sky.jpg", 3000);
        choose(photos, DialogInterface.BUTTON_NEGATIVE);
        Host.answer(photos, Activity.RESULT_OK, new Intent().setData(picture));
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.toast(RuntimeEnvironment.getApplication().getString(R.string.image_uploaded));
        // Success means the page still holds 20 rows and its first row is the new upload by user.
        Host.idleUntil(() -> photos.list.size() == 20 && photos.list.get(0).getUser_name().equals("user"));
        // Fetching the stored URL must return the 3000 bytes that were picked.
        assertEquals(3000, Host.fetch(photos.list.get(0).getPhoto_url()).length);
        // 23 seeded photos plus this upload make 24.
        Host.scrollTo(list, 24);
    }

    @Test
    public void cameraPhotoUploads() throws Exception {
        PhotosList photos = open();
        Host.rows(photos.findViewById(R.id.listView), 20);
        choose(photos, DialogInterface.BUTTON_POSITIVE);
        Uri output = Host.asked(photos).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is simulated by writing 2000 bytes to the file that the requested output URI
        // names, inside the external cache dir, before RESULT_OK is reported with no data.
        try (FileOutputStream out = new FileOutputStream(new File(photos.getExternalCacheDir(), output.getLastPathSegment()))) {
            out.write(new byte[2000]);
        }
        Host.answer(photos, Activity.RESULT_OK, new Intent());
        Host.button(DialogInterface.BUTTON_NEGATIVE);
        Host.toast(RuntimeEnvironment.getApplication().getString(R.string.image_uploaded));
        Host.idleUntil(() -> photos.list.get(0).getUser_name().equals("user"));
        assertEquals(2000, Host.fetch(photos.list.get(0).getPhoto_url()).length);
    }

    @Test
    public void failedUploadClosesItsDialog() throws Exception {
        PhotosList photos = open();
        Host.rows(photos.findViewById(R.id.listView), 20);
        // A zero-byte image makes the upload fail, and the test expects the no-network toast and a
        // dismissed upload dialog.
        Uri empty = Device.image("empty.jpg", 0);
        choose(photos, DialogInterface.BUTTON_NEGATIVE);
        Host.answer(photos, Activity.RESULT_OK, new Intent().setData(empty));
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.toast(RuntimeEnvironment.getApplication().getString(R.string.no_network));
        assertFalse(photos.uploadImage_dialog.isShowing());

        // The server does not know this user id, and the dialog must still close once the upload
        // returns; no toast is checked here.
        com.drarerio.video360.FrameUtils.MyActivity.writeString("user_id", "stale");
        choose(photos, DialogInterface.BUTTON_NEGATIVE);
        Host.answer(photos, Activity.RESULT_OK, new Intent().setData(Device.image("sky.jpg", 3000)));
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.idleUntil(() -> !photos.uploadImage_dialog.isShowing());
    }
}
