/*
 * Reads every background's id and name in id order and shows the names in a grid. A tap saves that
 * row's id under "gallery_bg_id" and closes the screen.
 */
package com.drarerio.video360;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;

import java.util.ArrayList;

/**
 * Lists the gallery backgrounds of bglist; a tap stores its id as "gallery_bg_id" and closes.
 */
public class GallerySelectBGGrid extends MyActivity {
    /**
     * Kept parallel to names, so grid position i maps to ids.get(i). That is why both lists are
     * filled in the same loop.
     */
    final ArrayList<Integer> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_select_bg);
        ((TextView) findViewById(R.id.title_sample)).setText("Gallery Background");
        ArrayList<String> names = new ArrayList<>();
        // ORDER BY id keeps the grid order stable, so the shipped rows appear starting with Deep
        // Space, id 1.
        Cursor c = new CopyOfDataBaseManager_BG(getApplicationContext()).selectQuery("SELECT id, name FROM bglist ORDER BY id");
        while (c.moveToNext()) {
            ids.add(c.getInt(0));
            names.add(c.getString(1));
        }
        // Closed once read, since the two lists now hold everything the grid needs.
        c.close();
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new ArrayAdapter<>(this, R.layout.dropdownselected, R.id.tv_dropDownMenu, names));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the row's id, not the grid position. With the shipped rows, tapping the
                // third tile stores 3.
                writeInt("gallery_bg_id", ids.get(position));
                finish();
            }
        });
    }

    /**
     * Closes without saving, so any earlier choice stays in place.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void onTaskComplete(String result, String key) {
    }
}
