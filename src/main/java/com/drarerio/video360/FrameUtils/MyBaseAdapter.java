package com.drarerio.video360.FrameUtils;

import android.app.Activity;
import android.widget.BaseAdapter;

/**
 * Base list adapter of a screen; it hears the results of the tasks its rows start.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
    public MyBaseAdapter(Activity activity) {
    }

    public abstract void onTaskComplete(String result, String key);
}
