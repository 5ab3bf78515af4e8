package com.drarerio.video360;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The flat player: it plays the "path" it is given in a VideoView with the standard controls.
 */
public class Player2d extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(String.valueOf(getIntent().getStringExtra("path"))));
        videoView.start();
    }
}
