// Stand-in for the Panframe 360 renderer's factory (renderer, not rebuilt).
package com.panframe.android.lib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

public final class PFObjectFactory {
    private PFObjectFactory() {
    }

    public static PFView view(Activity activity) {
        return new PFView(activity);
    }

    public static PFAsset assetFromUri(Context context, Uri uri, PFAssetObserver observer) {
        return new PFAsset(context, uri, observer);
    }
}
