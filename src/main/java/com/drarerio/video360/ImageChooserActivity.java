/*
 * Starts the gallery picker or the camera with its own request code, then turns the result into a
 * file path in onActivityResult. A picked Uri goes through ImageFilePath, and a capture uses the
 * file the camera was told to write. When a path is found it is wrapped in a ChosenImage and
 * passed to the subclass's ShowImage; otherwise nothing happens.
 */
package com.drarerio.video360;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.kbeanie.imagechooser.api.ChosenImage;

import java.io.File;

/**
 * A screen that lets the user pick a picture from the gallery or take one with the camera, and then
 * hands the chosen image to ShowImage.
 */
public abstract class ImageChooserActivity extends MyActivity {
    /**
     * The request codes tell the two results apart in onActivityResult, so they must differ.
     */
    public static final int REQUEST_PICK = 291;
    public static final int REQUEST_CAPTURE = 294;
    /**
     * Set by takePicture and read back when the camera returns.
     */
    private File captureFile;

    public abstract void ShowImage(ChosenImage image);

    public void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK);
    }

    public void takePicture() {
        // The name is built from the current time in milliseconds, so earlier captures are not
        // overwritten.
        captureFile = new File(getExternalCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to this content Uri instead of returning the image in data. The
        // authority must match a FileProvider declared as the package name plus ".fileprovider".
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", captureFile));
        // Lets the camera app write through the Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results never reach ShowImage.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            // ImageFilePath returns null when the provider has no row for the Uri, and then
            // nothing is shown.
            path = ImageFilePath.getPath(getApplicationContext(), data.getData());
        } else if (requestCode == REQUEST_CAPTURE && captureFile != null && captureFile.exists()) {
            path = captureFile.getAbsolutePath();
        }
        if (path != null) {
            ShowImage(new ChosenImage(path));
        }
    }
}
