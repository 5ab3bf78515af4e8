/*
 * Lists videos from the app's web service, plays the tapped one, and lets a signed-in user pick a
 * device video to upload. onCreate shows a cached first page when StorageUtils has one and then
 * refreshes it. hitGetAllVideos_Webservice loads page one, also for searches, and onScroll appends
 * further pages through hitGetAllVideos_Webservice_LOADMORE, guarded by loadingMore,
 * do_not_hitmore and the start/end window. The field list is the same object VideosAdapter
 * renders, so callbacks edit it in place and then notify. Uploading runs a permission check,
 * Google sign-in, a server sign-in that stores user_id and is_admin, and then a MediaStore picker
 * dialog.
 */
package com.drarerio.video360;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialVideos extends MyActivity implements
        PopupMenu.OnMenuItemClickListener, AbsListView.OnScrollListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to startActivityForResult in signIn and matched in onActivityResult to
     * pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 100;
    /**
     * Same value, -1, as the platform's Activity.RESULT_OK; onActivityResult compares against this
     * field, so it must stay -1 for sign-in results to be handled.
     */
    public static final int RESULT_OK = -1;
    /**
     * Footer row with the loading indicator. onScroll counts it in totalItemCount; it is removed
     * once no more pages are expected, and doSearch adds it back.
     */
    View loadMoreView;
    /**
     * Used by getThumb, case-insensitively, against fbUrl; the whole match, such as
     * "/videos/123456", has "/videos/" stripped to leave the numeric id.
     */
    public static String REG_EXP_FB_VIDEO_ID = "/videos/(?:t.d+/)?(\\d+)";
    public static String REG_EXP_URL = "@^(http://|https://)?([a-z0-9][a-z0-9\\-]*\\.)+[a-z0-9][a-z0-9\\-]*$@i";
    /**
     * Sent by JSOUP_Async as the HTTP User-Agent header of its page request.
     */
    public static String USER_AGENT = "Mozilla/5.0 (Linux; Android 5.1.1;) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/45.0.2454.94 Mobile Safari/537.36";
    public static String DOWNLOAD_DIRECTORY = "FB Video Downloader";
    /**
     * Passed to Jsoup's timeout, so a page fetch taking longer than 8 seconds throws, and
     * JSOUP_Async then returns an empty link.
     */
    public static int TIMEOUT = 8000; // in milliseconds
    /**
     * Adapter for lv. It holds the same ArrayList object as list, so it has to be replaced
     * whenever list is assigned a different object.
     */
    VideosAdapter adapter;
    /**
     * Adapter for the device-video picker in dialog2, built over list2.
     */
    VideosAdapter2 adapter2;
    EditText edittext_search;
    ListView lv;
    ListView lv2;

    /**
     * Player-choice dialog. It is rebuilt on each sendvid tap, and openVRplayer and openMDplayer
     * dismiss it, so it must exist before either of them is called.
     */
    Dialog dialog;
    Dialog dialog2;
    SpotsDialog pdialog;

    /**
     * Player mode last chosen: openVRplayer sets it true, while openMDplayer and the 2D choice set
     * it false. The Facebook, YouTube and Jsoup paths pass its current value, which is false until
     * a sendvid choice changes it.
     */
    boolean isVr;
    String videoName;
    /**
     * Playback URLs kept in the same order as list, with one entry per row even when a source
     * yields an empty URL. All three lists receive the same URL and go to the players together
     * with pos.
     */
    ArrayList<String> video720list;
    ArrayList<String> video480list;
    ArrayList<String> video1440list;

    /**
     * Queried only by VideosAdapter.isVideoExistinDB.
     */
    CopyOfDataBaseManager db;
    /**
     * Rows on screen. VideosAdapter keeps this same object, which is why the web-service callbacks
     * clear and refill it rather than assign a new list, except where a new adapter is set right
     * after.
     */
    ArrayList<SampleVideo> list = new ArrayList<>();
    /**
     * True while a listing request is in flight. onScroll skips loading more while it is set, so
     * repeated scroll events during a request do not start another.
     */
    boolean loadingMore = false;
    /**
     * Window for the next load-more request. A page-one load that returns rows moves both bounds
     * by 20, so afterwards start is 20 and end is 40; each non-empty load-more page then moves
     * them another 20.
     */
    int start = 0;
    int end = 20;
    int total_count = 0;
    /**
     * Window of the first page, sent as strings; doSearch puts both back to these values.
     */
    String start_initial = "0";
    String end_initial = "20";


    /**
     * Path of the device video picked in dialog2, passed to UploadProgress.
     */
    String selectedPicUrl;
    /**
     * Source tag sent to UploadProgress; the picker sets it to "myaccount".
     */
    String videosource;

    /**
     * Built in onCreate with the Google sign-in options and auto-managed by this activity; signIn
     * takes the sign-in intent from it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Account details filled by handleSignInResult and sent by hitSignIn_Webservice; they are also
     * written to sharedPreferences.
     */
    String googleID;
    String emailforSignin;
    String googleName;
    String user_profile_pic;
    /**
     * The "OPEN_VIA" preferences. A non-empty "googleID" here is what add treats as signed in, and
     * every web-service request sends it.
     */
    SharedPreferences sharedPreferences;
    String email;
    /**
     * Holds the cached social list. It is read in onCreate and in the first-page failure handler,
     * and written after an unfiltered first-page load.
     */
    StorageUtils storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_videos);



        video720list = new ArrayList<String>();
        video480list = new ArrayList<String>();
        video1440list = new ArrayList<String>();
        sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);
        edittext_search = (EditText) findViewById(R.id.search);
        lv = (ListView) findViewById(R.id.listView);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and shared, so doSearch can re-add this same view after a load-more
        // callback has removed it.
        loadMoreView = inflater.inflate(R.layout.loadmore, null,false);


        lv.setOnScrollListener(this);
        // The footer is added before any adapter is set, since older platform versions refuse
        // footers added after setAdapter. Marking it not selectable keeps taps on it away from the
        // item click listener.
        lv.addFooterView(loadMoreView, null, false);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            email = b.getString("email");
        }
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage connects and disconnects the client along with this activity's
        // lifecycle and reports failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        storage = StorageUtils.makeInstance(getApplicationContext());


        list.clear();
        // A cached list fills the screen at once, and the refresh then runs without the progress
        // dialog. With no cache (null), an empty list is made and page one loads with the dialog
        // showing. The showProgress flag also tells the success callback whether to build a new
        // adapter or just notify the one set here.
        list = storage.getSocialList();
        if (list != null) {
            adapter = new VideosAdapter(list);
            lv.setAdapter(adapter);
            hitGetAllVideos_Webservice(false, false);
        } else {
            list = new ArrayList<SampleVideo>();
            hitGetAllVideos_Webservice(true, false);

        }


        TextView txt_sample_header = (TextView) this.findViewById(R.id.title_sample);
        txt_sample_header.setText("Social Videos");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // Rows are routed by video source. "sendvid" plays the stored URL. "facebook"
                // plays fbcdn URLs directly and otherwise resolves an id through the web service.
                // "youtube" always resolves through the web service. Any other source does nothing
                // except hide the keyboard.
                if (list.get(position).getVideo_source().equals("sendvid")) {


                    // Made on every sendvid tap even when it is never shown, because openVRplayer
                    // and openMDplayer dismiss it.
                    dialog = new Dialog(SocialVideos.this, R.style.CustomDialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_main_new);
                    dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                    ViewGroup vr = (ViewGroup) dialog.findViewById(R.id.popup_vr);
                    ViewGroup _360 = (ViewGroup) dialog.findViewById(R.id.popup_360);
                    ViewGroup _2d = (ViewGroup) dialog.findViewById(R.id.popup_2d);

                    // Plain videos always get the three-way choice, and nothing is remembered.
                    if (list.get(position).getVideo_type().equals("plain")) {
                        vr.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openVRplayer(position);
                            }
                        });

                        _2d.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                isVr = false;

                                dialog.dismiss();
                                SampleVideo model = list.get(position);

                                Intent intent = new Intent(SocialVideos.this, Player2d.class);
                                intent.putExtra("path", model.getUrl());
                                intent.putExtra("path480", model.getUrl());
                                intent.putExtra("path720", model.getUrl());
                                intent.putExtra("path1440", model.getUrl());
                                intent.putExtra("sample", "0");
                                intent.putExtra("vr", isVr);
                                intent.putExtra("showResText", false);
                                startActivity(intent);

                            }
                        });

                        _360.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                openMDplayer(position);


                            }
                        });
                        dialog.show();
                    } else if (getInt("default_player") == 0) {
                        writeInt("default_player", 0);


                        vr.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                writeInt("default_player", 2);
                                openVRplayer(position);
                            }
                        });

                        _360.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                writeInt("default_player", 1);
                                openMDplayer(position);
                            }
                        });
                        dialog.show();
                    } else if (getInt("default_player") == 1) {
                        openMDplayer(position);
                    } else if (getInt("default_player") == 2) {
                        openVRplayer(position);
                    }
                } else if (list.get(position).getVideo_source().equals("facebook")) {
                    // A URL already on the fbcdn host is treated as a playable file. Anything else
                    // is taken as a video id and wrapped in the embed URL sent to
                    // hitgetFBDirectLink_Webservice.
                    if (list.get(position).getUrl().contains("fbcdn")) {
                        SampleVideo model = list.get(position);
                        Intent intent = new Intent(SocialVideos.this, SimplePlayerActivity.class);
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
                    hitgetYoutubeDirectLink_Webservice(list.get(position).getUrl(), position);
                }

                // Runs for every tap, so a keyboard left open by the search field closes.
                hideSoftKeyboard();

            }
        });


        edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action triggers a search; returning false for other
                // actions lets the field handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    handled = true;
                }
                return handled;
            }
        });
    }


    public void back(View v) {
        finish();
    }

    /**
     * Opens the upload picker when a googleID is stored. Otherwise it asks the user to sign in,
     * after checking the network so the sign-in dialog is not offered offline. On Android 6.0 and
     * later the storage and accounts permissions must be granted first. When they are not, the
     * request is made, and the user has to tap again after granting, since
     * onRequestPermissionsResult only logs.
     */
    public void add(View v) {
        String googleid = sharedPreferences.getString("googleID", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isStoragePermissionGranted()) {

                if (!googleid.equals("")) {
                    dialog_SelectVideo();
                } else {
                    if (!checkInternetConnection(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), StringUTIL.NOINTERNET, Toast.LENGTH_SHORT).show();
                    } else {
                        dialog_SignIn();
                    }
                }
            } else {
                isStoragePermissionGranted();
            }
        } else {
            if (!googleid.equals("")) {
                dialog_SelectVideo();
            } else {
                if (!checkInternetConnection(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), StringUTIL.NOINTERNET, Toast.LENGTH_SHORT).show();
                } else {
                    dialog_SignIn();
                }
            }
        }


    }


    /**
     * Opens PlayerActivity in VR mode with the row's URL as every resolution. It also sends pos
     * and the three URL lists, so the player receives the whole loaded feed. It needs dialog to
     * exist, which the sendvid click path ensures.
     */
    void openVRplayer(int position) {
        isVr = true;
        dialog.dismiss();
        SampleVideo model = list.get(position);

        Intent intent = new Intent(SocialVideos.this, PlayerActivity.class);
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

    /**
     * Same hand-off to SimplePlayerActivity, but with isVr cleared and no "path" extra.
     */
    void openMDplayer(int position) {
        isVr = false;
        dialog.dismiss();
        SampleVideo model = list.get(position);

        Intent intent = new Intent(SocialVideos.this, SimplePlayerActivity.class);
        intent.putExtra("path480", model.getUrl());
        intent.putExtra("path720", model.getUrl());
        intent.putExtra("path1440", model.getUrl());
        intent.putExtra("sample", "1");
        intent.putExtra("vr", isVr);
        intent.putExtra("showResText", false);
        intent.putExtra("pos", position);
        intent.putExtra("isOnlineVideo", true);
        intent.putStringArrayListExtra("480list", video480list);
        intent.putStringArrayListExtra("720list", video720list);
        intent.putStringArrayListExtra("1440list", video1440list);

        startActivity(intent);
    }

    /**
     * Resets paging so the next request is page one with the current search text. The window goes
     * back to 0 to 20, the end-of-list flag clears, and list is emptied in place, so the adapter
     * shows nothing until results arrive. The search load shows the progress dialog, builds a new
     * adapter, and does not cache its results.
     */
    void doSearch() {
        list.clear();
        start = 0;
        end = 20;
        total_count = 0;
        start_initial = "0";
        end_initial = "20";
        do_not_hitmore = false;
        // The footer removed after the last page comes back for the new results.
        if (lv.getFooterViewsCount() == 0) {
            lv.addFooterView(loadMoreView, null, false);
        }
        hideSoftKeyboard();
        hitGetAllVideos_Webservice(true, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only logs a grant of the first permission. An empty grantResults, as on a cancelled
        // request, throws an index exception, which the catch turns into the not-granted toast.
        // The pending add is not resumed.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission: ", "Permission: " + permissions[0] + "was " + grantResults[0]);
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), StringUTIL.PERMISSIONNOTGRANTED, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Returns true only when read storage, write storage and GET_ACCOUNTS are all granted.
     * Otherwise it asks for all three with request code 1 and returns false at once, before the
     * user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission is granted", "Permission is granted");
                return true;
            } else {

                Log.v("Permission is revoked", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission is granted", "Permission is granted");
            return true;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last visible row is the last adapter row. totalItemCount
        // includes the footer: with 20 rows plus the footer, a first visible row of 14 and 7
        // visible rows give 21, which fires a request. The other checks stop repeats while a
        // request runs, after the last page, and while list is empty or null.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        log(loadingMore + "");
        if ((lastInScreen == totalItemCount) && !(loadingMore) && list != null && !do_not_hitmore && list.size() > 0) {
            hitGetAllVideos_Webservice_LOADMORE();
        }

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean status = false;
        return status;
    }

    /**
     * Reaches the support PopupMenu's private "mPopup" helper by reflection and calls its
     * setForceShowIcon(true), so the icons set on menu items are drawn. Any failure, such as a
     * renamed field, is printed and ignored, and the menu then shows without icons.
     */
    public static void setForceShowIcon(PopupMenu popupMenu) {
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
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel only closes the dialog. Sign In starts the Google sign-in activity, whose result
     * arrives in onActivityResult.
     */
    private void dialog_SignIn() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage("Please Sign In...!")
                .setCancelable(true)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                .setPositiveButton("Sign In",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                signIn();
                            }
                        });
        android.support.v7.app.AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Set by JSOUP_Async from getName and getThumb on its background thread.
     */
    String parsedName = "downloadFile";
    /**
     * Searched by getThumb's fallback for a video id.
     */
    String fbUrl = "";
    private String thumbnailLink = "";

    private String getThumb(Element bodyElement) {
        // Get thumbnail
        String thumb = "";
        Elements elements = bodyElement.getElementsByClass("_lt3");
        if (elements.size() > 0) {
            String url = elements.get(0).attr("style").split("url")[1].split("\"\\)")[0];
            thumb = url.substring(2);
            Log.e("parsedName ", "" + thumb);
        } else {

            String videoId = "";
            Pattern MY_PATTERN = Pattern.compile(REG_EXP_FB_VIDEO_ID,
                    Pattern.CASE_INSENSITIVE);
            Matcher m = MY_PATTERN.matcher(fbUrl);
            // The loop keeps the last match. group(0) is the whole match including "/videos/",
            // which the replaceAll below removes.
            while (m.find()) {
                videoId = m.group(0);
            }


            Log.e("asdasda", "" + elements.outerHtml());
            thumb = "https://graph.facebook.com/" +
                    videoId.replaceAll("/videos/", "") + "/picture";
        }
        return thumb;
    }

    /**
     * Names the download from the first "_52jd" element. getAllElements lists an element before
     * its descendants, so index 1 is that element's first descendant, whose text gets ".mp4"
     * appended. Right-to-left and left-to-right marks are then stripped, and \P{Print} in Java
     * matches everything outside printable ASCII, so non-Latin letters are removed too. Without
     * the element, the default "downloadedVideo" is kept, with no extension.
     */
    private String getName(Element bodyElement) {
        String parsedName = "downloadedVideo";
        // Get video name
        Elements elements = bodyElement.getElementsByClass("_52jd");
        if (elements.hasText()) {
            Iterator<Element> iterator = elements.get(0).getAllElements().iterator();
            if (iterator.hasNext()) {
                Element element = iterator.next();
                Element eles = element.getAllElements().get(1);
                parsedName = (eles.text() + ".mp4").replaceAll("\\u200F", "")
                        .replaceAll("\\u200E", "")
                        .replaceAll("\\P{Print}", "");
                Log.e("parsedName ", "" + parsedName);
            }
        }

        return parsedName;
    }


    /**
     * Loads page one, from start_initial to end_initial, for the current search text and replaces
     * the contents of list and the three URL lists. showProgress both shows the dialog and, in the
     * callback, chooses a new adapter over notifying the existing one. searched keeps search
     * results out of the cache. loadingMore is set at once so onScroll cannot start a load-more in
     * the meantime.
     */
    public void hitGetAllVideos_Webservice(boolean showProgress,
                                           final boolean searched) {
        loadingMore = true;
        // A local dialog, not the field: the callbacks below dismiss this one, so other requests
        // that replace the field do not affect it. Any exception from show is swallowed, so the
        // request still goes out.
        SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        if (showProgress) {
            try {
                pdialog.show();
            } catch (Exception e) {
            }
        }

        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.getsocialvideos(googleid, user_id, edittext_search.getText().toString(),
                start_initial, end_initial, ""
                , new Callback<GetUploadedVideo_retro_model>() {
                    @Override
                    public void success(GetUploadedVideo_retro_model model, Response response) {
                        log(response.getUrl());
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }
                        // Cleared in place before the status check, so a false status or an empty
                        // page leaves the screen empty rather than showing old rows.
                        list.clear();
                        video480list.clear();
                        video720list.clear();
                        video1440list.clear();

                        if (model.getStatus().equalsIgnoreCase("true")) {
                            if (model.getVideo() != null) {
                                if (model.getVideo().size() > 0) {
                                    ArrayList<SampleVideo> listtoSave = new ArrayList<>();

                                    // Advanced only when rows arrive, which gives the next
                                    // load-more request the window 20 to 40.
                                    end += 20;
                                    start += 20;
                                    for (int i = 0; i < model.getVideo().size(); i++) {
                                        String thumb = "";
                                        String videourl = "";
                                        // Builds the URL and thumbnail from ids according to
                                        // source. For sendvid it prefixes video_BASEURL and adds
                                        // .mp4 and .jpg. For Facebook it keeps the URL and asks
                                        // the Graph API for a picture of the image id. For YouTube
                                        // it makes a watch URL and an i.ytimg thumbnail. A
                                        // missing, empty or unknown source still yields a row with
                                        // an empty URL and thumbnail, which keeps list and the URL
                                        // lists the same length.
                                        if (model.getVideo().get(i).getVideo_source() != null &&
                                                !model.getVideo().get(i).getVideo_source().equals("")) {
                                            if (model.getVideo().get(i).getVideo_source().equals("sendvid")) {
                                                videourl = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoUrl() + ".mp4";
                                                thumb = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoImage() + ".jpg";
                                            } else if (model.getVideo().get(i).getVideo_source().equals("facebook")) {
                                                thumb = "https://graph.facebook.com/" + model.getVideo().get(i).getVideoImage() + "/picture";
                                                videourl = model.getVideo().get(i).getVideoUrl();

                                            } else if (model.getVideo().get(i).getVideo_source().equals("youtube")) {
                                                videourl = "https://www.youtube.com/watch?v=" + model.getVideo().get
                                                        (i).getVideoUrl();
                                                thumb = "https://i.ytimg.com/vi/" + model.getVideo().get
                                                        (i).getVideoImage() + "/hqdefault.jpg?sigh=FGTjmsLlNKEeNU0G6AwNFquBoCM";
                                            }
                                        }

                                        video480list.add(videourl);
                                        video720list.add(videourl);
                                        video1440list.add(videourl);
                                        list.add(new SampleVideo(model.getVideo().get(i), videourl, thumb));
                                        // Only the first StorageUtils.SavedArraylistSize rows are
                                        // collected, and they are saved only for an unfiltered
                                        // load.
                                        if (i < StorageUtils.SavedArraylistSize) {
                                            listtoSave.add(list.get(list.size() - 1));
                                        }
                                    }
                                    if (!searched) {
                                        storage.saveSocialList(listtoSave);
                                    }

                                } else {
                                    toast(StringUTIL.NOVIDEOUPLOADED);
                                }
                            }
                        } else {
                            toast(model.getMessage());
                        }

                        // showProgress is true at a start with no cache and on searches, where a
                        // fresh adapter is set. Otherwise the adapter from onCreate already wraps
                        // list, so notifying it is enough.
                        if (showProgress) {
                            adapter = new VideosAdapter(list);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        loadingMore = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }
                        toast(StringUTIL.ERRORINCONNECTION);
                        // Removed so no loading row stays on screen after the error; doSearch adds
                        // it back.
                        lv.removeFooterView(loadMoreView);
                        loadingMore = false;
                        // Clearing first also empties the list object the current adapter holds.
                        // With nothing cached the cleared list stays, so a later search or answer
                        // still has a list to fill.
                        list.clear();
                        if (storage.getSocialList() != null) {
                            list = storage.getSocialList();
                        }
                        // A new adapter is needed here because list may now be a different object
                        // from the one the old adapter holds.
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
     * Set once a load-more answer is short, empty or missing. onScroll then stops asking, and
     * doSearch clears the flag.
     */
    boolean do_not_hitmore = false;

    /**
     * Fetches the window from start to end with the same search text, appends to list and the URL
     * lists, then notifies the adapter that already holds list. After page one, start is 20 and
     * end is 40, so this asks for 20 to 40; a non-empty page then moves the window to 40 and 60.
     */
    public void hitGetAllVideos_Webservice_LOADMORE() {
        loadingMore = true;
        SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);


        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.getsocialvideos(googleid, user_id, edittext_search.getText().toString(),
                String.valueOf(start), String.valueOf(end), ""
                , new Callback<GetUploadedVideo_retro_model>() {
                    @Override
                    public void success(GetUploadedVideo_retro_model model, Response response) {
                        log(response.getUrl());
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }

                        if (model != null) {
                            if (model.getStatus().equalsIgnoreCase("true")) {
                                if (model.getVideo() != null) {
                                    if (model.getVideo().size() > 0) {


                                        start += 20;
                                        end += 20;


                                        // A page of fewer than 20 rows is treated as the last one:
                                        // the footer goes and further loads stop. The rows are
                                        // still appended below.
                                        if (model.getVideo().size() < 20) {
                                            do_not_hitmore = true;
                                            lv.removeFooterView(loadMoreView);
                                        }


                                        total_count = 50;
                                        for (int i = 0; i < model.getVideo().size(); i++) {
                                            String thumb = "";
                                            String videourl = "";
                                            if (model.getVideo().get(i).getVideo_source() != null &&
                                                    !model.getVideo().get(i).getVideo_source().equals("")) {
                                                if (model.getVideo().get(i).getVideo_source().equals("sendvid")) {
                                                    videourl = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoUrl() + ".mp4";
                                                    thumb = StringUTIL.video_BASEURL + model.getVideo().get(i).getVideoImage() + ".jpg";
                                                } else if (model.getVideo().get(i).getVideo_source().equals("facebook")) {
                                                    thumb = "https://graph.facebook.com/" + model.getVideo().get
                                                            (i).getVideoImage() + "/picture";
                                                    videourl = model.getVideo().get(i).getVideoUrl();

                                                } else if (model.getVideo().get(i).getVideo_source().equals("youtube")) {
                                                    videourl = "https://www.youtube.com/watch?v=" + model.getVideo().get
                                                            (i).getVideoUrl();
                                                    thumb = "https://i.ytimg.com/vi/" + model.getVideo().get
                                                            (i).getVideoImage() + "/hqdefault.jpg?sigh=FGTjmsLlNKEeNU0G6AwNFquBoCM";
                                                }
                                            }

                                            video480list.add(videourl);
                                            video720list.add(videourl);
                                            video1440list.add(videourl);
                                            list.add(new SampleVideo(model.getVideo().get(i), videourl, thumb));
                                        }
                                    } else {
                                        // An empty page is the last one too.
                                        do_not_hitmore = true;
                                        lv.removeFooterView(loadMoreView);
                                        toast(StringUTIL.NOVIDEOUPLOADED);
                                    }
                                }
                            } else {
                                toast(model.getMessage());
                            }
                        } else {
                            do_not_hitmore = true;
                            lv.removeFooterView(loadMoreView);
                        }
                        // Runs on every outcome, so the adapter sees appended rows or a removed
                        // footer. loadingMore is cleared last, after which onScroll may fire
                        // again.
                        adapter.notifyDataSetChanged();
                        loadingMore = false;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }


                        // A failed page removes the footer and clears loadingMore without an error
                        // toast; list keeps what was already loaded.
                        lv.removeFooterView(loadMoreView);
                        loadingMore = false;
                    }
                });
    }

    /**
     * Sends a like for the video id together with the signed-in ids. The response message is shown
     * only when status is "true", and a failure shows the connection error. It uses the shared
     * pdialog field, so a request started afterwards replaces the dialog this callback dismisses.
     */
    public void hitSetLike_Webservice(String videoID) {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }


        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.set_like(googleid, user_id, videoID, "", "android", new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                if (model.getStatus().equalsIgnoreCase("true")) {
                    toast(model.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                toast(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Marks the video approved on the server. On success the row at pos is set to "1" locally and
     * redrawn, which also removes Approve from that row's menu.
     */
    public void hitSetApprove_Webservice(String videoID, final int pos) {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }


        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.set_approved(googleid, user_id, videoID,
                "android", new Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model model, Response response) {

                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }
                        if (model.getStatus().equalsIgnoreCase("true")) {
                            toast(model.getMessage());
                            list.get(pos).setIsApproved("1");
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }
                        toast(StringUTIL.ERRORINCONNECTION);
                    }
                });
    }


    /**
     * Bookmarks the video and shows the server's message whatever its status. It uses a local
     * dialog, so overlapping requests each dismiss their own.
     */
    public void hitSetbookmark_Webservice(String video_id) {
        SpotsDialog pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }


        String googleid = sharedPreferences.getString("googleID", "");
        String user_id = getString("user_id");

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.setbookmark(googleid, user_id, video_id, "android",
                new Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model model, Response response) {
                        Log.e("URL", response.getUrl());
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }

                        toast(model.getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (pdialog != null && pdialog.isShowing()) {
                            pdialog.dismiss();
                        }
                        Log.e("error", error.getMessage());
                        toast(StringUTIL.ERRORINCONNECTION);
                    }
                });
    }

    //--------------------------------------------------------------------------------------------------------------
    //----------------------------------------Youtube webservice--------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------------------
    public void hitgetYoutubeDirectLink_Webservice(String youtubelink, final int pos) {
        // Asks the web service for a playable link to the YouTube watch URL. Status "true" with a
        // non-empty link opens SimplePlayerActivity. Status "true" with no link shows the
        // no-longer-available message. Any other status, or a null body, opens the watch URL in a
        // browser, with a toast when no app can handle it. A network failure only shows the
        // connection error.
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }


        String user_id = getString("user_id");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.youtube_direct_link(youtubelink, new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                log(response.getUrl());
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {

                        Intent intent = new Intent(SocialVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getDirect_link());
                        intent.putExtra("path720", model.getDirect_link());
                        intent.putExtra("path1440", model.getDirect_link());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("isOnlineVideo", true);

                        if (model.getDirect_link() == null || model.getDirect_link().equals("")) {
                            toast(StringUTIL.VIDEOISONOLONGER);
                        } else {
                            startActivity(intent);
                        }


                    } else {//Link is not working then open it directly in Browser
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException e2) {
                            toast(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }
                } else {//Link is not working then open it directly in Browser
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubelink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e2) {
                        toast(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                toast(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------------
    //----------------------------------------FACEBOOK webservice--------------------------------------------------------------------
    //--------------------------------------------------------------------------------------------------------------
    public void hitgetFBDirectLink_Webservice(String FBlink, final int pos) {
        // Same flow as the YouTube lookup, but for the Facebook embed URL built from the stored
        // id; the browser fallback opens that embed URL.
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }


        String user_id = getString("user_id");
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.facebook_direct_link(FBlink, new Callback<SignIn_retro_model>() {
            @Override
            public void success(SignIn_retro_model model, Response response) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                if (model != null) {
                    if (model.getStatus().equalsIgnoreCase("true")) {

                        Intent intent = new Intent(SocialVideos.this, SimplePlayerActivity.class);
                        intent.putExtra("path480", model.getDirect_link());
                        intent.putExtra("path720", model.getDirect_link());
                        intent.putExtra("path1440", model.getDirect_link());
                        intent.putExtra("sample", "1");
                        intent.putExtra("vr", isVr);
                        intent.putExtra("showResText", false);
                        intent.putExtra("isOnlineVideo", true);

                        if (model.getDirect_link() == null || model.getDirect_link().equals("")) {
                            toast(StringUTIL.VIDEOISONOLONGER);
                        } else {
                            startActivity(intent);
                        }


                    } else {//Link is not working then open it directly in Browser
                        try {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException e2) {
                            toast(StringUTIL.VIDEOUNABLETOPLAY);
                        }
                    }
                } else {//Link is not working then open it directly in Browser
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FBlink));
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e2) {
                        toast(StringUTIL.VIDEOUNABLETOPLAY);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (pdialog != null && pdialog.isShowing()) {
                    pdialog.dismiss();
                }
                toast(StringUTIL.ERRORINCONNECTION);
            }
        });
    }


    /**
     * Required override left empty; no work runs on these results here.
     */
    @Override
    public void onTaskComplete(String result, String key) {


    }

    /**
     * Fetches a Facebook page with Jsoup on a background thread. It looks for the video file URL
     * under the "src" key of the JSON held in the first "_53mw" element's data-store attribute.
     * onPostExecute plays an http or https result and otherwise opens a fixed Facebook page in a
     * browser. As side effects it also fills parsedName and thumbnailLink.
     */
    private class JSOUP_Async extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the activity's shared pdialog field, which onPostExecute dismisses. Any
            // request that replaces the field before then changes which dialog gets dismissed.
            pdialog = new SpotsDialog(SocialVideos.this, R.style.Custom);
            pdialog.setCanceledOnTouchOutside(false);
            try {
                pdialog.show();
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            String videoLink = "";
            try {
                Document document = Jsoup.connect(url).userAgent(
                        USER_AGENT).timeout(TIMEOUT).get();

                // An empty body skips parsing and only shows a toast on the UI thread. The link
                // stays empty, and onPostExecute takes the browser path.
                if (document.body().hasText()) {

                    Element bodyElement = document.body();

                    parsedName = getName(bodyElement);
                    thumbnailLink = getThumb(bodyElement);

                    // Get video link
                    Elements elements = bodyElement.getElementsByClass("_53mw");
                    if (elements.hasText()) {
                        // attr on Elements returns the attribute of the first element that has it.
                        // JSON that fails to parse or lacks "src" leaves the link empty.
                        String dataStore = elements.attr("data-store");
                        Log.e("Elee", "element.html() :: " + elements.outerHtml());
                        Log.e("EleeDatasTore", "dataStore :: " + dataStore);


                        try {
                            JSONObject jsonObject = new JSONObject(dataStore);
                            if (jsonObject.has("src")) {
                                String link = jsonObject.getString("src");
                                videoLink = link;
                                Log.e("videoLink", "link:  " + videoLink);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The toast goes through runOnUiThread because doInBackground runs off the
                        // main thread.
                        SocialVideos.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(SocialVideos.this,
                                        StringUTIL.VIDEOUNABLETOPLAY, Toast.LENGTH_SHORT).show();
                            }
                        });
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/me"));
                        startActivity(browserIntent);
                    }

                } else {
                    Log.e("JSoup", "Html body was null");
                    SocialVideos.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(SocialVideos.this, "HTML Body was NULL",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (IOException e) {
                // Any IOException, including a timeout after TIMEOUT milliseconds or an HTTP error
                // status from Jsoup, is printed, and the empty link is returned.
                e.printStackTrace();
            }

            return videoLink;
        }


        @Override
        protected void onPostExecute(String videoLink) {
            super.onPostExecute(videoLink);

            pdialog.dismiss();
            Pattern pattern = Pattern.compile(REG_EXP_URL);
            Matcher matcher = pattern.matcher(videoLink);


            // startsWith("http") already covers https links, so any such string is handed to the
            // player as all three resolutions.
            if (videoLink.startsWith("http") ||
                    videoLink.startsWith("https")) {
                Intent intent = new Intent(SocialVideos.this, SimplePlayerActivity.class);
                intent.putExtra("path480", videoLink);
                intent.putExtra("path720", videoLink);
                intent.putExtra("path1440", videoLink);
                intent.putExtra("sample", "1");
                intent.putExtra("vr", isVr);
                intent.putExtra("showResText", false);
                startActivity(intent);
            } else {//Link is not working then open it directly in Browser
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/me"));
                startActivity(browserIntent);
            }
        }
    }


    /**
     * Draws rows from the list it is given, which is the activity's list object itself. It keeps
     * arraylist as a copy taken at construction for filter. Anything that changes the activity's
     * list shows up here after notifyDataSetChanged.
     */
    private class VideosAdapter extends BaseAdapter {
        ArrayList<SampleVideo> list = new ArrayList<SampleVideo>();

        public VideosAdapter(ArrayList<SampleVideo> list) {
            this.list = list;
            this.arraylist = new ArrayList<SampleVideo>();
            this.arraylist.addAll(list);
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

            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final ViewHolder finalViewHolder;
            // Inflates when there is no view to reuse or the reused view lacks a holder; otherwise
            // it reuses the tagged holder. Because views are recycled, each value set below has to
            // be set again for every row.
            if (v == null || v.getTag() == null) {
                v = getLayoutInflater().inflate(R.layout.row_sample, parent, false);
                ViewHolder viewHolder1 = new ViewHolder();
                viewHolder1.name = (TextView) v.findViewById(R.id.name);
                viewHolder1.thumb = (ImageView) v.findViewById(R.id.image);
                viewHolder1.option = (ImageView) v.findViewById(R.id.option);
                viewHolder1.sourceType = (ImageView) v.findViewById(R.id.source_type);
                viewHolder1.video_type = (ImageView) v.findViewById(R.id.video_type);
                viewHolder1.type = (TextView) v.findViewById(R.id.type);
                viewHolder1.duration = (TextView) v.findViewById(R.id.duration);
                viewHolder1.username = (TextView) v.findViewById(R.id.username);

                v.setTag(viewHolder1);
            }
            finalViewHolder = (ViewHolder) v.getTag();


            finalViewHolder.name.setText(list.get(position).getName());

            finalViewHolder.username.setVisibility(View.VISIBLE);
            finalViewHolder.username.setText(list.get(position).getUser_name());

            if (list.get(position).getVideo_source() != null) {
                if (list.get(position).getVideo_source().equalsIgnoreCase("sendvid")) {
                    finalViewHolder.sourceType.setImageResource(R.drawable.icon);

                } else if (list.get(position).getVideo_source().equalsIgnoreCase("facebook")) {
                    finalViewHolder.sourceType.setImageResource(R.drawable.fb_icon);
                } else if (list.get(position).getVideo_source().equalsIgnoreCase("youtube")) {
                    finalViewHolder.sourceType.setImageResource(R.drawable.youtube_menu_icon);
                }
            }


            // Any video_type other than "plain" is shown as a 360 video.
            if (list.get(position).getVideo_type().equals("plain")) {
                finalViewHolder.video_type.setImageResource(R.drawable.icon_2d);
            } else {
                finalViewHolder.video_type.setImageResource(R.drawable.icon_360);
            }


            finalViewHolder.duration.setText(list.get(position).getDuration());
            // Thumbnails are scaled to 200 by 112 and centre-cropped. A missing or empty thumbnail
            // loads the placeholder itself, so a recycled row does not keep an old image.
            if (list.get(position).getThumb() != null && !list.get(position).getThumb().equals("")) {
                Picasso.with(getApplicationContext()).load(list.get(position).getThumb()).resize(200, 112).centerCrop()
                        .placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder).into(finalViewHolder.thumb);

            } else {
                Picasso.with(getApplicationContext()).load(R.drawable.video_image_placeholder).resize(200, 112)
                        .placeholder(R.drawable.video_image_placeholder)
                        .error(R.drawable.video_image_placeholder).into(finalViewHolder.thumb);
            }

            finalViewHolder.option.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Context wrapper = new ContextThemeWrapper(SocialVideos.this,
                            R.style.PopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper, finalViewHolder.option);
                    popupMenu.setOnMenuItemClickListener(SocialVideos.this);

                    // Menu order values 1, 3 and 2 place Approve between Like and Bookmark when it
                    // is added.
                    popupMenu.getMenu()
                            .add(1, R.id.like, 1, "Like")
                            .setIcon(R.drawable.like_icon);
                    popupMenu.getMenu()
                            .add(1, R.id.bookmark, 3, "Bookmark")
                            .setIcon(R.drawable.icon);


                    // Approve is offered only for rows not yet approved, and only when the stored
                    // "is_admin" is "1", as set by hitSignIn_Webservice.
                    if (list.get(position).getIsApproved().equals("0") )
                        if(getString("is_admin").equals("1"))
                            popupMenu.getMenu()
                                    .add(1, R.id.approve, 2, "Approve")
                                    .setIcon(R.drawable.icon);


                    SocialVideos.setForceShowIcon(popupMenu);

                    // This listener replaces the activity set a few lines above, so the activity's
                    // onMenuItemClick is not used for this menu.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.bookmark:
                                    hitSetbookmark_Webservice(list.get(position).getVideo_id());
                                    return true;
                                case R.id.like:
                                    hitSetLike_Webservice(list.get(position).getVideo_id());
                                    return true;
                                case R.id.approve:
                                    hitSetApprove_Webservice(list.get(position).getVideo_id(), position);
                                    return true;
                            }
                            return false;
                        }

                    });
                    popupMenu.show();
                }
            });

            return v;
        }


        /**
         * Reads every video_url from the bookmarks table through db and reports whether one equals
         * this row's URL, ignoring case. With no rows the answer is false.
         */
        public Boolean isVideoExistinDB(int position) {
            Boolean exist = false;
            ArrayList<String> arrayList_ID = new ArrayList<>();
            String q = "SELECT video_url FROM bookmarks";
            Cursor c = db.selectQuery(q);
            if ((c.getCount() > 0) && c.moveToFirst()) {
                do {
                    String i = c.getString(c.getColumnIndex("video_url"));
                    arrayList_ID.add(i);
                } while (c.moveToNext());
            }
            for (int i = 0; i < arrayList_ID.size(); i++) {
                if (list.get(position).getUrl().equalsIgnoreCase(arrayList_ID.get(i))) {
                    exist = true;
                    break;
                }
            }
            return exist;
        }

        /**
         * Rebuilds list from the construction-time copy, keeping names that contain the text
         * case-insensitively in the default locale; an empty text restores all rows. Because list
         * is the activity's list, this also changes what the click handlers index.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(arraylist);
            } else {
                for (SampleVideo wp : arraylist) {
                    if (wp.getName().toLowerCase(
                            Locale.getDefault()).contains(charText)) {
                        list.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView name, duration, type,username;
            ImageView thumb;
            ImageView download, option;
            ImageView sourceType;
            ImageView video_type;
        }

        private ArrayList<SampleVideo> arraylist;
    }


    /**
     * Row adapter for the device videos in the upload picker. It uses the same layout as
     * VideosAdapter, with the menu button hidden, the type label blank, dark title text and Glide
     * thumbnails.
     */
    private class VideosAdapter2 extends BaseAdapter {
        ArrayList<SampleVideo> list = new ArrayList<SampleVideo>();

        public VideosAdapter2(ArrayList<SampleVideo> list) {
            this.list = list;
            this.arraylist = new ArrayList<SampleVideo>();
            this.arraylist.addAll(list);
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

            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final ViewHolder finalViewHolder;
            if (v == null || v.getTag() == null) {
                v = getLayoutInflater().inflate(R.layout.row_sample, parent, false);
                ViewHolder viewHolder1 = new ViewHolder();
                viewHolder1.name = (TextView) v.findViewById(R.id.name);
                viewHolder1.thumb = (ImageView) v.findViewById(R.id.image);
                viewHolder1.option = (ImageView) v.findViewById(R.id.option);
                viewHolder1.type = (TextView) v.findViewById(R.id.type);
                viewHolder1.duration = (TextView) v.findViewById(R.id.duration);
                viewHolder1.name.setTextColor(Color.parseColor("#1e202c"));
                v.setTag(viewHolder1);
            }
            finalViewHolder = (ViewHolder) v.getTag();


            finalViewHolder.name.setText(list.get(position).getName());
            finalViewHolder.type.setText("");
            finalViewHolder.option.setVisibility(View.GONE);

            finalViewHolder.duration.setText(list.get(position).getDuration());

            // Thumbnails are the file paths from MediaStore, scaled to 200 by 112 and
            // centre-cropped.
            Glide.with(getApplicationContext()).load(list.get(position).getThumb())
                    .placeholder(R.drawable.video_image_placeholder)
                    .error(R.drawable.video_image_placeholder)
                    .override(200, 112)
                    .centerCrop()
                    .into(finalViewHolder.thumb);

            return v;
        }

        class ViewHolder {
            TextView name, duration, type;
            ImageView thumb;
            ImageView download, option;
            RelativeLayout duration_layout;
        }

        private ArrayList<SampleVideo> arraylist;
    }


    /**
     * Device videos from MediaStore, refilled by printNamesToLogCat each time the picker opens.
     */
    ArrayList<SampleVideo> list2 = new ArrayList<>();
    /**
     * Duration of the last picked video. Since it is a field, the previous pick's value is sent
     * when the lookup throws.
     */
    String video_duration = "";

    /**
     * Shows the device videos in dialog2. Tapping one looks up its duration and starts
     * UploadProgress with source, path, name and duration, unless
     * StringUTIL.isvideoAlreayUploading reports an upload in progress. dialog2 stays open after a
     * pick.
     */
    public void dialog_SelectVideo() {

        printNamesToLogCat(getApplicationContext());

        dialog2 = new Dialog(SocialVideos.this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.setContentView(R.layout.dialog_video_select);
        dialog2.setCanceledOnTouchOutside(false);

        final TextView view1 = (TextView) dialog2.findViewById(R.id.t1);
        lv2 = (ListView) dialog2.findViewById(R.id.list);

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                videosource = "myaccount";

                Bundle b = new Bundle();
                videoName = list2.get(position).getName();

                String googleid = sharedPreferences.getString("googleID", "");


                try {
                    selectedPicUrl = list2.get(position).getUrl();
                    Log.i("Image File Path", "" + selectedPicUrl);
                    // The duration is read back through a content URI for the file path; a failed
                    // lookup is only printed.
                    video_duration = getDuration(getApplicationContext(),
                            getVideoContentUri(getApplicationContext(), new File(selectedPicUrl)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    String parts[] = selectedPicUrl.split("\\.");

                    if (StringUTIL.isvideoAlreayUploading) {
                        toast(StringUTIL.VIDEOALREADYUPLOADING);
                    } else {
                        b.putString("video_duration", video_duration);
                        b.putString("videosource", videosource);
                        b.putString("selectedPicUrl", selectedPicUrl);
                        b.putString("videoname", videoName);
                        startMyActivity(UploadProgress.class, b);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        adapter2 = new VideosAdapter2(list2);
        lv2.setAdapter(adapter2);
        dialog2.show();
    }

    /**
     * Queries the path, duration and date taken of every external video into list2. The name is
     * the last path segment, and the path fills both the URL and the thumbnail.
     */
    public void printNamesToLogCat(Context context) {
        list2.clear();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN};

        Cursor c = context.getContentResolver().query(uri,projection, null, null, null);
        if (c != null) {
            int count = c.getCount();
            while (c.moveToNext()) {
                String[] pathSegments = c.getString(0).split("/");
                String duration = c.getString(1);
                String dateModified = c.getString(2);
                String minutesString = "00";
                String secondsString = ":00";
                // A missing date taken is stored as "0".
                if(dateModified == null || dateModified.equals("")){
                    dateModified = "0";
                }
                // A duration in milliseconds becomes mm:ss, with each part padded to two digits.
                // 125000 gives 2 minutes and 125 % 60 = 5 seconds, so "02:05". Minutes are not
                // wrapped into hours, so 3725000 gives "62:05". A null duration stays "00:00".
                if (duration != null) {
                    minutesString = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)));
                    secondsString = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(duration)) % 60);
                    if (secondsString.length() == 1) {
                        secondsString = ":0" + secondsString;
                    } else {
                        secondsString = ":" + secondsString;
                    }
                    if (minutesString.length() == 1) {
                        minutesString = "0" + minutesString;
                    } else {
                        minutesString = "" + minutesString;
                    }
                }
                list2.add(new SampleVideo(pathSegments[pathSegments.length - 1], c.getString(0), c.getString(0),
                        "" + minutesString + secondsString, dateModified));
            }
            c.close();
        }
    }


    /**
     * Maps a file path to its MediaStore video URI by looking up the _id whose _data equals the
     * path. If no row matches and the file exists, a new row is inserted and its URI returned, so
     * this call can write to MediaStore; a missing file gives null. The Images column constants
     * used here name the same _id and _data columns as the video table.
     */
    public static Uri getVideoContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return uri;
    }

    /**
     * Formats the DURATION of the row behind uri as mm:ss, the same way printNamesToLogCat does.
     * With several rows the last one wins, and no rows or a null cursor give null.
     */
    public String getDuration(Context context, Uri uri) {
        String durationofVideo = null;
        String[] projection = {MediaStore.Video.Media.DURATION};
        Cursor c = context.getContentResolver().query(uri, projection, null, null, null);
        if (c != null) {
            int count = c.getCount();
            while (c.moveToNext()) {
                String duration = c.getString(0);
                String minutesString = "00";
                String secondsString = ":00";
                if (duration != null) {
                    minutesString = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)));
                    secondsString = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(duration)) % 60);
                    if (secondsString.length() == 1) {
                        secondsString = ":0" + secondsString;
                    } else {
                        secondsString = ":" + secondsString;
                    }
                    if (minutesString.length() == 1) {
                        minutesString = "0" + minutesString;
                    } else {
                        minutesString = "" + minutesString;
                    }
                }
                durationofVideo = minutesString + secondsString;
            }
            c.close();
        }
        return durationofVideo;
    }

    /**
     * The result comes back to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * On success, stores the account id, email and display name in sharedPreferences, which makes
     * add treat the user as signed in, and then registers with the web service. The photo URL is
     * stored as "userpic", or "nopic" when absent; in that case user_profile_pic keeps its earlier
     * value, which is null on a first sign-in.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            googleID = acct.getId();
            emailforSignin = acct.getEmail();
            googleName = acct.getDisplayName();
            log(acct.getPhotoUrl() + "");


            sharedPreferences.edit().putString("googleID", googleID).apply();
            sharedPreferences.edit().putString("email", emailforSignin).apply();
            sharedPreferences.edit().putString("username", googleName).apply();
            try {
                if (acct.getPhotoUrl() != null) {
                    sharedPreferences.edit().putString("userpic", acct.getPhotoUrl().toString()).apply();
                    user_profile_pic = acct.getPhotoUrl().toString();
                } else {
                    sharedPreferences.edit().putString("userpic", "nopic").apply();
                }
            } catch (Exception e) {
            }

            hitSignIn_Webservice();
            Toast.makeText(getApplicationContext(), StringUTIL.SUCCESSFULLYLOGGEDIN, Toast.LENGTH_SHORT).show();
        } else {

            Toast.makeText(getApplicationContext(), StringUTIL.ERRORSIGNIN, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is examined, so a cancelled or failed sign-in returns without the sign-in
        // error toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        }

    }


    /**
     * Registers the Google account with the web service. When success is "true" it stores user_id
     * and is_admin, which later requests and the Approve menu read, and opens the upload picker at
     * once. Otherwise, or on failure, it only closes the dialog.
     */
    public void hitSignIn_Webservice() {
        pdialog = new SpotsDialog(this, R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        try {
            pdialog.show();
        } catch (Exception e) {
        }


        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(
                StringUTIL.Webservice_BASEURL).build();
        gitapi git = restAdapter.create(gitapi.class);
        git.signin(googleID, emailforSignin, googleName, user_profile_pic, "android",
                new Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model model, Response response) {

                        pdialog.dismiss();
                        if (model.getSuccess().equalsIgnoreCase("true")) {
                            writeString("user_id", model.getUser_id());
                            writeString("is_admin", model.getIs_admin());
                            dialog_SelectVideo();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pdialog.dismiss();
                    }
                });
    }


    /**
     * Counts as connected only when an active network exists and reports itself both available and
     * connected.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager con_manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (con_manager.getActiveNetworkInfo() != null
                && con_manager.getActiveNetworkInfo().isAvailable()
                && con_manager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The connection callbacks are left empty; nothing on this screen reacts to the client's
     * connection state.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
