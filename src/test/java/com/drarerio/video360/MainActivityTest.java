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

    private <T extends Activity> T open(int button, Class<T> screen, String title) {
        T activity = Host.home(button, screen);
        assertEquals(title, ((TextView) activity.findViewById(R.id.title_sample)).getText().toString());
        return activity;
    }

    @Test
    public void everyHomeButtonOpensItsScreen() throws Exception {
        Host.fresh();
        Host.serverDown();
        open(R.id.btn_social, SocialVideos.class, "Social Videos");
        Host.idleUntil(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        open(R.id.btn_my_videos, MyVideos.class, "My Videos");
        Host.idleUntil(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        open(R.id.btn_favourites, Bookmarks.class, "My Favourites");
        Host.idleUntil(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        open(R.id.btn_shop, VRGadget_List.class, "VR Shop");
        Host.idleUntil(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        open(R.id.btn_orders, VRGadget_List.class, "My Orders");
        Host.idleUntil(() -> StringUTIL.ERRORINCONNECTION.equals(ShadowToast.getTextOfLatestToast()));
        open(R.id.btn_settings, SettingsPlayer.class, "Settings");
    }
}
