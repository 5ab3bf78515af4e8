// Stand-in for the Panframe 360 renderer's navigation modes (renderer, not rebuilt).
package com.panframe.android.lib;

public enum PFNavigationMode {
    TOUCH, MOTION
}
