/*
 * Drives the favourites screen end to end against the replacement backend. Before each test, a
 * second user uploads two videos, one YouTube and spherical, one sendvid and plain, and the device
 * user bookmarks both. The tests open the screen from the home button and check listing, search,
 * playback, the YouTube fallback, sharing and deletion.
 */
package com.drarerio.video360;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
    /**
     * Each holds the account's Google id and backend user id, as Host.signIn returns them.
     */
    String[] me, other;

    @Before
    public void setUp() throws Exception {
        Host.fresh();
        // Only this account is stored on the device, so the screen lists its bookmarks.
        me = Host.signIn("user@example.com", true);
        other = Host.signIn("other@example.com", false);
        Host.video(other, "yt1", "Mountain flight", "youtube", "spherical");
        Host.video(other, "sv1", "Sea dive", "sendvid", "plain");
        Host.call("setbookmark", "googleid", me[0], "user_id", me[1], "book_id", "yt1");
        Host.call("setbookmark", "googleid", me[0], "user_id", me[1], "book_id", "sv1");
    }

    @Test
    public void listsSearchesAndPlaysFavourites() {
        Bookmarks screen = Host.home(R.id.btn_favourites, Bookmarks.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 2);
        // Sea dive, bookmarked second, is expected in the first row; the spherical Mountain flight
        // shows its type as Real.
        assertEquals("Sea dive", Host.text(Host.row(list, 0), R.id.name));
        assertEquals("Real", Host.text(Host.row(list, 1), R.id.type));

        ((EditText) screen.findViewById(R.id.search)).setText("mountain");
        // The lower-case query still matches "Mountain flight".
        Host.rows(list, 1);

        Host.tap(list, 0);
        // The choice dialog appears on the main looper, so the test idles until its 360 button
        // exists.
        Host.idleUntil(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.popup_360) != null);
        Host.dialog().findViewById(R.id.popup_360).performClick();
        assertEquals("http://www.youtube.com/stream/yt1.mp4", Host.next(screen, SimplePlayerActivity.class).getStringExtra("path720"));
    }

    @Test
    public void unknownLinkGoesToTheYouTubeApp() {
        Bookmarks screen = Host.home(R.id.btn_favourites, Bookmarks.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 2);
        // Both videos are deleted on the backend after the list has loaded, so the rows still show
        // and the test expects tapping them to fall back to the YouTube app.
        Host.call("user_video_deleted", "googleid", other[0], "user_id", other[1], "video_id", "yt1");
        Host.call("user_video_deleted", "googleid", other[0], "user_id", other[1], "video_id", "sv1");
        Host.tap(list, 1);
        Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("vnd.youtube:yt1", Host.next(screen, null).getData().toString());
        Host.tap(list, 0);
        Host.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Even the sendvid entry opens as a vnd.youtube link.
        assertEquals("vnd.youtube:sv1", Host.next(screen, null).getData().toString());
    }

    @Test
    public void sharesAndDeletesAFavourite() {
        Bookmarks screen = Host.home(R.id.btn_favourites, Bookmarks.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 2);

        Host.shown(list, 0).findViewById(R.id.option).performClick();
        Host.menu("Share");
        Intent chooser = Host.next(screen, null);
        // Row 0 is Sea dive, so its share text carries the sv1 deep link.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("deeplink/sample/sv1"));

        ((EditText) screen.findViewById(R.id.search)).setText("mountain");
        Host.rows(list, 1);
        Host.shown(list, 0).findViewById(R.id.option).performClick();
        Host.menu("Delete");
        Host.toast("Removed from your favourites");
        // Under the filter nothing is left; clearing the search brings back only Sea dive, and the
        // device's stored bookmark list agrees.
        Host.rows(list, 0);
        ((EditText) screen.findViewById(R.id.search)).setText("");
        Host.rows(list, 1);
        assertEquals("Sea dive", Host.text(Host.row(list, 0), R.id.name));
        java.util.List<SampleVideo> saved = StorageUtils.makeInstance(screen).getBookmarkList();
        assertEquals(1, saved.size());
        assertEquals("Sea dive", saved.get(0).getName());
    }
}
