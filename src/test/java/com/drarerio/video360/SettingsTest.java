/*
 * Checks that the settings screen persists its spinners and its background choice to the OPEN_VIA
 * preferences, and that other screens act on them. choose sets a spinner position and idles, so
 * the selection listener writes before anything reads the preferences. The last test ties the
 * default-player setting to what a tap in the social feed opens.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);
    }

    static void choose(SettingsPlayer settings, int spinner, int position) {
        ((Spinner) settings.findViewById(spinner)).setSelection(position);
        // Idling lets the selection listener run before the preferences are read.
        Host.idle();
    }

    @Test
    public void spinnersStoreAndShowTheChoices() {
        SettingsPlayer settings = Host.home(R.id.btn_settings, SettingsPlayer.class);
        Host.idle();
        // Opening the screen alone stores default_res as 1.
        assertEquals(1, prefs.getInt("default_res", 0));
        choose(settings, R.id.spinner, 2);
        choose(settings, R.id.spinner2, 1);
        choose(settings, R.id.spinner_default_res, 2);
        choose(settings, R.id.spinner_video_ends, 1);
        // Each spinner writes its position to its own key: spinner to default_player, spinner2 to
        // syncplayertime, and the two named spinners to default_res and video_ends.
        assertEquals(2, prefs.getInt("default_player", 0));
        assertEquals(1, prefs.getInt("syncplayertime", 0));
        assertEquals(2, prefs.getInt("default_res", 0));
        assertEquals(1, prefs.getInt("video_ends", 0));

        // A fresh screen must restore every spinner from the stored positions.
        SettingsPlayer again = Host.home(R.id.btn_settings, SettingsPlayer.class);
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner_default_res)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_video_ends)).getSelectedItemPosition());
    }

    @Test
    public void galleryBackgroundIsPickedFromTheShippedList() {
        ActivityController<SettingsPlayer> controller = Robolectric.buildActivity(SettingsPlayer.class).setup();
        SettingsPlayer settings = controller.get();
        TextView label = settings.findViewById(R.id.gallery_bg_text);
        // With nothing stored, the label shows Deep Space.
        assertEquals("Deep Space", label.getText().toString());
        label.performClick();
        GallerySelectBGGrid grid = Host.follow(settings, GallerySelectBGGrid.class);
        GridView choices = grid.findViewById(R.id.grid);
        assertEquals(4, choices.getAdapter().getCount());
        // Picking grid position 2 of the 4 shipped backgrounds stores gallery_bg_id 3, and after
        // resume the label reads Cinema Hall.
        choices.performItemClick(null, 2, 0);
        assertEquals(3, prefs.getInt("gallery_bg_id", 0));
        controller.pause().resume();
        assertEquals("Cinema Hall", label.getText().toString());
    }

    @Test
    public void defaultPlayerDecidesWhatASocialTapOpens() {
        String[] admin = Host.signIn("user@example.com", false);
        Host.video(admin, "sv1", "Sphere", "sendvid", "spherical");
        Host.call("set_approved", "googleid", admin[0], "user_id", admin[1], "video_id", "sv1");
        // Position 2 of the default-player spinner makes a social tap open PlayerActivity at once
        // with a path extra.
        choose(Host.home(R.id.btn_settings, SettingsPlayer.class), R.id.spinner, 2);

        SocialVideos social = Host.home(R.id.btn_social, SocialVideos.class);
        ListView list = social.findViewById(R.id.listView);
        Host.rows(list, 1);
        Host.tap(list, 0);
        assertEquals("http://sendvid.com/sv1.mp4", Host.next(social, PlayerActivity.class).getStringExtra("path"));

        // Position 1 makes taps open SimplePlayerActivity, which takes the stream as path720.
        choose(Host.home(R.id.btn_settings, SettingsPlayer.class), R.id.spinner, 1);
        Host.tap(list, 0);
        assertEquals("http://sendvid.com/sv1.mp4", Host.next(social, SimplePlayerActivity.class).getStringExtra("path720"));
    }
}
