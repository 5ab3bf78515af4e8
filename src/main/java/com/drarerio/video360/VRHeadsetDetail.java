/*
 * Shows one shop product or order from the extras its list screen put in the Intent: title, name,
 * price, description and up to two pictures loaded by Picasso.
 */
package com.drarerio.video360;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.squareup.picasso.Picasso;

/**
 * A product of the shop, or an order: its name, price, description and pictures, as the list
 * hands them over.
 */
public class VRHeadsetDetail extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vrheadset_detail);
        // Any screentype other than "orders", or none at all, titles the screen VR Shop; the price
        // gets a dollar sign, so "20" shows as "$20".
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.title_sample)).setText(
                "orders".equals(b.getString("screentype")) ? "My Order" : "VR Shop");
        ((TextView) findViewById(R.id.name)).setText(b.getString("name"));
        ((TextView) findViewById(R.id.price)).setText("$" + b.getString("price"));
        ((TextView) findViewById(R.id.desc)).setText(b.getString("desc"));
        show(b.getString("pic1"), (ImageView) findViewById(R.id.image));
        show(b.getString("pic2"), (ImageView) findViewById(R.id.image2));
    }

    private void show(String url, ImageView view) {
        // When isEmpty reports the link empty, nothing loads and the view keeps its layout image.
        if (!isEmpty(url)) {
            // The same placeholder shows while loading and again if the download fails.
            Picasso.with(this).load(url).placeholder(R.drawable.placeholder_products)
                    .error(R.drawable.placeholder_products).into(view);
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Nothing on this screen starts a task, so results are ignored.
     */
    @Override
    public void onTaskComplete(String result, String key) {
    }
}
