// Stand-in for the Panframe 360 renderer's asset states (renderer, not rebuilt).
package com.panframe.android.lib;

public enum PFAssetStatus {
    LOADED, DOWNLOADING, DOWNLOADED, DOWNLOADCANCELLED, PLAYING, PAUSED, STOPPED, COMPLETE, ERROR
}
