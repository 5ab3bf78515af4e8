// Stand-in for the Panframe 360 renderer's asset (renderer, not rebuilt): it plays the stream with the
// platform MediaPlayer and reports its states to the observer on the main thread; times are seconds.
package com.panframe.android.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class PFAsset {
    private final Context context;
    private final Uri uri;
    private final PFAssetObserver observer;
    private MediaPlayer player;
    private boolean prepared;
    private PFAssetStatus status = PFAssetStatus.STOPPED;

    PFAsset(Context context, Uri uri, PFAssetObserver observer) {
        this.context = context;
        this.uri = uri;
        this.observer = observer;
    }

    public PFAssetStatus getStatus() {
        return status;
    }

    public String getUrl() {
        return uri.toString();
    }

    public int getDownloadProgress() {
        return 0;
    }

    public void play() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                    report(PFAssetStatus.PLAYING);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    report(PFAssetStatus.COMPLETE);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    report(PFAssetStatus.ERROR);
                    return true;
                }
            });
            report(PFAssetStatus.LOADED);
            try {
                player.setDataSource(context, uri);
                player.prepareAsync();
            } catch (Exception e) {
                report(PFAssetStatus.ERROR);
            }
        } else if (prepared) {
            player.start();
            report(PFAssetStatus.PLAYING);
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            report(PFAssetStatus.PAUSED);
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
        report(PFAssetStatus.STOPPED);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    public float getDuration() {
        return prepared ? player.getDuration() / 1000f : 0f;
    }

    public float getPlaybackTime() {
        return prepared ? player.getCurrentPosition() / 1000f : 0f;
    }

    public void setPLaybackTime(float seconds) {
        if (prepared) {
            player.seekTo((int) (seconds * 1000));
        }
    }

    private void report(PFAssetStatus newStatus) {
        status = newStatus;
        observer.onStatusMessage(this, newStatus);
    }
}
