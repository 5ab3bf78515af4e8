/*
 * Shows the user's favourite online videos in a searchable list and lets each one be played,
 * shared or removed. onCreate first shows the offline copy kept by StorageUtils, if there is one,
 * then asks the web service for the current favourites, rebuilds the adapter from the reply and
 * saves part of it back as the new offline copy. A tap or long press asks the service for a direct
 * stream link and opens the VR or 360 player, or falls back to the YouTube app or a browser when
 * no link comes back. The activity's list field is the same object the adapter displays, so
 * clearing, filtering or removing through either changes both, and click positions index the rows
 * currently shown.
 */
package com.drarerio.video360;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.squareup.picasso.Picasso;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCache;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Registers itself as a PopupMenu.OnMenuItemClickListener, but each row menu replaces that
 * listener with its own before it is shown, so the row actions are handled inside the adapter.
 */
public class Bookmarks extends MyActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Replaced by a new adapter each time the list is reloaded; the delete callback also reaches
     * into its arraylist snapshot.
     */
    VideosAdapter adapter;

    /**
     * Rows on screen; the adapter is built around this very object, so its filter and the delete
     * callback mutate it in place and click positions index it directly.
     */
    ArrayList<SampleVideo> list;
    /**
     * Offline copy of the favourites, written through storage after each refresh and after each
     * confirmed delete.
     */
    ArrayList<SampleVideo> listtoSave;
    /**
     * Local SQLite manager used by setbookmarkArray and isVideoExistinDB.
     */
    CopyOfDataBaseManager db;
    /**
     * The "OPEN_VIA" preferences file, which holds the "googleID" sent with bookmark requests and
     * cleared when the session expires.
     */
    SharedPreferences sharedPreferences;
    ListView lv;
    EditText edittext_search;
    /**
     * Set by openVRplayer and openMDplayer and passed on as the "vr" extra.
     */
    boolean isVr;
    /**
     * dialog holds the player-choice popup; openVRplayer and openMDplayer dismiss it, so it must
     * be assigned before either runs, which the direct-link callback does first.
     */
    Dialog dialog, dialog2;
    StorageUtils storage;
    /**
     * Read only by setCachedFeeds, under the key "bm1".
     */
    DualCache<SampleVideo> mCache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        db = new CopyOfDataBaseManager(this.getApplicationContext());
        sharedPreferences = getSharedPreferences(
                "OPEN_VIA", Context.MODE_PRIVATE);

        list = new ArrayList<>();
        listtoSave = new ArrayList<>();
        edittext_search = (EditText) findViewById(R.id.search);
        lv = (ListView) findViewById(R.id.listView);
        storage = StorageUtils.makeInstance(getApplicationContext());

        list.clear();
        // With an offline copy the rows appear at once and the refresh runs without a spinner;
        // with a null result an empty list is used and the spinner is shown while loading.
        list=storage.getBookmarkList();
        if(list != null)
        {
            adapter = new VideosAdapter(list);
            lv.setAdapter(adapter);
            hitGetBookmark_Webservice(false);
        }else
        {
            list=new ArrayList<>();
            hitGetBookmark_Webservice(true);

        }
        TextView title = ((TextView) findViewById(R.id.title_sample));
        title.setText("My Favourites");

        // onclick for listview items
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The description field carries the link sent to the direct-link service; a row
                // without one only hides the keyboard. A tap passes true for isLongpressed just as
                // the long press does, so both show the player-choice dialog instead of the
                // remembered player.
                if (list.get(position).getVideo_desc() != null) {
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getVideo_desc(), position, true);
                }

                hideSoftKeyboard();

            }

        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftKeyboard();
                if (list.get(position).getVideo_desc() != null) {
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getVideo_desc(), position, true);
                }


                // Returning true consumes the long press, so the ordinary item click does not also
                // fire for it.
                return true;
            }
        });
        edittext_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each edit refilters immediately; the text is lower-cased here and again in
                // filter, so matching ignores case.
                String text = edittext_search.getText().toString()
                        .toLowerCase(Locale.getDefault());
                adapter.filter(text);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }
        });

    }

    /**
     * Tries the YouTube app first through a vnd.youtube: URI with the force_fullscreen extra; if
     * no activity can handle it, the ActivityNotFoundException is caught and the original link is
     * opened with a plain ACTION_VIEW instead.
     */
    public void playVideoOnYouttube(String url,String videoid) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoid));
        appIntent.putExtra("force_fullscreen", true);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(browserIntent);
        }

    }

    /**
     * The video id of a link: its "v" parameter, so "watch?v=abc&t=9" gives "abc", or else its
     * last path segment, so "youtu.be/abc" gives "abc".
     */
    static String youtubeId(String link) {
        Uri uri = Uri.parse(link);
        String id = uri.getQueryParameter("v");
        // getQueryParameter gives null when there is no "v"; a link with neither a "v" nor a path
        // segment, such as a bare host, yields null.
        return id != null ? id : uri.getLastPathSegment();
    }

    /**
     * Fetches a direct stream link for a YouTube link, then either shows the player-choice dialog,
     * opens the player recorded in "default_player", or hands the link to playVideoOnYouttube.
     * position indexes list and is forwarded to the player activities as the "pos" extra.
     */
    public void hitgetYoutubeDirectLink_Webservice(final String youtubelink, final int position, final boolean isLongpressed) {
        final SpotsDialog spotdialog = new SpotsDialog(this, R.style.Custom);
        spotdialog.setCanceledOnTouchOutside(false);
        // Any exception while showing the spinner is swallowed so the request is still sent.
        try {
            spotdialog.show();
        } catch (Exception e) {
        }

        final String user_id = getString("user_id");

        // A new RestAdapter is built for every request against StringUTIL.Webservice_BASEURL; on
        // Android, Retrofit 1 delivers the callback on the main thread, so views and dialogs can
        // be touched directly inside it.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);

        git.youtube_direct_link(youtubelink, new Callback<SignIn_retro_model>() {

            @Override
            public void success(final SignIn_retro_model model, Response response) {
                // The spinner is dismissed before any branch, so every outcome below starts with
                // it gone.
                if (spotdialog != null && spotdialog.isShowing()) {
                    spotdialog.dismiss();

                }
                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        // Only a non-empty direct link leads to the in-app players; an empty or
                        // null one falls through to YouTube.
                        if (model.getDirect_link() != null && !model.getDirect_link().equals("")) {
                            // Kept in the field rather than a local because the open methods
                            // dismiss it after a choice is made.
                            dialog = new Dialog(Bookmarks.this, R.style.CustomDialogTheme);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.popup_main_new);
                            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                            ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                            ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                            ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);
                            // Only the VR and 360 choices are offered; the 2D option is hidden.
                            _2d.setVisibility(View.GONE);
                            ViewGroup popup_bg = (ViewGroup) dialog.findViewById(R.id.popup_bg);
                            popup_bg.setBackgroundResource(R.drawable.pop_up_bg_new_small);


                            // Each choice stores itself in "default_player", 2 for the VR player
                            // and 1 for the 360 player, so later non-long-press opens can skip the
                            // dialog.
                            if (isLongpressed == true) {
                                vr.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        writeInt("default_player", 2);
                                        openVRplayer(position, model.getDirect_link());

                                    }
                                });
                                _360.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        writeInt("default_player", 1);
                                        openMDplayer(position, model.getDirect_link());
                                    }
                                });
                                dialog.show();
                            } else {
                                // "default_player" 0 shows the dialog, 1 opens
                                // SimplePlayerActivity directly and 2 opens PlayerActivity
                                // directly; any other value does nothing after the spinner closes.
                                if (getInt("default_player") == 0) {
                                    writeInt("default_player", 0);
                                    vr.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            writeInt("default_player", 2);
                                            openVRplayer(position, model.getDirect_link());

                                        }
                                    });
                                    _360.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            writeInt("default_player", 1);
                                            openMDplayer(position, model.getDirect_link());
                                        }
                                    });
                                    dialog.show();
                                } else if (getInt("default_player") == 1) {
                                    openMDplayer(position, model.getDirect_link());
                                } else if (getInt("default_player") == 2) {
                                    openVRplayer(position, model.getDirect_link());

                                }
                            }

                        } else {


                                // No direct link: playVideoOnYouttube tries the app with the id,
                                // for example "abc" from "watch?v=abc", and otherwise opens the
                                // full link in a browser.
                                playVideoOnYouttube(youtubelink, youtubeId(youtubelink));

                        }

                    } else {
                        //If Null it will go to youtube
                        {

                                // Reached when the status is anything other than "true".
                                playVideoOnYouttube(youtubelink, youtubeId(youtubelink));

                        }
                    }
                } else {
                    //If Null it will go to youtube
                    {

                            // Reached when the reply body is null.
                            playVideoOnYouttube(youtubelink, youtubeId(youtubelink));

                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (spotdialog != null && spotdialog.isShowing()) {
                    spotdialog.dismiss();

                }
                // A network or server error only shows a toast; there is no YouTube fallback on
                // this path.
                toast(StringUTIL.ERRORINCONNECTION);
            }
        });

    }

    /**
     * Opens PlayerActivity in VR mode with the direct link in "path" and in all three quality
     * extras, so every quality setting plays the same stream; "isOnlineVideo" is true and "pos" is
     * the tapped row.
     */
    void openVRplayer(int position, String PathURL) {
        isVr = true;
        dialog.dismiss();
        SampleVideo video = list.get(position);
        Intent intent = new Intent(this, PlayerActivity.class);

        intent.putExtra("path", PathURL);

        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);

        intent.putExtra("sample", "1");
        intent.putExtra("showResText", false);
        intent.putExtra("vr", isVr);
        intent.putExtra("pos", position);

        intent.putExtra("isOnlineVideo", true);
        startActivity(intent);
    }

    /**
     * Same as openVRplayer but opens SimplePlayerActivity with "vr" false and without the plain
     * "path" extra, only the three quality extras.
     */
    void openMDplayer(int position, String PathURL) {
        isVr = false;
        dialog.dismiss();
        SampleVideo video = list.get(position);
        Intent intent = new Intent(this, SimplePlayerActivity.class);
        intent.putExtra("path480", PathURL);
        intent.putExtra("path720", PathURL);
        intent.putExtra("path1440", PathURL);
        intent.putExtra("sample", "1");
        intent.putExtra("vr", isVr);
        intent.putExtra("showResText", false);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo", true);
        startActivity(intent);
    }

    /**
     * Finishes the activity; it takes a View so it can serve as a click handler.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Rebuilds list from local rows whose video_bookmark column holds the text 'true'; list is
     * cleared first, so no matching rows leave it empty.
     */
    public void setbookmarkArray() {
        String q = "SELECT * FROM videoslist_table WHERE video_bookmark='true'";

        Cursor c = db.selectQuery(q);
        list.clear();

        // The count check plus moveToFirst keep an empty result from reading a row.
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {

                    int video_id = c.getInt(c.getColumnIndex("video_id"));
                    String video_name = c.getString(c
                            .getColumnIndex("video_name"));
                    String video_url = c.getString(c.getColumnIndex("video_url"));
                    String video_image = c.getString(c
                            .getColumnIndex("video_image"));
                    String video_duration = c.getString(c
                            .getColumnIndex("video_duration"));
                    String video_type = c.getString(c
                            .getColumnIndex("video_type"));
                    String video_bookmark = c.getString(c
                            .getColumnIndex("video_bookmark"));
                    String video_url_480 = c.getString(c
                            .getColumnIndex("video_url_480"));
                    String video_url_720 = c.getString(c
                            .getColumnIndex("video_url_720"));
                    String video_url_1440 = c.getString(c
                            .getColumnIndex("video_url_1440"));

                    // The constructor takes duration before image, which differs from the order
                    // the columns are read above.
                    list.add(new SampleVideo(video_id, video_name, video_url,
                            video_duration, video_image, video_type,
                            video_bookmark, video_url_480, video_url_720,
                            video_url_1440));

                } while (c.moveToNext());

            }
        }

    }

    /**
     * The keyboard is closed through the focused view's window token; with nothing focused there
     * is no token and nothing is done.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Returning false reports the item as not handled here.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    // Makes the popup menu show its item icons via reflection
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // Looks up the support PopupMenu's private field named mPopup and calls its public
        // setForceShowIcon(true); any failure, such as the field or method being absent, is
        // printed and ignored, and the menu still shows without icons.
        try {
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, new Object[]{true});

                    // Stops after the first field named mPopup.
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds two lists: list, the object passed in and displayed, and arraylist, a separate copy
     * taken at construction that filter reads from, so a search can narrow list and an empty
     * search can restore it.
     */
    private class VideosAdapter extends BaseAdapter {
        ArrayList<SampleVideo> list = new ArrayList<>();
        private ArrayList<SampleVideo> arraylist;

        /**
         * items must not be null, because addAll reads every element into the snapshot.
         */
        public VideosAdapter(ArrayList<SampleVideo> items) {
            list = items;
            this.arraylist = new ArrayList<>();
            this.arraylist.addAll(items);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused only if it carries a ViewHolder tag; otherwise a fresh row
            // is inflated and its child views are looked up once and cached.
            if (v == null || v.getTag() == null) {
                v = getLayoutInflater().inflate(R.layout.row_sample, parent,
                        false);
                ViewHolder holder = new ViewHolder();
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.thumb = (ImageView) v.findViewById(R.id.image);
                holder.option = (ImageView) v.findViewById(R.id.option);
                holder.type = (TextView) v.findViewById(R.id.type);
                holder.duration = (TextView) v.findViewById(R.id.duration);
                v.setTag(holder);
            }
            final ViewHolder finalViewHolder = (ViewHolder) v.getTag();
            finalViewHolder.name.setText(list.get(position).getName());
            // Type "0", compared ignoring case, is labelled Real; any other value is labelled
            // Simulated.
            if (list.get(position).getType().equalsIgnoreCase("0")) {
                finalViewHolder.type.setText("Real");
            } else {
                finalViewHolder.type.setText("Simulated");
            }
            finalViewHolder.duration.setText(list.get(position).getDuration());
            // Picasso loads the thumbnail off the main thread, resized to 200 by 112 pixels,
            // showing the placeholder while loading and on error; reusing the ImageView cancels
            // its earlier request.
            Picasso.with(getApplicationContext()).load(list.get(position).getThumb()).placeholder(R.drawable.video_image_placeholder).error(R.drawable.video_image_placeholder).resize(200, 112).into(finalViewHolder.thumb);
            // The listener is set on every bind and captures this bind's position, which is what
            // the menu actions use.
            finalViewHolder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The theme wrapper applies R.style.PopupMenu to the popup.
                    Context wrapper = new ContextThemeWrapper(Bookmarks.this, R.style.PopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper, finalViewHolder.option);
                    popupMenu.setOnMenuItemClickListener(Bookmarks.this);
                    // Two items are added here, Share then Delete, by their order arguments 1 and
                    // 2 in group 1.
                    popupMenu.getMenu().add(1, R.id.share, 1, "Share").setIcon(
                            R.drawable.share_menu_icon);
                    popupMenu.getMenu().add(1, R.id.delete, 2, "Delete").setIcon(
                            R.drawable.delete_icon);
                    // Icons set above appear only if the reflective call succeeds.
                    Bookmarks.setForceShowIcon(popupMenu);
                    popupMenu
                            .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.share:
                                            // Shares plain text containing a deep link built from
                                            // the row's video id and the app's store page, through
                                            // a chooser.
                                            Intent sharingIntent = new Intent(
                                                    Intent.ACTION_SEND);
                                            sharingIntent.setType("text/*");
                                            String[] segments = list.get(position).getUrl_720().split("/");
                                            int last = segments.length - 1;
                                            String lastSegment = segments[last];
                                            sharingIntent
                                                    .putExtra(
                                                            Intent.EXTRA_TEXT,
                                                            "Hi\n\nHow are you doing?\n\nI found an awesome 360° Video" +
                                                                    "    http://video360.example/deeplink/sample/"+list.get(position).getVideo_id()+
                                                            "\n\nThis video is part of this app:\n"
                                                                    + "https://play.google.com/store/apps/details?id=com.drarerio.video360");
                                            startActivity(Intent.createChooser(
                                                    sharingIntent, "Share using"));
                                            return true;
                                        case R.id.bookmark:
                                            if (!isVideoExistinDB(position)) {

                                                String Query = "INSERT INTO bookmarks (video_name,video_url,video_thumbnail,video_duration) Values('"
                                                        + String.valueOf(list.get(position).getName()).replace("'", "''") + "',"
                                                        + "'" + String.valueOf(list.get(position).getUrl()).replace("'", "''") + "'"
                                                        + "," + list.get(position).getThumbnail()
                                                        + "," + "'"
                                                        + String.valueOf(list.get(position).getDuration()).replace("'", "''") + "'" + ")";
                                                db.insert_update(Query);
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        StringUTIL.BOOKMARKSAVED,
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        StringUTIL.ALREADYBOOKMARKED,
                                                        Toast.LENGTH_SHORT).show();

                                            }
                                            return true;


                                        case R.id.delete:

                                            // The row is removed only after the server confirms,
                                            // inside hitDeletebookmark_Webservice, using the
                                            // position captured at bind time.
                                            hitDeletebookmark_Webservice(list.get(position).getVideo_id(), position);

                                            return true;



                                        default:
                                            break;
                                    }
                                    // Unmatched ids return false so the menu reports them
                                    // unhandled.
                                    return false;

                                }
                            });

                    popupMenu.show();
                }
            });

            return v;
        }

        /**
         * Caches a row's child views so getView looks them up only when inflating.
         */
        class ViewHolder {
            TextView name;
            ImageView thumb;
            ImageView option;
            TextView type;
            TextView duration;
            ImageView download;
        }

        /**
         * Reads every video_url in the local bookmarks table and reports whether any equals this
         * row's URL, ignoring case; an empty table gives false.
         */
        public Boolean isVideoExistinDB(int position) {
            ArrayList<String> arrayList_ID = new ArrayList<>();
            Boolean isExist = false;
            String q = "SELECT video_url FROM bookmarks";
            Cursor c = db.selectQuery(q);

            if (c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {

                        String video_id = c.getString(c.getColumnIndex("video_url"));
                        arrayList_ID.add(video_id);
                    } while (c.moveToNext());


                }
            }
            for (int i = 0; i < arrayList_ID.size(); i++) {
                Log.e("video", list.get(position).getUrl());
                if (list.get(position).getUrl().equalsIgnoreCase(arrayList_ID.get(i))) {
                    isExist = true;
                    break;
                }
            }
            return isExist;
        }

        /**
         * An empty query restores the full snapshot; otherwise rows whose lower-cased name
         * contains the query are kept, so "dive" keeps "Ocean Dive". Because list is the
         * activity's list, positions from click listeners follow the filtered rows.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // The shared list is cleared and refilled rather than replaced, so the activity keeps
            // seeing the same object.
            list.clear();
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                for (SampleVideo wp : arraylist) {
                    if (wp.getName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        list.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }


    }

    /**
     * Required by MyActivity; no action is taken here.
     */
    @Override
    public void onTaskComplete(String result, String key) {
    }

    /**
     * Loads the favourites for the stored googleID and user_id, rebuilds the adapter from the
     * reply and refreshes the offline copy. showProgress only decides whether the spinner is
     * shown; both paths rebuild the adapter the same way.
     */
    public void hitGetBookmark_Webservice(final boolean showProgress) {
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        if (showProgress) {
            try {
                pdialog.show();
            } catch (Exception e) {
            }
        }

        // googleID defaults to an empty string when it has never been stored.
        final String googleid = sharedPreferences.getString("googleID", "");
        final String user_id = getString("user_id");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.getbookmark(googleid, user_id, new Callback<GetOnlineVideoList_retro_model>() {


            @Override
            public void success(GetOnlineVideoList_retro_model model, Response response) {
                Log.e("URL", response.getUrl());


                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();

                }
                // Cleared before the status check, so a reply with any status other than "true"
                // leaves an empty list behind.
                list.clear();
                if (model.getStatus().equalsIgnoreCase("true")) {

                    // An empty video array clears the offline copy as well; videos without any URL
                    // entries are skipped.
                    if (model.getVideos().size() > 0) {
                        listtoSave.clear();
                        for (int i = 0; i < model.getVideos().size(); i++) {
                            if (model.getVideos().get(i).getVideoUrls().size() > 0) {
                                // Qualities not found in the reply stay as empty strings.
                                String v480 = "";
                                String v720 = "";
                                String v1440 = "";


                                // Each URL entry's string form is split on "=": the text before
                                // it, split on "_", must have the quality as its third token, and
                                // the text after it, with "}" removed, is the URL. For example,
                                // "{video_url_720=x.mp4}" gives tokens "{video", "url", "720" and
                                // sets v720 to "x.mp4". Only the text between the first and second
                                // "=" is used.
                                try {

                                    String[] videoURL = model.getVideos().get(i).getVideoUrls().get(0).toString().split("=");
                                    String[] videotype = videoURL[0].split("_");
                                    if (videotype[2].equals("480")) {
                                        v480 = videoURL[1].replace("}", "");
                                    } else if (videotype[2].equals("720")) {
                                        v720 = videoURL[1].replace("}", "");
                                    } else if (videotype[2].equals("1440")) {
                                        v1440 = videoURL[1].replace("}", "");
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Each of the three entries is parsed in its own try, so fewer
                                // than three entries or a malformed one only skips that entry; a
                                // later entry with the same quality overwrites an earlier one.
                                try {
                                    String[] videoURL = model.getVideos().get(i).getVideoUrls().get(1).toString().split("=");
                                    String[] videotype = videoURL[0].split("_");
                                    if (videotype[2].equals("480")) {
                                        v480 = videoURL[1].replace("}", "");
                                    } else if (videotype[2].equals("720")) {
                                        v720 = videoURL[1].replace("}", "");
                                    } else if (videotype[2].equals("1440")) {
                                        v1440 = videoURL[1].replace("}", "");
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String[] videoURL = model.getVideos().get(i).getVideoUrls().get(2).toString().split("=");
                                    String[] videotype = videoURL[0].split("_");
                                    if (videotype[2].equals("480")) {
                                        v480 = videoURL[1].replace("}", "");
                                    } else if (videotype[2].equals("720")) {
                                        v720 = videoURL[1].replace("}", "");
                                    } else if (videotype[2].equals("1440")) {
                                        v1440 = videoURL[1].replace("}", "");
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Log.e("v480", v480);
                                // The arguments are id, title, description (the link later sent to
                                // the direct-link service), thumbnail, duration, the three quality
                                // URLs and type.
                                list.add(new SampleVideo(model.getVideos().get(i).getVideoId(), model.getVideos().get(i).getVideoTitle(), model.getVideos().get(i).getVideoDesc(), model.getVideos().get(i).getVideoThumbnail(), model.getVideos().get(i).getVideo_duration(), v480, v720, v1440, model.getVideos().get(i).getVideo_type()));
                                // i counts positions in the server reply, skipped videos included,
                                // so the offline copy holds the kept videos among the first
                                // StorageUtils.SavedArraylistSize entries.
                                if (i < StorageUtils.SavedArraylistSize) {
                                    listtoSave.add(new SampleVideo(model.getVideos().get(i).getVideoId(), model.getVideos().get(i).getVideoTitle(), model.getVideos().get(i).getVideoDesc(), model.getVideos().get(i).getVideoThumbnail(), model.getVideos().get(i).getVideo_duration(), v480, v720, v1440, model.getVideos().get(i).getVideo_type()));

                                }
                            }
                        }


                        // Saving replaces the whole offline copy with this refresh's videos.
                        storage.saveBookmarkList(listtoSave);

                    } else {
                        // No favourites left: the offline copy is emptied too.
                        listtoSave.clear();
                        storage.saveBookmarkList(listtoSave);
                        Toast.makeText(
                                getApplicationContext(),
                                StringUTIL.NOVIDEOFOUND,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (model.getSession_status() != null) {
                    if (model.getSession_status().equals("false")) {
                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");

                        Toast.makeText(
                                getApplicationContext(),
                                StringUTIL.SESSIONEXPIRE,
                                Toast.LENGTH_SHORT).show();

                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // Clearing the task keeps Back from returning to this activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();


                    }
                }
                {
                    // Runs for every successful reply, including an expired session, so the list
                    // is rebound even when it is empty.
                    if (!showProgress) {
                        adapter = new VideosAdapter(list);
                        lv.setAdapter(adapter);

                    } else {
                        adapter = new VideosAdapter(list);
                        lv.setAdapter(adapter);

                    }
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the offline copy is shown if one exists; otherwise the list stays
                // cleared and an empty adapter is bound.
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();

                }
                Toast.makeText(getApplicationContext(), StringUTIL.ERRORINCONNECTION,
                        Toast.LENGTH_SHORT).show();
                list.clear();
                if (storage.getBookmarkList()!=null) {
                    list = storage.getBookmarkList();
                }
                if(list != null )
                {
                    try
                    {
                        adapter = new VideosAdapter(list);
                        lv.setAdapter(adapter);
                    }catch ( Exception e)
                    {

                    }

                }


            }

        });

    }

    /**
     * Deletes one favourite on the server; the local lists change only when the reply's status is
     * "true".
     */
    public void hitDeletebookmark_Webservice(final String video_id, final int pos) {
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }
        final String googleid = sharedPreferences.getString("googleID", "");
        final String user_id = getString("user_id");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.deletebookmark(googleid, user_id, video_id, new Callback<SignIn_retro_model>() {

            @Override
            public void success(SignIn_retro_model model, Response response) {
                Log.e("URL", response.getUrl());
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();

                }

                if (model.getStatus().equalsIgnoreCase("true")) {
                    // Shows the server's own message on success.
                    toast(model.getMessage());
                    // The adapter shares this list object; its search copy and the offline copy
                    // lose the deleted video too.
                    adapter.arraylist.remove(list.remove(pos));
                    adapter.notifyDataSetChanged();
                    // The loop stops right after removing, so listtoSave is not iterated further
                    // once changed, only the first saved entry with this id is removed, and
                    // storage is written only when the offline copy held the video.
                    for (SampleVideo saved : listtoSave) {
                        if (saved.getVideo_id().equals(video_id)) {
                            listtoSave.remove(saved);
                            storage.saveBookmarkList(listtoSave);
                            break;
                        }
                    }
                } else {
                    // Comparing the literal first keeps a missing session_status from throwing; an
                    // expired session clears the login and restarts MainActivity as in the list
                    // refresh.
                    if ("false".equals(model.getSession_status())) {
                        sharedPreferences.edit().putString("googleID", "").apply();
                        writeString("user_id", "");
                        writeString("is_admin", "");

                        Toast.makeText(
                                getApplicationContext(),
                                StringUTIL.SESSIONEXPIRE,
                                Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();


                    }
                }


            }

            // A failed request leaves the row and both lists untouched and only shows a toast.
            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();

                }
                Log.e("error", error.getMessage());
                Toast.makeText(getApplicationContext(), StringUTIL.ERRORINCONNECTION,
                        Toast.LENGTH_SHORT).show();


            }

        });

    }

    /**
     * getLargeMemoryClass is in megabytes, so times 1024 gives kilobytes and the divide by 8 keeps
     * an eighth, for example 256 becomes 256 * 1024 / 8 = 32768 KB.
     */
    public int getMaxMemorySize() {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager.getLargeMemoryClass() * 1024 / 8;
        //Max memory we will use actually for cache
    }

    public int getMaxDiskSize() {
        // 100 * 1024 * 1024 = 104857600 bytes.
        return 100 * 1024 * 1024;
        //actually 100 Mb allowed on disk
    }
    /**
     * Reads the entry under "bm1" from mCache on a background thread; any exception is printed and
     * an empty list returned, and onPostExecute passes the result only to super.
     */
    private void setCachedFeeds(){
        {
            class GetCacheAsync extends AsyncTask<Void, Void, ArrayList<SampleVideo>> {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected ArrayList<SampleVideo> doInBackground(Void... params) {
                    ArrayList<SampleVideo> postsList = new ArrayList<SampleVideo>();

                    try {
                        SampleVideo sv = mCache.get("bm1");
                        postsList.add(sv);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    return postsList;
                }

                @Override
                protected void onPostExecute(ArrayList<SampleVideo> posts) {
                    super.onPostExecute(posts);
                }


            }
            GetCacheAsync mGetCacheAsync= new GetCacheAsync();
            mGetCacheAsync.execute();

        }
    }

}
