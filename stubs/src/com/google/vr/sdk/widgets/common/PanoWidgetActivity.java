// Stand-in for the VR panorama viewer screen (VR SDK, not rebuilt): it shows the photo at the "path"
// extra flat, fitted to the screen, instead of rendering it as a panorama.
package com.google.vr.sdk.widgets.common;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PanoWidgetActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setContentDescription(getIntent().getStringExtra("path"));
        setContentView(image);
        Picasso.with(this).load(getIntent().getStringExtra("path")).into(image);
    }
}
