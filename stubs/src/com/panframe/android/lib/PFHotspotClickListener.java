// Stand-in for the Panframe 360 renderer's hotspot listener (renderer, not rebuilt).
package com.panframe.android.lib;

public interface PFHotspotClickListener {
    void onClick(PFHotspot hotspot);
}
