/*
 * Routes each home button to its screen by the clicked view's id. When a stored email exists, it
 * is passed along as an extra.
 */
package com.drarerio.video360;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarerio.video360.FrameUtils.MyActivity;

/**
 * The home screen: one button for each screen of the app.
 */
public class MainActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Click handler from the layout; any id not matched below opens SettingsPlayer.
     */
    public void open(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.btn_social) {
            intent = new Intent(this, SocialVideos.class);
        } else if (id == R.id.btn_my_videos) {
            intent = new Intent(this, MyVideos.class);
        } else if (id == R.id.btn_favourites) {
            intent = new Intent(this, Bookmarks.class);
        } else if (id == R.id.btn_shop) {
            // The shop and orders buttons open the same list screen and are told apart by the
            // "screentype" extra. Only the shop adds "sellingWhat" set to "all".
            intent = new Intent(this, VRGadget_List.class).putExtra("screentype", "products").putExtra("sellingWhat", "all");
        } else if (id == R.id.btn_orders) {
            intent = new Intent(this, VRGadget_List.class).putExtra("screentype", "orders");
        } else {
            intent = new Intent(this, SettingsPlayer.class);
        }
        // Reads the same "OPEN_VIA" preferences as MyActivity.getString, where a missing key gives
        // "".
        String email = getSharedPreferences(PREFS, MODE_PRIVATE).getString("email", "");
        // The extra is added only when the email is non-empty, so otherwise the target sees no
        // "email" extra at all.
        if (!email.equals("")) {
            intent.putExtra("email", email);
        }
        startActivity(intent);
    }

    @Override
    public void onTaskComplete(String result, String key) {
    }
}
