// Stand-in for the Panframe 360 renderer's hotspot (renderer, not rebuilt).
package com.panframe.android.lib;

public class PFHotspot {
    private final int tag;

    public PFHotspot(int tag) {
        this.tag = tag;
    }

    public void animate() {
    }

    public int getTag() {
        return tag;
    }
}
