/*
 * Covers the VR shop catalogue and the orders list, which VRGadget_List shows for both. The
 * catalogue test pages through products, filters by typing, runs explicit searches and opens a
 * product. The expected counts of 20, 24, 11 and 4 come from the server's product data.
 */
package com.drarerio.video360;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    @Test
    public void shopListsPagesSearchesAndShowsAProduct() {
        VRGadget_List screen = Host.home(R.id.btn_shop, VRGadget_List.class);
        ListView list = screen.findViewById(R.id.listView);
        Host.rows(list, 20);
        assertEquals("Cardboard Viewer", Host.text(Host.row(list, 0), R.id.name));
        assertEquals("$15", Host.text(Host.row(list, 0), R.id.price));
        assertEquals("Sponsored", Host.text(Host.row(list, 0), R.id.sponsored));
        // The first page holds 20 products, and position 20 lies beyond it and is not clickable.
        assertFalse(list.getAdapter().isEnabled(20));

        EditText search = screen.findViewById(R.id.search);
        search.setText("nothing like it");
        // Typing alone does not replace the rows: the list is scrolled until the no-product toast
        // appears, and the 20 loaded rows remain.
        Host.scrollUntil(list, () -> "No product found".equals(ShadowToast.getTextOfLatestToast()));
        Host.rows(list, 20);
        search.setText("");
        Host.scrollTo(list, 24);

        search.setText("camera");
        // vrSearch and the IME search action each run a search that replaces the rows.
        screen.vrSearch(search);
        Host.rows(list, 11);
        search.setText("headset");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.rows(list, 4);
        search.setText("nothing like it");
        screen.vrSearch(search);
        Host.toast(StringUTIL.NOPRODUCTFOUND);
        // An empty result shows the no-product toast and clears the list.
        Host.rows(list, 0);
        search.setText("");
        // Searching with empty text restores the unfiltered first page of 20, and scrolling
        // reaches all 24 products.
        screen.vrSearch(search);
        Host.rows(list, 20);
        Host.scrollTo(list, 24);

        Host.tap(list, 1);
        VRHeadsetDetail detail = Host.follow(screen, VRHeadsetDetail.class);
        assertEquals("Plastic VR Headset", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("$29", ((TextView) detail.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void ordersListTheSignedInUsersOrders() {
        // The orders screen lists this account's two orders in the order checked below.
        Host.signIn("user@example.com", true);
        ListView list = Host.home(R.id.btn_orders, VRGadget_List.class).findViewById(R.id.listView);
        Host.rows(list, 2);
        assertEquals("Plastic VR Headset", Host.text(Host.row(list, 0), R.id.name));
        assertEquals("Dual Lens 360 Camera", Host.text(Host.row(list, 1), R.id.name));
    }
}
