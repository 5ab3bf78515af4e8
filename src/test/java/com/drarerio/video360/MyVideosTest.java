/*
 * Exercises the signed-in user's own video list against the test server: listing, search
 * filtering, handing a row to a player, sharing, deleting and an expired session. Every test
 * starts from two videos owned by the user and one owned by a second account. A count of two rows
 * therefore means the foreign video is left out. Host.next yields the intent a screen started, and
 * the assertions read playback paths from its extras.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    String[] me;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // signIn yields the google id at index 0 and the user id at index 1, and the web calls
        // below pass them in that order.
        me = Host.signIn("user@example.com", true);
        Host.video(me, "mv1", "Beach walk", "sendvid", "spherical");
        Host.video(me, "mv2", "City tour", "sendvid", "plain");
        Host.video(Host.signIn("other@example.com", false), "ov1", "Not mine", "sendvid", "plain");
    }

    @Test
    public void listsOwnVideosWithAgeFiltersAndPlays() {
        MyVideos screen = Host.home(R.id.btn_my_videos, MyVideos.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 2);
        assertEquals("City tour", Host.text(Host.row(list, 0), R.id.name));
        // City tour was seeded last and heads the list, and a video created moments ago reads as
        // Just now.
        assertEquals("Just now", Host.text(Host.row(list, 0), R.id.time));

        ((EditText) screen.findViewById(R.id.search)).setText("beach");
        Host.rows(list, 1);
        Host.tap(list, 0);
        Host.dialog().findViewById(R.id.popup_360).performClick();
        // The 360 choice sends a resolution list plus a position instead of one path, so listed
        // picks the entry. With the filter on, row 0 is Beach walk, which is mv1.
        assertEquals("http://sendvid.com/mv1.mp4", listed(Host.next(screen, SimplePlayerActivity.class)));
        ((EditText) screen.findViewById(R.id.search)).setText("");
        Host.rows(list, 2);

        Host.tap(list, 0);
        Host.dialog().findViewById(R.id.popup_vr).performClick();
        // With the filter cleared, row 0 is City tour again, and the VR choice passes a single
        // path extra.
        assertEquals("http://sendvid.com/mv2.mp4", Host.next(screen, PlayerActivity.class).getStringExtra("path"));
    }

    /** The URL that the player's resolution list holds at the row's position. */
    static String listed(Intent player) {
        // A missing pos extra defaults to -1, so get throws instead of returning a wrong entry.
        return player.getStringArrayListExtra("720list").get(player.getIntExtra("pos", -1));
    }

    @Test
    public void sharesAndDeletesAfterConfirming() {
        MyVideos screen = Host.home(R.id.btn_my_videos, MyVideos.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 2);
        // Row 1 is Beach walk, and its share text must carry its uploaded link.
        View row = Host.shown(list, 1);

        row.findViewById(R.id.option).performClick();
        Host.menu("Share");
        Intent chooser = Host.next(screen, null);
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("http://clips.example/uploaded/mv1"));

        Host.shown(list, 0).findViewById(R.id.option).performClick();
        Host.menu("Delete");
        Host.button(DialogInterface.BUTTON_POSITIVE);
        Host.toast(StringUTIL.VIDEODELETED);
        Host.rows(list, 1);
        Host.tap(list, 0);
        Host.dialog().findViewById(R.id.popup_vr).performClick();
        assertEquals("http://sendvid.com/mv1.mp4", listed(Host.next(screen, PlayerActivity.class)));
        ((EditText) screen.findViewById(R.id.search)).setText("city");
        ((EditText) screen.findViewById(R.id.search)).setText("");
        // Changing the search text rebuilds the rows, so one row here shows that the deletion
        // reached the screen's source list and not only the adapter.
        Host.rows(list, 1);
        // The server's own upload list for the user must also hold exactly one video.
        assertEquals(1, ((java.util.List<?>) Host.call("getupload_videolist", "googleid", me[0], "user_id", me[1]).get("video")).size());
    }

    @Test
    public void unknownSessionSignsOutAndGoesHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE).edit()
                .putString("googleID", "g-forgotten").commit();
        // The server does not know the stored google id, and the screen is expected to treat that
        // as an expired session.
        MyVideos screen = Host.home(R.id.btn_my_videos, MyVideos.class);
        Host.toast(StringUTIL.SESSIONEXPIRE);
        Host.next(screen, MainActivity.class);
        assertEquals("", screen.getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE).getString("googleID", null));
        assertEquals("", com.drarerio.video360.FrameUtils.MyActivity.getString("user_id"));
    }
}
