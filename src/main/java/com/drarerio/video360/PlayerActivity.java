/*
 * Builds a Panframe view and an asset from the "path" extra in onCreate, shows the asset with
 * motion navigation and starts playback. onPause pauses the asset if it is playing, and onDestroy
 * stops and releases it. Status changes from the asset are only logged.
 */
package com.drarerio.video360;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.vrtoolkit.cardboard.CardboardActivity;
import com.panframe.android.lib.PFAsset;
import com.panframe.android.lib.PFAssetObserver;
import com.panframe.android.lib.PFAssetStatus;
import com.panframe.android.lib.PFNavigationMode;
import com.panframe.android.lib.PFObjectFactory;
import com.panframe.android.lib.PFView;

/**
 * The VR player: it plays the "path" it is given full screen on the 360 renderer, steered by the
 * head's motion.
 */
public class PlayerActivity extends CardboardActivity implements PFAssetObserver {
    PFView pfview;
    PFAsset pfasset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        pfview = PFObjectFactory.view(this);
        // A missing extra becomes the text "null" through String.valueOf, so Uri.parse never
        // receives null.
        pfasset = PFObjectFactory.assetFromUri(this, Uri.parse(String.valueOf(getIntent().getStringExtra("path"))), this);
        pfview.displayAsset(pfasset);
        // MOTION steers the view by the device's orientation sensors, so the head turns the
        // picture.
        pfview.setNavigationMode(PFNavigationMode.MOTION);
        setContentView(pfview.getView());
        pfasset.play();
    }

    @Override
    public void onStatusMessage(PFAsset asset, PFAssetStatus status) {
        Log.d("PlayerActivity", status.name());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a playing asset is paused.
        if (pfasset.getStatus() == PFAssetStatus.PLAYING) {
            pfasset.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before it is released, and the asset is not used after release.
        pfasset.stop();
        pfasset.release();
        super.onDestroy();
    }
}
