/*
 * Exercises the public video feed: paging, search, the offline cache, opening streams and the row
 * menu. approved uploads a video from the second account and has the first account approve it.
 * Only approved videos are expected in the feed, with newer uploads first. signIn returns the
 * google id at index 0 and the user id at index 1, which the web calls pass as googleid and
 * user_id.
 */
package com.drarerio.video360;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialVideosTest {
    String[] admin, other;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        admin = Host.signIn("user@example.com", false);
        other = Host.signIn("other@example.com", false);
    }

    void approved(String id, String title, String source, String type) {
        Host.video(other, id, title, source, type);
        Host.call("set_approved", "googleid", admin[0], "user_id", admin[1], "video_id", id);
    }

    static int icon(View row, int id) {
        // Returns the resource id that the icon's drawable was created from, for comparison with
        // R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedShowsRowsPagesAndSearches() {
        for (int i = 1; i <= 23; i++) {
            // Odd numbers are spherical and even ones plain, so Clip 23 at row 0 gets the 360 icon
            // and Clip 22 at row 1 gets the 2d icon.
            approved("sv" + i, "Clip " + i, "sendvid", i % 2 == 0 ? "plain" : "spherical");
        }
        // This video is never approved, so the feed's total stays at 23.
        Host.video(other, "hidden", "Clip unapproved", "sendvid", "plain");
        SocialVideos screen = Host.home(R.id.btn_social, SocialVideos.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 20);
        assertFalse(list.getAdapter().isEnabled(20));
        View first = Host.row(list, 0);
        assertEquals("Clip 23", Host.text(first, R.id.name));
        assertEquals("other", Host.text(first, R.id.username));
        assertEquals(R.drawable.icon, icon(first, R.id.source_type));
        assertEquals(R.drawable.icon_360, icon(first, R.id.video_type));
        assertEquals(R.drawable.icon_2d, icon(Host.row(list, 1), R.id.video_type));

        Host.scrollTo(list, 23);
        // With all 23 loaded, no footer is left.
        assertEquals(0, list.getFooterViewsCount());

        EditText search = screen.findViewById(R.id.search);
        search.setText("clip 1");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Clip 1 and Clip 10 to Clip 19 match clip 1 regardless of case, which gives 11 rows.
        Host.rows(list, 11);
        Host.scrollUntil(list, () -> list.getFooterViewsCount() == 0);
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.rows(list, 20);
        Host.scrollTo(list, 23);
    }

    @Test
    public void feedFallsBackToItsCacheOffline() {
        approved("sv1", "Clip 1", "sendvid", "plain");
        approved("sv2", "Clip 2", "sendvid", "plain");
        Host.serverDown();
        SocialVideos uncached = Host.home(R.id.btn_social, SocialVideos.class);
        Host.toast(StringUTIL.ERRORINCONNECTION);
        // Points the web-service base URL back at the test server, so the search action that
        // follows can load the two videos into this same screen.
        StringUTIL.Webservice_BASEURL = Host.BASEURL;
        ((EditText) uncached.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.rows(uncached.findViewById(R.id.listView), 2);

        // A visit while online loads both videos and fills the cache, and the next visit with the
        // server down must show them from the cache, newest first.
        Host.rows(Host.home(R.id.btn_social, SocialVideos.class).findViewById(R.id.listView), 2);
        Host.serverDown();
        ListView list = Host.home(R.id.btn_social, SocialVideos.class).findViewById(R.id.listView);
        Host.toast(StringUTIL.ERRORINCONNECTION);
        Host.rows(list, 2);
        assertEquals("Clip 2", Host.text(Host.row(list, 0), R.id.name));
    }

    @Test
    public void tappedRowsOpenThePlayerWithTheirStream() {
        approved("sv1", "Sendvid clip", "sendvid", "spherical");
        approved("yt1", "YouTube clip", "youtube", "spherical");
        approved("fb1", "Facebook clip", "facebook", "spherical");
        SocialVideos screen = Host.home(R.id.btn_social, SocialVideos.class);
        ListView list = screen.findViewById(R.id.listView);
        // Newest first: fb1 is at row 0, yt1 at row 1 and sv1 at row 2.
        Host.rows(list, 3);

        Host.tap(list, 2);
        // A sendvid row asks for 360 or VR through a popup, and the 360 choice puts the sendvid
        // MP4 in path720.
        Host.dialog().findViewById(R.id.popup_360).performClick();
        assertEquals("http://sendvid.com/sv1.mp4", Host.next(screen, SimplePlayerActivity.class).getStringExtra("path720"));

        Host.tap(list, 1);
        // YouTube and Facebook rows start the player without a popup but not at once, so the test
        // waits for a started activity.
        Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("http://www.youtube.com/stream/yt1.mp4", Host.next(screen, SimplePlayerActivity.class).getStringExtra("path720"));

        Host.tap(list, 0);
        Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("http://www.facebook.com/stream/fb1.mp4", Host.next(screen, SimplePlayerActivity.class).getStringExtra("path720"));
    }

    @Test
    public void rowMenuLikesApprovesAndBookmarks() {
        Host.signIn("user@example.com", true);
        Host.video(other, "sv1", "Waiting clip", "sendvid", "plain");
        SocialVideos screen = Host.home(R.id.btn_social, SocialVideos.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 1);
        // The only video is unapproved, and the test expects one row together with the
        // no-video-uploaded toast.
        Host.toast(StringUTIL.NOVIDEOUPLOADED);
        View row = Host.shown(list, 0);

        row.findViewById(R.id.option).performClick();
        Host.menu("Like");
        Host.toast("You liked this video");
        row.findViewById(R.id.option).performClick();
        Host.menu("Like");
        // A second like on the same video is refused with Already liked.
        Host.toast("Already liked");

        row.findViewById(R.id.option).performClick();
        Host.menu("Approve");
        Host.toast("Video approved");
        // Approving sets the row's model in the screen's list to 1.
        assertEquals("1", screen.list.get(0).getIsApproved());

        row.findViewById(R.id.option).performClick();
        Host.menu("Bookmark");
        Host.toast("This video has been bookmarked");
        // The server's bookmark list must now contain the clip's title.
        assertTrue(Host.call("getbookmark", "user_id", admin[0], "page_no", admin[1]).toString().contains("Waiting clip"));
    }
}
