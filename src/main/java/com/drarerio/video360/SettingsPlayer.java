/*
 * Settings screen that binds four spinners to integer preferences and shows the name of the
 * selected gallery background. For each spinner, a listener stores the selected position as an
 * int, then the adapter is attached and the stored position is restored, so the order of each
 * option list fixes what each stored number means. The default-player spinner goes through the
 * inherited getInt and writeInt helpers, while the other spinners use the "OPEN_VIA"
 * SharedPreferences directly. Each time the screen resumes, it reads the gallery background id and
 * looks up its name in the bglist table through CopyOfDataBaseManager_BG.
 */
package com.drarerio.video360;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;

import java.util.ArrayList;

public class SettingsPlayer extends MyActivity {

    TextView gallery_bg_text;
    Spinner spinner, spinner_default_res, spinner_video_ends, spinner_gallery_bg, spinner_syncvideotimer;
    ArrayList<SpinnerModel> spinnerArray;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // This preferences file holds the syncplayertime, default_res, is_resolutionchanged and
        // video_ends keys written below.
        sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);
        TextView title=(TextView)findViewById(R.id.title_sample);
        title.setText("Settings");
        gallery_bg_text=(TextView)findViewById(R.id.gallery_bg_text);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner_default_res = (Spinner) findViewById(R.id.spinner_default_res);
        spinner_video_ends = (Spinner) findViewById(R.id.spinner_video_ends);
        spinner_gallery_bg = (Spinner) findViewById(R.id.spinner_gallery_bg);
        spinnerArray = new ArrayList<>();
        spinner_syncvideotimer = (Spinner) findViewById(R.id.spinner2);
        // The first argument is a drawable resource name that the adapter resolves in getView, and
        // list order defines the stored value: 0 is ask every time, 1 is 360°, 2 is VR.
        spinnerArray.add(new SpinnerModel("dialog_icon", "Select Mode Always"));
        spinnerArray.add(new SpinnerModel("_360_menu_icon", "360\u00b0"));
        spinnerArray.add(new SpinnerModel("vr_menu_icon", "VR"));
        ArrayAdapter_Spinner spinnerAdapter = new ArrayAdapter_Spinner(getApplicationContext(), spinnerArray);
        // After layout, Android reports the spinner's initial selection to this listener as well,
        // so restoring a position writes the same value back.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                writeInt("default_player", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(getInt("default_player"));


        // Stores 0 for resume from the last position or 1 for start from the beginning, matching
        // the order of the list built below.
        spinner_syncvideotimer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sharedPreferences.edit().putInt("syncplayertime", i).apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayList<String> araylist_syncvideotimer = new ArrayList<String>();
        araylist_syncvideotimer.add("Play from where I left");
        araylist_syncvideotimer.add("Play from start of video");
        ArrayAdapter<String> adap_syncvideotimer =
                new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdownselected, R.id.tv_dropDownMenu, araylist_syncvideotimer);

        spinner_syncvideotimer.setAdapter(adap_syncvideotimer);
        spinner_syncvideotimer.setSelection(sharedPreferences.getInt("syncplayertime", 0));

        spinner_default_res.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sharedPreferences.edit().putInt("default_res", i).apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        ArrayList<String> araylist_spinner_default_res = new ArrayList<String>();
        araylist_spinner_default_res.add("480p");
        araylist_spinner_default_res.add("720p");
        araylist_spinner_default_res.add("1440p");
        ArrayAdapter<String> adap_spinner_default_res =
                new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdownselected, R.id.tv_dropDownMenu, araylist_spinner_default_res);

        spinner_default_res.setAdapter(adap_spinner_default_res);
        // On first launch default the resolution to 720p
        if(sharedPreferences.getInt("is_resolutionchanged",0)==0){
            sharedPreferences.edit().putInt("is_resolutionchanged", 1).apply();
            sharedPreferences.edit().putInt("default_res", 1).apply();
            spinner_default_res.setSelection(1);
        }else {
            spinner_default_res.setSelection(sharedPreferences.getInt("default_res", 0));
        }

        spinner_video_ends.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                sharedPreferences.edit().putInt("video_ends", i).apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayList<String> araylist_spinner_video_ends = new ArrayList<String>();
        araylist_spinner_video_ends.add("Play next video");
        araylist_spinner_video_ends.add("Do not play next video");
        ArrayAdapter<String> adap_spinner_video_ends =
                new ArrayAdapter<String>(getApplicationContext(), R.layout.dropdownselected, R.id.tv_dropDownMenu, araylist_spinner_video_ends);

        spinner_video_ends.setAdapter(adap_spinner_video_ends);
        // With nothing stored, index 0 selects "Play next video".
        spinner_video_ends.setSelection(sharedPreferences.getInt("video_ends", 0));


        gallery_bg_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The background is chosen on another screen, and onResume updates this label when
                // the user comes back.
                startMyActivity(GallerySelectBGGrid.class);
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // An id of 0 counts as unset and is saved as 1 before the lookup, so the label always
        // queries a real id rather than 0.
        if(getInt("gallery_bg_id")==0)writeInt("gallery_bg_id", 1);
        setgalleryBGText(getInt("gallery_bg_id"));
    }

    /**
     * The View parameter gives this method the signature that an XML onClick handler needs.
     */
    public void back(View v) {
        finish();
    }
    @Override
    public void onTaskComplete(String jsonResponse, String taskname) {

    }

    /**
     * The int id is appended directly to the SQL. The loop visits every matching row, so the label
     * ends up with the name from the last row, and if no row matches the label keeps its current
     * text. The cursor is closed first, then the database manager.
     */
    void setgalleryBGText(int idtofetch){
        CopyOfDataBaseManager_BG dbbg = new CopyOfDataBaseManager_BG(getApplicationContext());
        String q = "SELECT * FROM bglist WHERE id=" + idtofetch;

        Cursor c = dbbg.selectQuery(q);

        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {

                    c.getInt(c.getColumnIndex("id"));
                    c.getString(c.getColumnIndex("path"));
                    c.getString(c.getColumnIndex("type"));
                    String name = c.getString(c.getColumnIndex("name"));
                    c.getString(c.getColumnIndex("theme"));

                    gallery_bg_text.setText(name);


                } while (c.moveToNext());
            }
        }
        c.close();
        dbbg.close();
    }
    /**
     * Shows each SpinnerModel as text plus an optional icon. getItem and getItemId both return the
     * position, so callers work with indices, not models.
     */
    private class ArrayAdapter_Spinner extends BaseAdapter {
        ArrayList<SpinnerModel> array;
        private LayoutInflater mInflater;

        public ArrayAdapter_Spinner(Context context, ArrayList<SpinnerModel> array) {
            mInflater = LayoutInflater.from(context);
            this.array = array;
        }

        public int getCount() {
            return array.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            final ListContent holder;
            // A new row is inflated only when there is no convertView to reuse, and its child
            // views are cached in a ListContent holder stored as the view's tag.
            if (v == null) {
                v = mInflater.inflate(R.layout.dropdownselected, null);
                holder = new ListContent();

                holder.contact_text = (TextView) v.findViewById(R.id.tv_dropDownMenu);
                holder.iconImage = (ImageView) v.findViewById(R.id.iconImage);

                v.setTag(holder);
            } else {
                holder = (ListContent) v.getTag();
            }
            // Concatenating with "" turns the value into a String before it is set as the text.
            holder.contact_text.setText(""+array.get(position).getValue());
            // A non-empty icon name is looked up as a drawable by name in this app's package, so
            // "vr_menu_icon" resolves to the resource id of R.drawable.vr_menu_icon.
            if(!array.get(position).getIcon().equals("")){
                holder.iconImage.setVisibility(View.VISIBLE);
                holder.iconImage.setImageResource(getResources().getIdentifier(array.get(position).getIcon(), "drawable", getPackageName()));
            }

            return v;
        }


    }

    /**
     * Holds a row's text and icon views so that findViewById runs only when a row is first
     * inflated, not every time it is rebound.
     */
    static class ListContent {
        TextView contact_text;
        ImageView iconImage;
    }
}
