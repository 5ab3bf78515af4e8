// Stand-in for the Panframe 360 renderer's asset observer (renderer, not rebuilt).
package com.panframe.android.lib;

public interface PFAssetObserver {
    void onStatusMessage(PFAsset asset, PFAssetStatus status);
}
