// Stand-in for the Panframe 360 renderer's view (renderer, not rebuilt): a plain dark view that names
// the stream it shows and the navigation mode; it renders no panorama.
package com.panframe.android.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class PFView {
    private final TextView view;
    private PFAsset asset;
    private PFNavigationMode mode = PFNavigationMode.MOTION;

    PFView(Activity activity) {
        view = new TextView(activity);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
    }

    public View getView() {
        return view;
    }

    public void displayAsset(PFAsset asset) {
        this.asset = asset;
        show();
    }

    public void setNavigationMode(PFNavigationMode mode) {
        this.mode = mode;
        show();
    }

    public boolean supportsNavigationMode(PFNavigationMode mode) {
        return true;
    }

    public void handleOrientationChange() {
        view.requestLayout();
    }

    public void injectImage(Bitmap bitmap) {
        view.setBackgroundColor(Color.DKGRAY);
    }

    private void show() {
        view.setText("360\u00b0 " + (asset == null ? "" : asset.getUrl()) + " (" + mode.name().toLowerCase() + ")");
    }
}
