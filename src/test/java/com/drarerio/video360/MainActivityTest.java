/*
 * Walks every home-screen button with the server unreachable and checks the title of the screen it
 * opens. Entry i of buttons, screens and titles must describe the same button because one index
 * reads all three; Shop and Orders both expect VRGadget_List and differ only by title.
 */
package com.drarerio.video360;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void everyHomeButtonOpensItsScreen() throws Exception {
        Host.fresh();
        Host.serverDown();
        int[] buttons = {R.id.btn_social, R.id.btn_my_videos, R.id.btn_favourites, R.id.btn_shop, R.id.btn_orders, R.id.btn_settings};
        Class<?>[] screens = {SocialVideos.class, MyVideos.class, Bookmarks.class, VRGadget_List.class, VRGadget_List.class, SettingsPlayer.class};
        String[] titles = {"Social Videos", "My Videos", "My Favourites", "VR Shop", "My Orders", "Settings"};
        for (int i = 0; i < buttons.length; i++) {
            // Cleared for each button so the toast check below sees only the toast from this
            // screen.
            ShadowToast.reset();
            Activity screen = Host.home(buttons[i], screens[i].asSubclass(Activity.class));
            assertEquals(titles[i], ((TextView) screen.findViewById(R.id.title_sample)).getText().toString());
            // Settings is the one screen here that is not expected to show the connection-error
            // toast.
            if (!(screen instanceof SettingsPlayer)) {
                Host.toast(StringUTIL.ERRORINCONNECTION);
            }
        }
    }
}
