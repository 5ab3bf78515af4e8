package com.drarerio.video360;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the dismissal of the upload notification and asks the running upload to cancel.
 */
public class CancelUploadingBR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UploadProgress.doCancel = true;
    }
}
