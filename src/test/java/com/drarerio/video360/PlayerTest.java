/*
 * Checks the 360 player screen and the flat player against the media engine that the test runner
 * simulates. setUp makes every stream a 60-second clip that prepares in 100 ms, so each wait ends
 * once the asset reports PLAYING. player starts SimplePlayerActivity with 480, 720 and 1440 paths
 * plus the sample flag, and returns only after playback runs. resolution picks a quality through
 * the settings popup and then waits again. The tests read the activity's asset, scrubber and icon
 * drawables directly.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.panframe.android.lib.PFAssetStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String P480 = "http://sendvid.com/a480.mp4", P720 = "http://sendvid.com/a720.mp4",
            P1440 = "http://sendvid.com/a1440.mp4";

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // The device's decoder: every stream is a one-minute clip that is ready after 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    static SimplePlayerActivity player(String p1440, boolean showResText) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class)
                .putExtra("path480", P480).putExtra("path720", P720).putExtra("path1440", p1440)
                .putExtra("sample", "1").putExtra("showResText", showResText);
        SimplePlayerActivity player = Host.start(SimplePlayerActivity.class, intent);
        playing(player);
        return player;
    }

    static void playing(SimplePlayerActivity player) {
        // The null check comes first, so polling keeps going instead of failing while the asset
        // does not exist yet.
        Host.idleUntil(() -> player._pfasset != null && player._pfasset.getStatus() == PFAssetStatus.PLAYING);
    }

    static int image(SimplePlayerActivity player, int id) {
        // Returns the resource id that the ImageView's current drawable was built from, so icon
        // swaps can be compared with R.drawable ids.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesSeeksTogglesAndStops() {
        SimplePlayerActivity player = player(P1440, false);
        // When all three paths are given, the 720 path is the one played first.
        assertEquals(P720, player._pfasset.getUrl());
        assertEquals(R.drawable.pause, image(player, R.id.playPause));
        // The scrubber counts seconds, so a 60000 ms clip gives a max of 60.
        assertEquals(60, player._scrubber.getMax());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.resolution).getVisibility());

        player.findViewById(R.id.playbutton).performClick();
        assertEquals(PFAssetStatus.PAUSED, player._pfasset.getStatus());
        assertEquals(R.drawable.play, image(player, R.id.playPause));
        player.findViewById(R.id.playbutton).performClick();
        playing(player);

        // The tracking callbacks wrap setProgress to mimic a drag, and a bar value of 30 must lead
        // to at least 30 seconds of playback time.
        player.onStartTrackingTouch(player._scrubber);
        player._scrubber.setProgress(30);
        player.onStopTrackingTouch(player._scrubber);
        Host.idleUntil(() -> player._pfasset.getPlaybackTime() >= 30);

        // Each tap flips the control mode, and the first tap after start shows the touch icon.
        player.findViewById(R.id.touchbutton).performClick();
        assertEquals(R.drawable.touch, image(player, R.id.touchMotion));
        player.findViewById(R.id.touchbutton).performClick();
        assertEquals(R.drawable.motion, image(player, R.id.touchMotion));

        player.findViewById(R.id.stopbutton).performClick();
        // Stopping releases the asset, which leaves the field null, and resets the bar to 0.
        assertNull(player._pfasset);
        assertEquals(0, ((SeekBar) player.findViewById(R.id.scrubber)).getProgress());
    }

    static void resolution(SimplePlayerActivity player, int item) {
        player.findViewById(R.id.player_settings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's click listener directly with the chosen item instead of tapping a menu
        // row.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        playing(player);
    }

    @Test
    public void resolutionMenuSwitchesStreams() {
        SimplePlayerActivity player = player("1440p Quality not Available for this Video.mp4", true);
        TextView label = player.findViewById(R.id.resolution);
        assertEquals("720p", label.getText().toString());
        resolution(player, R.id.r480);
        assertEquals(P480, player._pfasset.getUrl());
        assertEquals("480p", label.getText().toString());
        // With this 1440 extra, choosing 1440p keeps playing the 720 URL while the label still
        // reads 1440p.
        resolution(player, R.id.r1440);
        assertEquals(P720, player._pfasset.getUrl());
        assertEquals("1440p", label.getText().toString());
    }

    @Test
    public void streamThatFailsToOpenCanBeStopped() {
        String broken = "http://sendvid.com/missing.mp4";
        // Opening this data source throws, so the asset ends in ERROR, and stop must still release
        // it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new java.io.IOException("no such stream"));
        SimplePlayerActivity player = Host.start(SimplePlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class).putExtra("path720", broken));
        assertEquals(PFAssetStatus.ERROR, player._pfasset.getStatus());
        player.findViewById(R.id.stopbutton).performClick();
        assertNull(player._pfasset);
    }

    @Test
    public void switchToVrHandsTheStreamToTheVrPlayer() {
        SimplePlayerActivity player = player(P1440, true);
        resolution(player, R.id.r1440);
        // After 1440p is picked, switchToVr finishes this screen, and the VR player it started
        // must play the 1440 URL.
        player.switchToVr(null);
        assertTrue(player.isFinishing());
        PlayerActivity vr = Host.follow(player, PlayerActivity.class);
        Host.idleUntil(() -> vr.pfasset.getStatus() == PFAssetStatus.PLAYING);
        assertEquals(P1440, vr.pfasset.getUrl());
    }

    @Test
    public void shareLinkOpensTheSendvidFile() {
        // The share link's last path segment names the file: Xy12ab plays as video_BASEURL plus
        // Xy12ab.mp4 once play is pressed.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://clips.example/uploaded/Xy12ab"));
        SimplePlayerActivity player = Host.start(SimplePlayerActivity.class, link);
        player.findViewById(R.id.playbutton).performClick();
        playing(player);
        assertEquals(StringUTIL.video_BASEURL + "Xy12ab.mp4", player._pfasset.getUrl());
    }

    @Test
    public void sampleWithoutNetworkCloses() {
        // A null active network means no connection; with the sample flag set, the screen must
        // toast and finish.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class)
                .putExtra("path720", P720).putExtra("sample", "1");
        SimplePlayerActivity player = Host.start(SimplePlayerActivity.class, intent);
        Host.toast(StringUTIL.NOINTERNET);
        assertTrue(player.isFinishing());
    }

    @Test
    public void flatPlayerPlaysItsPath() {
        Player2d flat = Host.start(Player2d.class, new Intent(RuntimeEnvironment.getApplication(), Player2d.class).putExtra("path", P720));
        assertEquals(P720, shadowOf(flat.videoView).getVideoURIString());
        // Either check passes, since the shadow can record the start request without isPlaying
        // being true.
        assertTrue(flat.videoView.isPlaying() || shadowOf(flat.videoView).getCurrentVideoState() == org.robolectric.shadows.ShadowVideoView.START);
    }
}
