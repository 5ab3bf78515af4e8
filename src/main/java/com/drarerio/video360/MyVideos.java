/*
 * Shows the signed-in user's uploaded and linked videos, and lets them play, search, share, delete
 * and upload an MP4. onCreate shows the list cached by StorageUtils at once, then asks the backend
 * for the list; the answer rebuilds `list` and three parallel URL lists that the players receive
 * with the row position. Tapping a row picks a player by the row's video source string, and
 * Facebook and YouTube entries may first ask the backend for a direct link. Uploading needs a
 * stored "googleID" from Google Sign-In, then a picker result with request code 2, a title dialog,
 * VRService and the Video_Upload task, whose answer onTaskComplete parses.
 */
package com.drarerio.video360;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RecoverySystem;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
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
import com.drarerio.video360.FrameUtils.StringUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity is itself the Google API client's connection listener, the receiver of the
 * people-loading result, and a fallback popup-menu listener; the popups built here replace that
 * fallback with their own anonymous listeners.
 */
public class MyVideos extends MyActivity implements
        PopupMenu.OnMenuItemClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<People.LoadPeopleResult> {
    private static final String TAG = "LoginActivity";
    /**
     * Same value as Activity.RESULT_OK, -1; the shadowing constant is not compared anywhere in
     * this class.
     */
    public static final int RESULT_OK = -1;
    VideosAdapter adapter;
    /**
     * The rows on screen. VideosAdapter keeps a reference to this same ArrayList object, so the
     * adapter's filter() rewrites it, and a click position indexes the filtered rows rather than
     * the server order.
     */
    ArrayList<SampleVideo> list = new ArrayList<>();
    String email;
    String googlePlus_email;
    String googlePlus_id;
    String googlePlus_pic;
    String googlePlus_name;
    SharedPreferences sharedPreferences;
    /**
     * Notification id for the upload progress; notify() and cancel() must use the same value, so
     * the progress, completion and removal calls all target this one notification.
     */
    int id = 1;
    ImageView add_video;
    private NotificationManager mNotifyManager, mNotifyManager2;
    private Notification.Builder mBuilder, mBuilder2;
    /**
     * Set by signInWithGplus and cleared in onConnected; onConnectionFailed starts a resolution
     * only while this is true.
     */
    private boolean mSignInClicked;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last failure kept by onConnectionFailed so that resolveSignInError can start its resolution
     * later; it must be non-null before resolveSignInError runs.
     */
    private ConnectionResult mConnectionResult;
    /**
     * Request code shared by the connection resolution and the sign-in intent, so onActivityResult
     * treats both returns as a sign-in result.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * True while a resolution activity is open; it stops onConnectionFailed from replacing
     * mConnectionResult during that time.
     */
    private boolean mIntentInProgress;
    /**
     * Multipart POST target for uploads; the file part is sent under the name in IMAGE_UPLOAD_KEY.
     */
    public static final String IMAGE_UPLOAD_URL = "https://sendvid.com/api/v1/videos?";
    public static final String IMAGE_UPLOAD_KEY = "video";
    /**
     * Spinner shared by the direct-link requests and JSOUP_Async; hitGetAllVideos_Webservice and
     * hitDelete_Webservice use their own local spinners instead.
     */
    SpotsDialog pdialog;
    boolean isGoogleConnected;
    EditText edittext_search;
    String selectedPicUrl;
    Dialog dialog, dialog2;
    /**
     * Set by the VR, 2D and 360 choices in the play dialog and passed on as the "vr" extra; the
     * Facebook and YouTube paths pass whatever value the last choice left, false at start.
     */
    boolean isVr;
    /**
     * Static so the uploaded video's id, set by onTaskComplete, outlives this activity instance.
     */
    public static String video_id;
    /**
     * Milliseconds JSOUP_Async waits for a page fetch.
     */
    public static int TIMEOUT = 8000;
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1;) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/45.0.2454.94 Mobile Safari/537.36";
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    Date currentTime;
    ListView lv;
    /**
     * Matches "/videos/" followed by digits, with an optional part before the digits. getThumb
     * takes the whole match and strips "/videos/", so a URL containing "/videos/12345" yields
     * "12345".
     */
    static public String REG_EXP_FB_VIDEO_ID = "/videos/(?:t.d+/)?(\\d+)";
    static public String REG_EXP_URL = "@^(http://|https://)?([a-z0-9][a-z0-9\\-]*\\.)+[a-z0-9][a-z0-9\\-]*$@i";
    static public String DOWNLOAD_DIRECTORY = "FB Video Downloader";
    /**
     * Parallel to `list`: index i holds row i's URL in each list, the same URL three times,
     * because the players expect one list per resolution key.
     */
    ArrayList<String> video720list, video480list, video1440list;
    /**
     * Set to true in onTaskComplete once an upload answer has been parsed; nothing in this class
     * resets it.
     */
    public static Boolean isVideoUploadedtoSendVID = false;
    CopyOfDataBaseManager db;
    String videoURL_BASE = "http://www.sendvid.com/";
    Boolean signup_pressed = false;
    /**
     * Holds the cached copy of this list, written after a successful load and read on start and
     * when a load fails.
     */
    StorageUtils storage;
    /**
     * "mm:ss" text from getDurationofLocalVideo for the picked file, sent to VRService with the
     * upload.
     */
    String video_duration = "";
    /**
     * Byte length of the whole multipart body, set just before the POST runs; the progress
     * callback divides by it, so 500,000 bytes sent of 2,000,000 gives 25.
     */
    long totalSize = 0;

    /**
     * parsedName and thumbnailLink are overwritten by JSOUP_Async from the fetched page;
     * getThumb's fallback path searches fbUrl for a video id.
     */
    String parsedName = "downloadFile";
    String fbUrl = "";

    private String thumbnailLink = "";

    /**
     * Order matters here: the views and storage must exist before the first list request, and the
     * GoogleApiClient must be built before onStart calls connect().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_videos);

        db = new CopyOfDataBaseManager(getApplicationContext());

        // This preference file holds the signed-in identity ("googleID", "email", "username",
        // "userpic"); add() and the list request read "googleID" from it.
        sharedPreferences = getSharedPreferences("OPEN_VIA", MODE_PRIVATE);
        add_video = (ImageView) findViewById(R.id.add_video);
        edittext_search = (EditText) findViewById(R.id.search);

        video720list = new ArrayList<>();
        video480list = new ArrayList<>();
        video1440list = new ArrayList<>();

        lv = (ListView) findViewById(R.id.listView);
        // With no extras, email stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            email = b.getString("email");
        }

        // With a cache, the rows appear at once and the refresh runs without a spinner; without
        // one, `list` becomes an empty list, no adapter exists yet, and the spinner is shown until
        // the first answer.
        storage = StorageUtils.makeInstance(getApplicationContext());
        list.clear();

        list = storage.getMyVideosList();
        if (list != null) {
            adapter = new VideosAdapter(list);
            lv.setAdapter(adapter);

            hitGetAllVideos_Webservice(false);
        } else {
            list = new ArrayList<>();
            hitGetAllVideos_Webservice(true);
        }

        TextView fav = (TextView) findViewById(R.id.title_sample);
        fav.setText("My Videos");

        // Each tap dispatches on the row's video source string, "sendvid", "facebook" or
        // "youtube"; any other source does nothing but close the keyboard.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {

                // Backend-hosted videos can play in three ways, so a dialog offers them;
                // `position` is captured here and reused by each button.
                if (list.get(position).getVideo_source().equals("sendvid")) {

                    dialog = new Dialog(MyVideos.this,
                            R.style.CustomDialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_main_new);
                    dialog.getWindow()
                            .getDecorView()
                            .setBackgroundResource(
                                    android.R.color.transparent);

                    ViewGroup vr = (ViewGroup) dialog
                            .findViewById(R.id.popup_vr);
                    ViewGroup _360 = (ViewGroup) dialog
                            .findViewById(R.id.popup_360);
                    ViewGroup _2d = (ViewGroup) dialog
                            .findViewById(R.id.popup_2d);

                    // The VR player gets the same URL under every resolution key, plus the three
                    // row lists and the row position.
                    vr.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isVr = true;
                            dialog.dismiss();

                            SampleVideo model = list.get(position);
                            Intent intent = new Intent(MyVideos.this, PlayerActivity.class);
                            intent.putExtra("path", model.getUrl());
                            intent.putExtra("path480", model.getUrl());
                            intent.putExtra("path720", model.getUrl());
                            intent.putExtra("path1440", model.getUrl());
                            intent.putExtra("sample", "1");
                            intent.putExtra("showResText", false);
                            intent.putExtra("vr", isVr);
                            intent.putExtra("pos", position);
                            intent.putExtra("isOnlineVideo", true);
                            intent.putStringArrayListExtra("480list", video480list);
                            intent.putStringArrayListExtra("720list", video720list);
                            intent.putStringArrayListExtra("1440list", video1440list);

                            startActivity(intent);
                        }
                    });
                    // The flat player gets only the URL; it receives no row lists and no position.
                    _2d.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isVr = false;
                            dialog.dismiss();

                            SampleVideo model = list.get(position);
                            Intent intent = new Intent(MyVideos.this, Player2d.class);
                            intent.putExtra("path", model.getUrl());
                            intent.putExtra("path480", model.getUrl());
                            intent.putExtra("path720", model.getUrl());
                            intent.putExtra("path1440", model.getUrl());
                            intent.putExtra("sample", "0");
                            intent.putExtra("vr", isVr);
                            intent.putExtra("showResText", false);
                            intent.putExtra("isOnlineVideo", true);
                            startActivity(intent);
                        }
                    });
                    // The 360 player gets the row lists and the position like the VR player, but
                    // with "vr" false.
                    _360.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isVr = false;
                            dialog.dismiss();

                            SampleVideo model = list.get(position);
                            Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                            intent.putExtra("path480", model.getUrl());
                            intent.putExtra("path720", model.getUrl());
                            intent.putExtra("path1440", model.getUrl());
                            intent.putExtra("sample", "1");
                            intent.putExtra("vr", isVr);
                            intent.putExtra("showResText", false);
                            intent.putExtra("pos", position);
                            intent.putStringArrayListExtra("480list", video480list);
                            intent.putStringArrayListExtra("720list", video720list);
                            intent.putStringArrayListExtra("1440list", video1440list);
                            intent.putExtra("isOnlineVideo", true);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                } else if (list.get(position).getVideo_source().equals("facebook")) {

                    // A stored value containing "fbcdn" or any "/" is played as it is; otherwise
                    // it is taken as a bare video id, appended to Facebook's embed address and
                    // resolved by the backend before playing.
                    if (list.get(position).getUrl().contains("fbcdn")) {
                        SampleVideo model = list.get(position);
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getUrl());
                        intent.putExtra("path720", model.getUrl());
                        intent.putExtra("path1440", model.getUrl());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        startActivity(intent);
                    } else if (list.get(position).getUrl().contains("/")) {
                        SampleVideo model = list.get(position);
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getUrl());
                        intent.putExtra("path720", model.getUrl());
                        intent.putExtra("path1440", model.getUrl());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        startActivity(intent);
                    } else {
                        hitgetFBDirectLink_Webservice("https://www.facebook.com/video/embed?video_id=" + list.get(position).getUrl(), position);
                    }
                } else if (list.get(position).getVideo_source().equals("youtube")) {
                    // The stored value here is a full watch URL built in the list request; the
                    // backend is asked for a playable link.
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getUrl(), position);
                }
                // Runs after any tap, so a keyboard left open from the search field is closed.
                hideSoftKeyboard();
            }
        });
        // Only rows with source "sendvid" get the same three-player dialog on long press; the
        // others do nothing.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                if (list.get(position).getVideo_source().equals("sendvid")) {

                    dialog = new Dialog(MyVideos.this,
                            R.style.CustomDialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_main_new);
                    dialog.getWindow()
                            .getDecorView()
                            .setBackgroundResource(
                                    android.R.color.transparent);

                    ViewGroup vr = (ViewGroup) dialog
                            .findViewById(R.id.popup_vr);
                    ViewGroup _360 = (ViewGroup) dialog
                            .findViewById(R.id.popup_360);
                    ViewGroup _2d = (ViewGroup) dialog
                            .findViewById(R.id.popup_2d);

                    vr.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isVr = true;
                            dialog.dismiss();

                            SampleVideo model = list.get(position);
                            Intent intent = new Intent(MyVideos.this, PlayerActivity.class);
                            intent.putExtra("path", model.getUrl());
                            intent.putExtra("path480", model.getUrl());
                            intent.putExtra("path720", model.getUrl());
                            intent.putExtra("path1440", model.getUrl());
                            intent.putExtra("sample", "1");
                            intent.putExtra("showResText", false);
                            intent.putExtra("vr", isVr);
                            intent.putExtra("pos", position);
                            intent.putExtra("isOnlineVideo", true);
                            intent.putStringArrayListExtra("480list", video480list);
                            intent.putStringArrayListExtra("720list", video720list);
                            intent.putStringArrayListExtra("1440list", video1440list);
                            startActivity(intent);
                        }
                    });
                    _2d.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isVr = false;
                            dialog.dismiss();

                            SampleVideo model = list.get(position);
                            Intent intent = new Intent(MyVideos.this, Player2d.class);
                            intent.putExtra("path", model.getUrl());
                            intent.putExtra("path480", model.getUrl());
                            intent.putExtra("path720", model.getUrl());
                            intent.putExtra("path1440", model.getUrl());
                            intent.putExtra("sample", "0");
                            intent.putExtra("vr", isVr);
                            intent.putExtra("showResText", false);
                            intent.putExtra("isOnlineVideo", true);
                            startActivity(intent);
                        }
                    });
                    _360.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            isVr = false;
                            dialog.dismiss();

                            SampleVideo model = list.get(position);
                            Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                            intent.putExtra("path480", model.getUrl());
                            intent.putExtra("path720", model.getUrl());
                            intent.putExtra("path1440", model.getUrl());
                            intent.putExtra("sample", "1");
                            intent.putExtra("vr", isVr);
                            intent.putExtra("showResText", false);
                            intent.putExtra("pos", position);
                            intent.putStringArrayListExtra("480list", video480list);
                            intent.putStringArrayListExtra("720list", video720list);
                            intent.putStringArrayListExtra("1440list", video1440list);
                            intent.putExtra("isOnlineVideo", true);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
                hideSoftKeyboard();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        // Only afterTextChanged acts; each edit refilters the adapter's snapshot with the whole
        // field text.
        edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = edittext_search.getText().toString()
                        .toLowerCase(Locale.getDefault());
                // The catch also covers a null adapter, when no cache existed and the first answer
                // has not arrived.
                try {
                    adapter.filter(text);
                } catch (Exception ex) {

                }
            }
        });
        // enableAutoManage ties the client to this activity's lifecycle and sends unresolved
        // failures to onConnectionFailed here; onStart still calls connect() itself.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

    }

    public void back(View v) {
        finish();
    }


    /**
     * A non-empty stored "googleID" means a user is signed in, so the upload menu opens; otherwise
     * connectivity is checked before the sign-in prompt is offered.
     */
    public void add(View v) {
        if (!sharedPreferences.getString("googleID", "").equals("")) {
            Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
            PopupMenu popupMenu = new PopupMenu(wrapper, add_video);
            popupMenu.setOnMenuItemClickListener(this);
            popupMenu.getMenu().add(Menu.FIRST, R.id.upload_video, Menu.FIRST, "Upload Video").setIcon(R.drawable.upload_icon);

            setForceShowIcon(popupMenu);

            // This listener replaces the one set a few lines above, so choosing "Upload Video"
            // reaches diaogTakeNote.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.upload_video:
                            diaogTakeNote();
                            return true;
                        default:
                            return false;
                    }
                }
            });

            popupMenu.show();
        } else {
            if (!checkInternetConnection(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), StringUTIL.NOINTERNET, Toast.LENGTH_SHORT).show();
            } else {
                dialog_SignIn();
            }
        }
    }

    /**
     * Fallback listener: it consumes nothing, since every menu built here installs its own
     * listener.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    // Makes the popup menu show item icons through its internal helper
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // Looks for a field named "mPopup" on PopupMenu, then calls setForceShowIcon(true) on the
        // object it holds; a Throwable from any step is printed and the menu simply shows without
        // icons.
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
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * "Cancel" only closes the prompt; "Sign In" launches the Google sign-in intent.
     */
    private void dialog_SignIn() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Sign In...!")
                .setCancelable(true)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                .setPositiveButton("Sign In",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                signIn();
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Clears `list` first, so with no rows whose video_bookmark is the text 'true' it ends empty;
     * the adapter is not notified here.
     */
    public void setbookmarkArray() {
        String q = "SELECT * FROM videoslist_table WHERE video_bookmark='true'";
        Cursor c = db.selectQuery(q);
        list.clear();
        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                do {
                    int video_id = c.getInt(c.getColumnIndex("video_id"));
                    String video_name = c.getString(c.getColumnIndex("video_name"));
                    String video_url = c.getString(c.getColumnIndex("video_url"));
                    String video_image = c.getString(c.getColumnIndex("video_image"));
                    String video_duration = c.getString(c.getColumnIndex("video_duration"));
                    String video_type = c.getString(c.getColumnIndex("video_type"));
                    String video_bookmark = c.getString(c.getColumnIndex("video_bookmark"));
                    String video_url_480 = c.getString(c.getColumnIndex("video_url_480"));
                    String video_url_720 = c.getString(c.getColumnIndex("video_url_720"));
                    String video_url_1440 = c.getString(c.getColumnIndex("video_url_1440"));
                    list.add(new SampleVideo(video_id, video_name, video_url, video_duration, video_image, video_type, video_bookmark, video_url_480, video_url_720, video_url_1440));
                } while (c.moveToNext());
            }
        }
    }

    /**
     * null gives the bare SQL keyword NULL; any other value goes through String.valueOf and is
     * quoted with inner quotes doubled, so it's becomes 'it''s'.
     */
    private static String sqlLiteral(Object value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * The client connects whenever the screen becomes visible and disconnects in onStop, so its
     * callbacks fire only while the activity is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Does nothing when the stored failure has no resolution. If starting the resolution fails,
     * the flag is cleared and a plain reconnect is tried instead.
     */
    private void resolveSignInError() {
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * A failure without a resolution shows Play services' error dialog and stops; one with a
     * resolution is stored, and is resolved only when the user has asked to sign in.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0).show();
            return;
        }

        // While a resolution activity is open, later failures are ignored so that the pending
        // resolution keeps its result.
        if (!mIntentInProgress) {
            mConnectionResult = result;

            if (mSignInClicked) {
                resolveSignInError();
            }
        }

    }

    /**
     * Profile data is read before revokeGplusAccess runs, because revoking disconnects the client;
     * the revoke callback then connects again.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        mSignInClicked = false;
        getProfileInformation();
        revokeGplusAccess();
    }

    /**
     * Starts an asynchronous load of the visible people, whose result arrives in onResult, then
     * stores the current person's id as "googleID" when a person is available; any exception is
     * printed and leaves the stored id unchanged.
     */
    private void getProfileInformation() {
        try {
            Plus.PlusOptions.builder();
            PendingResult<People.LoadPeopleResult> list = Plus.PeopleApi.loadVisible(
                    mGoogleApiClient, "me");
            list.setResultCallback(this);
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                currentPerson.getUrl();
                googlePlus_name = currentPerson.getDisplayName();
                googlePlus_pic = currentPerson.getImage()
                        .getUrl();
                googlePlus_email = Plus.AccountApi
                        .getAccountName(mGoogleApiClient);
                googlePlus_id = currentPerson.getId();
                sharedPreferences.edit().putString("googleID", googlePlus_id).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * A suspended connection is reconnected at once.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();

    }

    /**
     * Ignored while a connection attempt is under way; otherwise the sign-in flag is set and the
     * stored failure is resolved.
     */
    private void signInWithGplus() {
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    /**
     * Request code 0 carries a sign-in result; code 2 carries the video chosen in the picker
     * opened by diaogTakeNote.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        } else if (requestCode == 2) {
            try {

                // A cancelled pick gives a null intent; the resulting exception is caught below,
                // so nothing further happens.
                Uri selectedImageUri = intent.getData();
                selectedPicUrl = ImageFilePath.getPath(getApplicationContext(),
                        selectedImageUri);
                Log.i("Image File Path", "" + selectedPicUrl + "");

                // The duration is read before the extension check, so a file MediaPlayer cannot
                // open throws here and no upload dialog appears.
                video_duration = getDurationofLocalVideo(selectedImageUri);
                // The text after the last dot decides support, compared without case:
                // "/a/b.clip.MP4" ends in "MP4" and is accepted, while a path with no dot is
                // compared whole and rejected.
                String[] videotype = selectedPicUrl.split("\\.");
                if (videotype[videotype.length - 1].equalsIgnoreCase("mp4")) {
                    videoUploadTitle();
                } else
                    toast(StringUTIL.VIDEOFORMATNOTSUPPORTED);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


    }

    /**
     * The typed text must match Android's web URL pattern; ".mp4" is appended before it is sent as
     * "path", so "host/v/clip" plays "host/v/clip.mp4", in the VR player when isVr is set.
     */
    public void customVideo() {
        dialog2 = new Dialog(MyVideos.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog2.setContentView(R.layout.dialog_url);
        dialog2.setCanceledOnTouchOutside(false);
        ImageView send = (ImageView) dialog2.findViewById(R.id.go);
        ImageView cancel = (ImageView) dialog2.findViewById(R.id.cancel);
        final EditText etext = (EditText) dialog2.findViewById(R.id.forgot_email);
        TextView view1 = (TextView) dialog2.findViewById(R.id.t1);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!etext.getText().toString().equalsIgnoreCase("")) {

                    if (!checkInternetConnection(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), StringUTIL.NOINTERNET, Toast.LENGTH_SHORT).show();
                    } else {
                        if (Patterns.WEB_URL.matcher(etext.getText().toString()).matches()) {
                            dialog2.dismiss();
                            Intent intent;
                            if (!isVr) {
                                intent = new Intent(getApplicationContext(), SimplePlayerActivity.class);
                            } else {
                                intent = new Intent(getApplicationContext(), PlayerActivity.class);
                            }
                            intent.putExtra("path", etext.getText().toString() + ".mp4");
                            intent.putExtra("sample", "1");
                            startActivity(intent);

                        } else {
                            etext.setError("Invalid URL");
                        }
                    }
                } else {
                    etext.setError("Enter 360 video URL");
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }


    /**
     * Collects a title, then starts the upload. The shared uploading flag stops a second upload
     * while one is marked in progress; that flag is set here and cleared elsewhere.
     */
    public void videoUploadTitle() {
        dialog2 = new Dialog(MyVideos.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog2.setContentView(R.layout.dialog_uploadvideo);
        dialog2.setCanceledOnTouchOutside(false);
        ImageView send = (ImageView) dialog2.findViewById(R.id.go);
        ImageView cancel = (ImageView) dialog2.findViewById(R.id.cancel);
        final EditText etext = (EditText) dialog2.findViewById(R.id.forgot_email);
        TextView view1 = (TextView) dialog2.findViewById(R.id.t1);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmpty(etext.getText().toString())) {

                    if (!checkInternetConnection(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), StringUTIL.NOINTERNET, Toast.LENGTH_SHORT).show();
                    } else {
                        log(selectedPicUrl);
                        if (!StringUTIL.isvideoAlreayUploading) {
                            // The service is started only when no VRService instance is running,
                            // with the stored user_id, session_id, the title, the stored email and
                            // the duration; the flag is raised before startService so a quick
                            // second tap is refused.
                            if (!isMyServiceRunning(VRService.class)) {
                                Bundle b = new Bundle();
                                Intent intent = new Intent(getApplicationContext(),
                                        VRService.class);
                                b.putString("user_id", MyActivity.getString("user_id"));
                                b.putString("session_id", MyActivity.getString("session_id"));
                                b.putString("title", etext.getText().toString());
                                b.putString("email",
                                        sharedPreferences.getString("email", ""));
                                b.putString("video_duration", video_duration);
                                intent.putExtras(b);
                                StringUTIL.isvideoAlreayUploading = true;
                                startService(intent);
                            }
                            // The direct multipart upload runs even when the service was already
                            // running, so long as no upload was flagged.
                            uploadImage();

                            dialog2.dismiss();
                        } else {
                            toast(StringUTIL.VIDEOALREADYUPLOADING);
                        }
                    }
                } else {
                    etext.setError("Please set Video Title");
                }


            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();
    }

    /**
     * True only when an active network exists and reports both available and connected; with no
     * active network the first check stops the evaluation.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        return (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected());
    }

    /**
     * The result returns to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Only logs the loaded display names; the buffer is closed in finally, so it is released even
     * if logging throws.
     */
    @Override
    public void onResult(People.LoadPeopleResult peopleData) {
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {
                    Log.d(TAG, "Display name: " + personBuffer.get(i).getDisplayName());
                }
            } finally {
                personBuffer.close();
            }
        } else {
            Log.e(TAG, "Error requesting visible circles: " + peopleData.getStatus());
        }
    }

    /**
     * On success the account id becomes the stored "googleID", which add() checks to offer
     * uploading, and the account is registered with the backend as Social Videos' sign-in does.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            // With no photo the server receives null while the preferences store "nopic", so later
            // readers of "userpic" never see an empty value.
            String pic = acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : null;
            sharedPreferences.edit().putString("googleID", acct.getId()).putString("email", acct.getEmail())
                    .putString("username", acct.getDisplayName()).putString("userpic", pic != null ? pic : "nopic").apply();
            // The server registration runs in parallel with the success toast; the local sign-in
            // does not wait for its answer.
            hitSignIn_Webservice(acct.getId(), acct.getEmail(), acct.getDisplayName(), pic);
            Toast.makeText(getApplicationContext(), StringUTIL.SUCCESSFULLYLOGGEDIN, Toast.LENGTH_SHORT).show();
        } else {
            // Signed out, show unauthenticated UI.
            Toast.makeText(getApplicationContext(), StringUTIL.ERRORSIGNIN, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the backend's user_id and is_admin for the account, which uploads and the list send.
     */
    public void hitSignIn_Webservice(String googleID, String email, String name, String pic) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.signin(googleID, email, name, pic, "android", new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                // Only a success value equal to "true", in any case, stores the ids; any other
                // answer leaves the earlier user_id in place.
                if (model.getSuccess().equalsIgnoreCase("true")) {
                    MyActivity.writeString("user_id", model.getUser_id());
                    MyActivity.writeString("is_admin", model.getIs_admin());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // As in Social Videos, the user stays signed in locally without a user_id.
            }
        });
    }

    /**
     * Clears the default account, then disconnects and reconnects, so the next connection must
     * choose an account again.
     */
    private void signOutFromGplus() {
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    /**
     * Clears the default account and revokes the app's access; the callback reconnects the client
     * once the revoke completes.
     */
    private void revokeGplusAccess() {
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status arg0) {
                            Log.e(TAG, "User access revoked!");
                            mGoogleApiClient.connect();
                        }
                    });
        }
    }

    /**
     * Prepares the task and the notification; the builder must exist before execute(), because
     * onPreExecute posts it.
     */
    private void uploadImage() {

        String picUploadUrl = IMAGE_UPLOAD_URL;

        Video_Upload image_uploadAsync = new Video_Upload();
        // With null string parameters, doInBackground adds no text parts and the body holds only
        // the file.
        image_uploadAsync.setStringParams(null);
        // This key makes onTaskComplete parse the answer as an upload result.
        image_uploadAsync.setKey("fileupload");
        image_uploadAsync.setFILE_PARAMETER(IMAGE_UPLOAD_KEY);

        String[] request = {picUploadUrl, selectedPicUrl};
        toast(StringUTIL.VIDEOUPLOADING);


        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentTitle("360 VR")
                .setContentText("Video Uploading... 0/100")
                .setSmallIcon(R.drawable.icon)
                .setOngoing(true);
        // Start a lengthy operation in a background thread
        image_uploadAsync.execute(new String[][]{request});
    }

    /**
     * The upload task reads mBuilder, mNotifyManager, id and totalSize from the activity, so one
     * task at a time keeps the notification coherent.
     */
    public class Video_Upload extends AsyncTask<String[], Integer, String> {
        String key = null;
        private FileBody fb;
        boolean resizePic = false;
        Map<String, String> stringParams = new HashMap<String, String>();
        private String FILE_PARAMETER = "file";
        private String CONTENT_TYPE = "application/pdf";
        RecoverySystem.ProgressListener pl;

        public boolean isResizePic() {
            return resizePic;
        }

        public void setResizePic(boolean resizePic) {
            this.resizePic = resizePic;
        }

        public String getFILE_PARAMETER() {
            return FILE_PARAMETER;
        }

        public void setFILE_PARAMETER(String FILE_PARAMETER) {
            this.FILE_PARAMETER = FILE_PARAMETER;
        }

        public Map<String, String> getStringParams() {
            return stringParams;
        }

        public void setStringParams(Map<String, String> stringParams) {
            this.stringParams = stringParams;
        }

        public String getCONTENT_TYPE() {
            return CONTENT_TYPE;
        }

        public void setCONTENT_TYPE(String cONTENT_TYPE) {
            CONTENT_TYPE = cONTENT_TYPE;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Posts a determinate bar at 0 of 100 before any bytes are sent.
         */
        @Override
        protected void onPreExecute() {
            mBuilder.setProgress(100, 0, false);
            // Builds the notification and issues it.
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected String doInBackground(String[]... params) {

            HttpClient httpclient = new DefaultHttpClient();

            // Prepare a request object
            HttpPost httppost = new HttpPost(params[0][0]);

            // params[0] is the pair {upload URL, local file path} built in uploadImage.
            String pathToOurFile = params[0][1];

            HttpResponse response = null;
            HttpEntity resEntity = null;
            String result = "";
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Converts sent bytes to a whole percent of totalSize; 750,000 of
                                // 3,000,000 gives 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                // Every string parameter becomes a text part before the file part, so the content
                // length below covers all of them.
                if (getStringParams() != null) {
                    Iterator iterator = getStringParams().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> pairs = (Map.Entry<String, String>) iterator
                                .next();
                        String key = pairs.getKey();
                        Object val = pairs.getValue();

                        entity.addPart(key, new StringBody((String) val));
                    }
                }

                File sourceFile = new File(pathToOurFile);

                fb = new FileBody(sourceFile);

                entity.addPart(getFILE_PARAMETER(), fb);

                // Must run before execute(), since the transfer callbacks divide by totalSize
                // while the body is being written.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                response = httpclient.execute(httppost);
                resEntity = response.getEntity();
                result = EntityUtils.toString(resEntity);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A protocol or I/O failure leaves the result empty, which makes the parsing in
            // onTaskComplete fail in onPostExecute.
            return result;
        }

        /**
         * An empty result makes the parsing in onTaskComplete throw; the catch here removes the
         * notification and shows the connection-error toast.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // With a key set, the bar is removed by a zero maximum before the final
                // notification is posted.
                if (!isEmpty(getKey())) {
                    mBuilder.setProgress(0, 0, false);
                }
                mNotifyManager.notify(id, mBuilder.build());

                onTaskComplete(result, getKey());

            } catch (Exception e) {
                e.printStackTrace();
                mNotifyManager.cancel(id);
                toast(StringUTIL.ERRORINCONNECTION);

            }
        }

        /**
         * The notification is posted before the text is updated, so each post shows the previous
         * step's text: at 40 the post still reads "35/100". The success text set at 100 appears
         * with the post in onPostExecute.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {

            super.onProgressUpdate(progress);
            mBuilder.setProgress(100, progress[0], false);
            mNotifyManager.notify(id, mBuilder.build());
            mBuilder.setContentText("Video Uploading... " + progress[0] + "/100");
            if (progress[0] == 100)
                mBuilder.setContentText("Your video has been uploaded successfully");

        }

    }

    /**
     * showProgress decides only whether the spinner appears; each answer replaces `list`, the
     * three URL lists and the adapter.
     */
    public void hitGetAllVideos_Webservice(final boolean showProgress) {
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        if (showProgress) {
            try {
                pdialog.show();
            } catch (Exception e) {

            }
        }
        sharedPreferences.getString("email", "");
        // Both the backend user id from MyActivity's store and the Google id from preferences
        // identify the user in the request.
        String user_id = MyActivity.getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL).build();

        gitapi git = restAdapter.create(gitapi.class);
        git.getupload_videolist(googleid, user_id,
                new retrofit.Callback<GetUploadedVideo_retro_model>() {
                    @Override
                    public void success(GetUploadedVideo_retro_model model,
                                        Response response) {

                        log(response.getUrl());
                        if (pdialog != null && pdialog.isShowing())
                            pdialog.dismiss();
                        // Everything is cleared before the status is read, so a failed-status
                        // answer leaves no stale rows behind.
                        list.clear();
                        video480list.clear();
                        video720list.clear();
                        video1440list.clear();
                        // A "true" status with no videos shows a toast and writes no cache, so the
                        // previous cache stays for the next start.
                        if (model.getStatus().equalsIgnoreCase("true")) {
                            if (model.getVideo().size() > 0) {
                                // The server's time stamp becomes the reference "now" for every
                                // row's relative time; without it, the field keeps its earlier
                                // value.
                                if (model.getTime_stamp() != null)
                                    currentTime = StringUtils.ConvertToDate(model.getTime_stamp(), DATE_FORMAT);

                                ArrayList<SampleVideo> listtoSave = new ArrayList<SampleVideo>();
                                for (int i = 0; i < model.getVideo().size(); i++) {

                                    String videoimage = "";
                                    String videourl = "";
                                    // An empty source leaves both the URL and the thumbnail empty,
                                    // and the row shows the placeholder image.
                                    if (!model.getVideo().get(i).getVideo_source().equals("")) {
                                        if (model.getVideo().get(i).getVideo_source().equals("sendvid")) {
                                            // For backend-hosted videos the stored name gets the
                                            // base address and an ".mp4" or ".jpg" suffix; for
                                            // YouTube the stored id goes into the watch URL and
                                            // into a thumbnail URL with a fixed query string.
                                            videourl = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoUrl() + ".mp4";
                                            videoimage = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoImage() + ".jpg";
                                        } else if (model.getVideo().get(i).getVideo_source().equals("facebook")) {
                                            videoimage = model.getVideo().get(i).getVideoImage();
                                            videourl = model.getVideo().get(i).getVideoUrl();
                                        } else if (model.getVideo().get(i).getVideo_source().equals("youtube")) {
                                            videourl = "https://www.youtube.com/watch?v=" + model.getVideo().get(i).getVideoUrl();
                                            videoimage = "https://i.ytimg.com/vi/" + model.getVideo().get(i).getVideoImage() + "/hqdefault.jpg?sigh=FGTjmsLlNKEeNU0G6AwNFquBoCM";
                                        }
                                    }
                                    Date time = StringUtils.ConvertToDate(model.getVideo().get(i).getTimestamp(), DATE_FORMAT);

                                    // A local path recorded by the server is used only if that
                                    // file still exists on this device; otherwise the online URL
                                    // is used.
                                    if (model.getVideo().get(i).getVideolocalpath() != null) {
                                        String localpath = model.getVideo().get(i).getVideolocalpath();
                                        File postedFile = new File(localpath);
                                        if (postedFile.exists()) {
                                            list.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(),
                                                    model.getVideo().get(i).getVideoTitle(), localpath, videoimage, model.getVideo().get(i).getVideoDuration(),
                                                    model.getVideo().get(i).getVideo_source(), currentTime, time));

                                            video480list.add(localpath);
                                            video720list.add(localpath);
                                            video1440list.add(localpath);
                                            // The index counts server rows, so the cache keeps the
                                            // rows from the start of the server order, up to
                                            // StorageUtils.SavedArraylistSize of them.
                                            if (i < StorageUtils.SavedArraylistSize) {
                                                listtoSave.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(),
                                                        model.getVideo().get(i).getVideoTitle(), localpath, videoimage, model.getVideo().get(i).getVideoDuration(),
                                                        model.getVideo().get(i).getVideo_source(), currentTime, time));
                                            }

                                        } else {
                                            list.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(),
                                                    model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(),
                                                    model.getVideo().get(i).getVideo_source(), currentTime, time));
                                            video480list.add(videourl);
                                            video720list.add(videourl);
                                            video1440list.add(videourl);
                                            if (i < StorageUtils.SavedArraylistSize) {
                                                listtoSave.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(),
                                                        model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(),
                                                        model.getVideo().get(i).getVideo_source(), currentTime, time));
                                            }
                                        }
                                    } else {
                                        list.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(),
                                                model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(),
                                                model.getVideo().get(i).getVideo_source(), currentTime, time));
                                        video480list.add(videourl);
                                        video720list.add(videourl);
                                        video1440list.add(videourl);
                                        if (i < StorageUtils.SavedArraylistSize) {
                                            listtoSave.add(new SampleVideo(model.getVideo().get(i).getUser_video_id(),
                                                    model.getVideo().get(i).getVideoTitle(), videourl, videoimage, model.getVideo().get(i).getVideoDuration(),
                                                    model.getVideo().get(i).getVideo_source(), currentTime, time));
                                        }
                                    }
                                }
                                storage.saveMyVideosList(listtoSave);
                            } else {
                                toast(StringUTIL.NOVIDEOUPLOADED);
                            }
                        } else if ("false".equals(model.getSession_status())) {
                            sharedPreferences.edit().putString("googleID", "").apply();
                            MyActivity.writeString("user_id", "");
                            MyActivity.writeString("is_admin", "");
                            Toast.makeText(getApplicationContext(), StringUTIL.SESSIONEXPIRE, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            // Any other status empties both the screen and the cache.
                            list.clear();
                            storage.saveMyVideosList(list);
                            adapter = new VideosAdapter(list);
                            adapter.notifyDataSetChanged();
                        }

                        // A fresh adapter snapshots the new `list` as its unfiltered copy for
                        // later searches.
                        if (!showProgress) {
                            adapter = new VideosAdapter(list);
                            lv.setAdapter(adapter);
                        } else {
                            adapter = new VideosAdapter(list);
                            lv.setAdapter(adapter);
                        }
                    }

                    // On failure the cached list is shown; with no cache, the cleared list is
                    // shown empty.
                    @Override
                    public void failure(RetrofitError error) {
                        if (pdialog != null && pdialog.isShowing())
                            pdialog.dismiss();
                        toast(StringUTIL.ERRORINCONNECTION);

                        list.clear();
                        if (storage.getMyVideosList() != null)
                            list = storage.getMyVideosList();
                        if (list != null) {
                            try {
                                adapter = new VideosAdapter(list);
                                lv.setAdapter(adapter);
                            } catch (Exception ex) {

                            }
                        }

                    }
                });
    }

    /**
     * `pos` is the row's index in the list on screen, which may be filtered.
     */
    public void hitDelete_Webservice(String video_id, final int pos) {
        String user_id = MyActivity.getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        final SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception ex) {

        }

        pdialog.show();
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL).build();

        gitapi git = restAdapter.create(gitapi.class);
        git.delete(googleid, user_id, video_id, new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model,
                                Response response) {

                log(response.getUrl());
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                // A failure that is not a session expiry only closes the spinner and leaves the
                // row in place.
                if (model.getSuccess().equalsIgnoreCase("true")) {
                    toast(model.getMessage());
                    // The row is removed locally only after the server reports success, from the
                    // adapter's search copy too.
                    adapter.arraylist.remove(list.remove(pos));
                    // filter rebuilds `list` from the updated snapshot with the current search
                    // text and realigns the three URL lists with the remaining rows.
                    adapter.filter(edittext_search.getText().toString());
                } else if ("false".equals(model.getSession_status())) {
                    sharedPreferences.edit().putString("googleID", "").apply();
                    MyActivity.writeString("user_id", "");
                    MyActivity.writeString("is_admin", "");
                    Toast.makeText(getApplicationContext(), StringUTIL.SESSIONEXPIRE, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                toast(StringUTIL.ERRORINCONNECTION);
                log(error.getMessage());
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();

            }
        });
    }

    /**
     * With a "true" status and a non-empty link, the 360 player opens; an empty link shows a
     * toast; any other status or a null model hands the original watch URL to a viewer app.
     */
    public void hitgetYoutubeDirectLink_Webservice(final String youtubelink, final int pos) {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception ex) {

        }

        MyActivity.getString("user_id");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL).build();

        gitapi git = restAdapter.create(gitapi.class);
        git.youtube_direct_link(youtubelink, new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(final SignIn_retro_model model,
                                final Response response) {

                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getDirect_link());
                        intent.putExtra("path720", model.getDirect_link());
                        intent.putExtra("path1440", model.getDirect_link());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("isOnlineVideo", true);
                        if (model.getDirect_link() != null && !model.getDirect_link().equals(""))
                            startActivity(intent);
                        else
                            toast(StringUTIL.VIDEOISONOLONGER);
                    } else {
                        // startActivity throws when no installed app can view the URL; the toast
                        // reports that case.
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException ex) {
                            toast(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }

                } else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        toast(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                toast(StringUTIL.ERRORINCONNECTION);

            }
        });
    }

    /**
     * Same flow as the YouTube version, but the fallback opens the embed URL passed in.
     */
    public void hitgetFBDirectLink_Webservice(final String FBlink, final int pos) {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception ex) {

        }

        MyActivity.getString("user_id");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL).build();

        gitapi git = restAdapter.create(gitapi.class);
        git.facebook_direct_link(FBlink, new retrofit.Callback<SignIn_retro_model>() {
            @Override
            public void success(final SignIn_retro_model model,
                                final Response response) {

                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {
                        Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getDirect_link());
                        intent.putExtra("path720", model.getDirect_link());
                        intent.putExtra("path1440", model.getDirect_link());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("isOnlineVideo", true);
                        if (model.getDirect_link() != null && !model.getDirect_link().equals(""))
                            startActivity(intent);
                        else
                            toast(StringUTIL.VIDEOISONOLONGER);
                    } else {
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException ex) {
                            toast(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }

                } else {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException ex) {
                        toast(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing())
                    pdialog.dismiss();
                toast(StringUTIL.ERRORINCONNECTION);

            }
        });
    }

    /**
     * Only the "fileupload" key is handled; the parse expects at least two comma-separated pieces,
     * a "{" in the second one, and a ":" after it.
     */
    @Override
    public void onTaskComplete(String result, String key) {

        log(result);
        if (key.equalsIgnoreCase("fileupload")) {
            // Pulls the uploaded video id out of the upload response
            String[] parts = result.split(",");
            // For a body like {"a":1,"b":{"id":"x9","c":2}} the second comma piece is
            // "b":{"id":"x9", its part after "{" is "id":"x9", and the value after ":" with quotes
            // removed is x9.
            String[] objectParts = parts[1].split("\\{");
            String[] keyValue = objectParts[1].split(":");

            video_id = keyValue[1].replace("\"", "");

            // A shorter answer throws before this flag is set; onPostExecute's catch then removes
            // the notification and shows the connection-error toast.
            isVideoUploadedtoSendVID = true;
            // The progress notification is removed after a parsed upload; onPostExecute removes it
            // when parsing fails.
            mNotifyManager.cancel(id);
        }


    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        // Compares fully qualified class names with every service the system reports as running.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "No" only closes the dialog; "Yes" deletes the video id and row position that were captured
     * when the menu was opened.
     */
    private void dialog_DeleteVideo(final String videoID, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete this video?")
                .setCancelable(true)
                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                hitDelete_Webservice(videoID, pos);
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The dialog cannot be cancelled; OK opens the video picker, whose result arrives under
     * request code 2.
     */
    public void diaogTakeNote() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Take Note...!").setMessage(
                "Please make sure that the selected video is 360. Normal video will cause glitches")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");

                        startActivityForResult(intent, 2);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Duration in milliseconds is shown as minutes and seconds, as the video picker shows it.
     * 125,000 ms gives "02:05", and 3,725,000 ms gives "62:05" because minutes are not cut at 60.
     */
    public String getDurationofLocalVideo(Uri video_path) {
        // MediaPlayer.create returns null for media it cannot open; the resulting exception
        // reaches the caller's catch.
        MediaPlayer mp = MediaPlayer.create(this, video_path);
        int duration = mp.getDuration();
        // The player is released right after reading the length, since only the duration is
        // needed.
        mp.release();

        String dateFormatted = String.format(Locale.US, "%02d:%02d", duration / 60000, duration / 1000 % 60);

        Log.e("Duration", "" + dateFormatted);

        return dateFormatted;
    }

    /**
     * Holds two lists: `list` is the activity's own list object, which is shown and rewritten by
     * filter, and `arraylist` is a copy taken at construction that filter searches.
     */
    private class VideosAdapter extends BaseAdapter {
        ArrayList<SampleVideo> list = new ArrayList<>();
        private ArrayList<SampleVideo> arraylist;

        public VideosAdapter(ArrayList<SampleVideo> list) {
            this.list = list;
            arraylist = new ArrayList<SampleVideo>();
            arraylist.addAll(list);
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
            // Item ids are not used, so every row reports 0.
            return 0;
        }

        /**
         * Rows are recycled through ViewHolder tags; a view without a tag is inflated again.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = convertView;
            ViewHolder holder;
            if (v == null || v.getTag() == null) {
                v = getLayoutInflater().inflate(R.layout.row_sample,
                        parent, false);
                holder = new ViewHolder();

                holder.name = (TextView) v.findViewById(R.id.name);
                holder.thumb = (ImageView) v.findViewById(R.id.image);
                holder.option = (ImageView) v.findViewById(R.id.option);
                holder.sourceType = (ImageView) v.findViewById(R.id.source_type);
                holder.type = (TextView) v.findViewById(R.id.type);
                holder.duration = (TextView) v.findViewById(R.id.duration);
                holder.time = (TextView) v.findViewById(R.id.time);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.name.setText(list.get(position).getName());
            holder.time.setVisibility(View.VISIBLE);
            // The relative time needs both the row's time stamp and the reference time; if either
            // is missing the label is emptied, so a recycled row does not keep old text.
            if (list.get(position).getTimestamp() != null && list.get(position).getCurrentTime() != null) {
                String timecheck = StringUtils.getFormattedRelativeTime(list.get(position).getTimestamp(), list.get(position).getCurrentTime());
                holder.time.setText(timecheck);
            } else {
                holder.time.setText("");
            }
            // An unknown source clears the icon, so a recycled row does not show the previous
            // row's icon.
            if (list.get(position).getVideo_source().equalsIgnoreCase("sendvid"))
                holder.sourceType.setImageResource(R.drawable.icon);
            else if (list.get(position).getVideo_source().equalsIgnoreCase("facebook"))
                holder.sourceType.setImageResource(R.drawable.fb_icon);
            else if (list.get(position).getVideo_source().equalsIgnoreCase("youtube"))
                holder.sourceType.setImageResource(R.drawable.youtube_menu_icon);
            else
                holder.sourceType.setImageDrawable(null);


            holder.duration.setText(list.get(position).getDuration());

            // Thumbnails are loaded at 200 by 112, center-cropped, with the placeholder shown
            // while loading and on error; an empty thumbnail loads the placeholder itself at the
            // same size.
            if (list.get(position).getThumb() != null && !list.get(position).getThumb().equals(""))
                Picasso.with(getApplicationContext())
                        .load(list.get(position).getThumb()).resize(200, 112).centerCrop()
                        .placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder).into(holder.thumb);
            else
                Picasso.with(getApplicationContext())
                        .load(R.drawable.video_image_placeholder).resize(200, 112)
                        .placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder).into(holder.thumb);

            final ViewHolder finalViewHolder = holder;
            // The row menu offers Share and Delete; `position` is fixed when the row is bound.
            holder.option.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Context wrapper = new ContextThemeWrapper(MyVideos.this, R.style.PopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper, finalViewHolder.option);
                    popupMenu.setOnMenuItemClickListener(MyVideos.this);
                    popupMenu.getMenu().add(Menu.FIRST, R.id.share, Menu.FIRST, "Share").setIcon(R.drawable.share_menu_icon);
                    popupMenu.getMenu().add(Menu.FIRST, R.id.delete, 2, "Delete").setIcon(R.drawable.delete_icon);
                    setForceShowIcon(popupMenu);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.share:

                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.setType("text/*");

                                    String[] urlSegments = list.get(position).getUrl().split("/");
                                    int lastIndex = urlSegments.length - 1;
                                    String lastSegment = urlSegments[lastIndex];

                                    // The shared text carries the row's video id on a fixed page
                                    // address, plus the store page for this app's package name.
                                    String shareBody = "Hi"
                                            + "\n\nHow are you doing?"
                                            + "\n\nI found an awesome 360\u00b0 Video    http://clips.example/uploaded/" + list.get(position).getVideo_id()
                                            + "\n\nThis video is part of this app:\nhttps://play.google.com/store/apps/details?id=" + getPackageName();

                                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                    startActivity(Intent.createChooser(
                                            sharingIntent, "Share using"));
                                    return true;
                                case R.id.bookmark:
                                    if (!isVideoExistinDB(position)) {
                                        String Query = "INSERT INTO bookmarks (video_name," +
                                                "video_url,video_thumbnail,video_duration) Values('"
                                                + String.valueOf(list.get(position).getName()).replace("'", "''") + "','"
                                                + String.valueOf(list.get(position).getUrl()).replace("'", "''") + "',"
                                                + sqlLiteral(list.get(position).getThumbnail()) + ",'"
                                                + String.valueOf(list.get(position).getDuration()).replace("'", "''") + "')";
                                        db.insert_update(Query);
                                        Toast.makeText(getApplicationContext(), StringUTIL.BOOKMARKSAVED, Toast.LENGTH_SHORT).show();
                                    } else
                                        Toast.makeText(getApplicationContext(), StringUTIL.ALREADYBOOKMARKED, Toast.LENGTH_SHORT).show();
                                    return true;
                                case R.id.delete:
                                    dialog_DeleteVideo(list.get(position).getVideo_id(), position);
                                    return true;
                                default:
                                    return false;
                            }

                        }
                    });

                    popupMenu.show();
                }
            });
            return v;
        }

        /**
         * Loads every bookmarked URL, then compares the row's URL with each one, ignoring case;
         * the first match returns true.
         */
        public Boolean isVideoExistinDB(int position) {
            Boolean exist = false;
            ArrayList<String> arrayList_ID = new ArrayList<>();
            String q = "SELECT video_url FROM bookmarks";
            Cursor c = db.selectQuery(q);
            int i = 0;

            if (c.getCount() > 0 && c.moveToFirst()) {
                do {
                    String i2 = c.getString(c.getColumnIndex("video_url"));
                    arrayList_ID.add(i2);
                } while (c.moveToNext());
            }

            for (i = 0; i < arrayList_ID.size(); i++) {
                Log.e("video", list.get(position).getUrl());
                if (list.get(position).getUrl().equalsIgnoreCase(arrayList_ID.get(i))) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }

        /**
         * Rebuilds list from the snapshot. Empty text restores all rows; otherwise a row is kept
         * when its lowercased name contains the text. The resolution lists follow the rows shown,
         * so a row's position picks its own URL in them.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing `list` also clears the activity's list, since both names point to the same
            // object.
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
            // The URL lists are rebuilt from the rows shown, so a player given a filtered position
            // and these lists finds the same video.
            video480list.clear();
            video720list.clear();
            video1440list.clear();
            for (SampleVideo wp : list) {
                video480list.add(wp.getUrl());
                video720list.add(wp.getUrl());
                video1440list.add(wp.getUrl());
            }
            notifyDataSetChanged();
        }

        /**
         * Caches the row's views so that recycled rows skip the lookups.
         */
        class ViewHolder {
            TextView name;
            TextView time;
            ImageView thumb, option, sourceType, download;
            TextView type;
            TextView duration;

        }
    }

    /**
     * Fetches a page, reads the title and thumbnail into the activity's fields, and pulls the
     * playable link from a JSON attribute; onPostExecute then opens the player or the browser.
     */
    private class JSOUP_Async extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdialog = new SpotsDialog(MyVideos.this, R.style.Custom);
            pdialog.setCanceledOnTouchOutside(false);
            try {
                pdialog.show();
            } catch (Exception ex) {

            }
        }

        /**
         * Runs off the UI thread, so toasts are posted through runOnUiThread.
         */
        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String videoLink = "";
            try {
                Document document = Jsoup.connect(url)
                        .userAgent(USER_AGENT)
                        .timeout(TIMEOUT)
                        .get();

                if (document.body().hasText()) {
                    Element bodyElement = document.body();

                    parsedName = getName(bodyElement);
                    thumbnailLink = getThumb(bodyElement);

                    // The link comes from the "data-store" attribute of the first element with
                    // class "_53mw" that has one; jsoup's Elements.attr returns the first match.
                    Elements elements = bodyElement.getElementsByClass("_53mw");

                    if (elements.hasText()) {
                        String dataStore = elements.attr("data-store");
                        Log.e("Elee", "element.html() :: " + elements.outerHtml());
                        Log.e("EleeDatasTore", "dataStore :: " + dataStore);

                        try {
                            JSONObject jsonObject = new JSONObject(dataStore);
                            // JSON without "src", or text that is not JSON, leaves the link empty,
                            // and onPostExecute then opens the browser.
                            if (jsonObject.has("src")) {
                                String link = jsonObject.getString("src");
                                videoLink = link;
                                Log.e("videoLink", "link:  " + videoLink);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MyVideos.this, StringUTIL.VIDEOUNABLETOPLAY, Toast.LENGTH_SHORT).show();
                            }
                        });

                        // When no video element is found, a toast is shown and the user's Facebook
                        // profile opens in a viewer app.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/me"));
                        startActivity(browserIntent);
                    }

                } else {
                    Log.e("JSoup", "Html body was null");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyVideos.this, "HTML Body was NULL", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return videoLink;
        }

        @Override
        protected void onPostExecute(String videoLink) {
            super.onPostExecute(videoLink);
            // Dismisses the field spinner shown in onPreExecute.
            pdialog.dismiss();
            String fileUrl = videoLink;
            Pattern MY_PATTERN = Pattern.compile(REG_EXP_URL);
            Matcher mat = MY_PATTERN.matcher(fileUrl);

            // A link starting with "http", which also covers "https", opens the 360 player with
            // the same URL for every resolution.
            if (fileUrl.startsWith("http") || fileUrl.startsWith("https")) {
                Intent intent = new Intent(MyVideos.this, SimplePlayerActivity.class);
                intent.putExtra("path480", fileUrl);
                intent.putExtra("path720", fileUrl);
                intent.putExtra("path1440", fileUrl);
                intent.putExtra("sample", "1");
                intent.putExtra("vr", isVr);
                intent.putExtra("showResText", false);
                startActivity(intent);
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/me"));
                startActivity(browserIntent);
            }

        }
    }

    /**
     * Takes the first "_lt3" element's style, for example background:url("X"). The text after
     * "url" is ("X"), the part before the closing quote and bracket is ("X, and dropping two
     * characters leaves X.
     */
    private String getThumb(Element bodyElement) {
        String thumb;
        Elements elements = bodyElement.getElementsByClass("_lt3");
        if (elements.size() > 0) {
            String url = elements.get(0).attr("style").split("url")[1].split("\"\\)")[0];
            thumb = url.substring(2);
            Log.e("parsedName ", "" + thumb);
        } else {
            // With no "_lt3" element, the last regex match in fbUrl gives the id, and the graph
            // picture address is built from it; "/videos/12345" gives 12345.
            String videoId = "";
            Pattern MY_PATTERN = Pattern.compile(REG_EXP_FB_VIDEO_ID, 2);
            final Matcher m = MY_PATTERN.matcher(fbUrl);
            while (m.find()) {
                videoId = m.group(0);
            }
            Log.e("asdasda", "" + elements.outerHtml());
            thumb = "https://graph.facebook.com/" + videoId.replaceAll("/videos/", "") + "/picture";
        }
        return thumb;

    }

    /**
     * The local default shadows the field and is returned when no "_52jd" element has text.
     */
    private String getName(Element bodyElement) {
        String parsedName = "downloadedVideo";
        Elements elements = bodyElement.getElementsByClass("_52jd");
        if (elements.hasText()) {
            Iterator<Element> iterator = elements.get(0).getAllElements().iterator();
            if (iterator.hasNext()) {
                Element element = iterator.next();
                // getAllElements lists the element itself first, so index 1 is its first
                // descendant, whose text becomes the title.
                Element eles = element.getAllElements().get(1);
                // The text gets ".mp4" added, and right-to-left and left-to-right marks are
                // removed; \P{Print} then drops every character outside printable ASCII, so "Café"
                // becomes "Caf.mp4".
                parsedName = (eles.text() + ".mp4").replaceAll("\\u200F", "")
                        .replaceAll("\\u200E", "")
                        .replaceAll("\\P{Print}", "");
                Log.e("parsedName ", "" + parsedName);
            }

        }
        return parsedName;
    }


}
