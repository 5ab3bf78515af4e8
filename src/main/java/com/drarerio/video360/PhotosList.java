/*
 * Shows a paged list of VR photos fetched from the app's web service, opens a tapped photo in the
 * panorama viewer, and lets the user pick or shoot a photo and publish it. Pages arrive through
 * hitGetSocialPhotos, which replaces the list with the first page, and hitGetSocialPhotosLOADMORE,
 * which appends. Both rely on the shared start, end, loadingMore and do_not_hitmore fields, and
 * onScroll asks for the next page when the footer row comes into view. A trimmed copy of the first
 * page is saved through StorageUtils, so onResume and a failed request can show cached rows.
 * Publishing runs in order: storage permission, gallery or camera choice, ShowImage, plain or
 * spherical choice kept in image_type, image-host upload through UploadService, then
 * uploadImage_webService, which registers the returned link and reloads the first page.
 */
package com.drarerio.video360;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.FrameUtils.MyBaseAdapter;
import com.drarerio.video360.FrameUtils.StringUtils;
import com.drarerio.video360.imgurapiexample.imgurmodel.ImageResponse;
import com.drarerio.video360.imgurapiexample.imgurmodel.Upload;
import com.drarerio.video360.imgurapiexample.services.UploadService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.vr.sdk.widgets.common.PanoWidgetActivity;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.loadindicators.adrianlesniak.library.LoaderView;
import com.squareup.picasso.Picasso;
import com.vincentbrison.openlibraries.android.dualcache.lib.DualCache;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotosList extends ImageChooserActivity implements PopupMenu.OnMenuItemClickListener, AbsListView.OnScrollListener {

    /**
     * Rows shown by the list view. onResume and the first-page failure callback point this at
     * another object, so an adapter built on the old object has to be rebuilt, as those paths do.
     */
    ArrayList<My_Social_PhotosModel> list;
    SocialPhotosAdapter adapter;
    /**
     * Holds at most StorageUtils.SavedArraylistSize rows of the latest non-empty first page. It is
     * cleared and refilled each time and then written to storage.
     */
    ArrayList<My_Social_PhotosModel> listtoSave;
    String publisherId = AppConstants.ADMOB2;
    AdView adView;
    RelativeLayout adLayout;
    SpotsDialog uploadImage_dialog;
    /**
     * Photo type chosen in photoPlain_spherical. UiCallback reads it when the hosted link comes
     * back, so it must be set before uploadImage starts.
     */
    String image_type="plain";
    /**
     * True while a page request is in flight. It is set before each call and reset in every
     * success and failure callback, and onScroll sends nothing while it is set.
     */
    boolean loadingMore=false;
    /**
     * Paging window sent to the server as strings. onResume and a successful upload reset it to 1
     * and 20, and each accepted page moves both ends by 20, so 1–20 is followed by 21–40.
     */
    int start=0, end=20, total_count=0;
    /**
     * Set once a page returns fewer than 20 images. It blocks load-more requests until
     * hitGetSocialPhotos clears it again.
     */
    boolean do_not_hitmore=false;
    View loadMoreView;
    ImageView floatingBtn;
    ListView lv;
    EditText edittext_search;
    StorageUtils storage;
    Dialog dialog,dialog2;
    /**
     * Preferences file "OPEN_VIA" holding googleID, username and userpic. The web-service calls
     * read it and the session-expiry paths blank googleID.
     */
    SharedPreferences sharedPreferences;
    boolean isVr;
    DualCache<SampleVideo> mCache;

    //*************************************LIFE-CYCLE***************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_list);
        sharedPreferences = getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE);
        list = new ArrayList<>();
        lv = (ListView) findViewById(R.id.listView);
        // Initial adapter over the empty list; onResume and the request callbacks build a new one
        // whenever list is replaced.
        adapter=new SocialPhotosAdapter(PhotosList.this, list);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
        // The footer is added before any adapter is set, which older list view versions require.
        // Passing false makes it unselectable, so taps on it do not reach the item listener.
        lv.addFooterView(loadMoreView, null, false);
        lv.setOnScrollListener(this);
        floatingBtn=(ImageView)findViewById(R.id.floatingBtn);
        listtoSave=new ArrayList<My_Social_PhotosModel>();
        edittext_search = (EditText)findViewById(R.id.search);
        // Ads are only built when running under this exact package name.
        if(getPackageName().equals("com.drarerio.video360"))
        {
            adwork();
        }
        storage=StorageUtils.makeInstance(getApplicationContext());

        TextView tittle=(TextView)findViewById(R.id.title_sample);
        tittle.setText("VR Photos");

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b=new Bundle();
                // The position indexes list directly because the footer sits after all rows. The
                // photo URL goes to the panorama viewer under the key "path".
                b.putString("path",list.get(position).getPhoto_url());
                startMyActivity(PanoWidgetActivity.class,b);
            }
        });

        floatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the publish flow: the chooser opens now if storage access is already
                // held, otherwise after onRequestPermissionsResult.
                isPermissionGranted();
            }
        });
    }

    public void back(View view)
    {
        finish();
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    class ViewHolder{
        ImageView image, shareBtn, userImage;
        RelativeLayout rowLayout_socialPhotos;
        TextView userName, timeText, totalLikes, totalComments;
        ImageView moreBtn, likeBtn;
        LinearLayout commentLayout;
        LinearLayout adView;
        LoaderView loaderView;

    }



    /**
     * Binds each My_Social_PhotosModel to a recycled row through ViewHolder. It keeps the list
     * reference it was given, so later changes to that same object show after
     * notifyDataSetChanged.
     */
    private class SocialPhotosAdapter extends MyBaseAdapter{
        Activity activity;
        ArrayList<My_Social_PhotosModel> imagesList;
        LayoutInflater inflater;

        public SocialPhotosAdapter(Activity act, ArrayList<My_Social_PhotosModel> imgsList){
            super(act);
            activity=act;
            imagesList=imgsList;
            inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return imagesList.size();
        }

        @Override
        public Object getItem(int position) {
            return imagesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return imagesList.size();
        }

        /**
         * Inflates a row only when no recycled view is offered and otherwise reuses the ViewHolder
         * kept in the view's tag. It then loads the photo and avatar with Picasso, fills the name
         * and age label, and rebinds the share button to this position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder viewHolder;
            if(view==null){
                view=inflater.inflate(R.layout.row_socialphotos_fragment,null);
                viewHolder=new ViewHolder();
                viewHolder.image=(ImageView)view.findViewById(R.id.image);
                viewHolder.userImage=(ImageView)view.findViewById(R.id.userImage);
                viewHolder.userName=(TextView)view.findViewById(R.id.userName);
                viewHolder.timeText=(TextView)view.findViewById(R.id.time);
                viewHolder.loaderView = (LoaderView)view.findViewById(R.id.loaderView);
                viewHolder.shareBtn=(ImageView)view.findViewById(R.id.shareBtn);
                viewHolder.rowLayout_socialPhotos=(RelativeLayout)view.findViewById(R.id.rowLayout_socialPhoto);
                view.setTag(viewHolder);
            }
            else {
                viewHolder=(ViewHolder)view.getTag();
            }
                // The placeholder colour depends on position, with the checks in order: multiples
                // of 3 get blue, so 12 is blue and not green. Other multiples of 4 get green, and
                // everything else, 5 and 10 included, gets red.
                if(position %3==0)
                {
                    setImage(viewHolder.image, position, R.drawable.image_bg_blue);
                }
                else if(position %4==0)
                {
                    setImage(viewHolder.image, position, R.drawable.image_bg_green);
                }
                else if(position %5==0)
                {
                    setImage(viewHolder.image, position, R.drawable.image_bg_red);
                }
                else {
                    setImage(viewHolder.image, position, R.drawable.image_bg_red);
                }

                // An empty avatar URL skips the network load and shows the placeholder drawable
                // directly.
                if(imagesList.get(position).getUser_image_url().equalsIgnoreCase("")){
                    Picasso.with(activity.getApplicationContext()).load(R.drawable.socialuser_placeholder).placeholder(R.drawable.socialuser_placeholder).error(R.drawable.socialuser_placeholder).into(viewHolder.userImage);
                }
                else {
                    Picasso.with(activity.getApplicationContext()).load(Uri.parse(imagesList.get(position).getUser_image_url())).placeholder(R.drawable.socialuser_placeholder).error(R.drawable.socialuser_placeholder).into(viewHolder.userImage);
                }

                if(!imagesList.get(position).getUser_name().equalsIgnoreCase("")){
                    viewHolder.userName.setText(imagesList.get(position).getUser_name());
                }
                else {
                    viewHolder.userName.setText("A User");
                }

                // The age label comes from two timestamps carried on the item, both parsed with
                // the same date pattern, rather than from the device clock.
                Date converted_postTime = StringUtils.ConvertToDate(imagesList.get(position).getTimeStamp(), "yyyy-MM-dd HH:mm:ss");
                Date converted_currentTime = StringUtils.ConvertToDate(imagesList.get(position).getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
                String timeDiff = StringUtils.getFormattedRelativeTime(converted_postTime, converted_currentTime);
                log("timeDiff", timeDiff);
                viewHolder.timeText.setText(timeDiff);


                viewHolder.shareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The image id is the last path segment of the photo URL: a URL ending in
                        // "/abc123.jpg" gives "abc123.jpg", which is placed in the app's 360photos
                        // deep link.
                        String[] image_url_split = imagesList.get(position).getPhoto_url().split("/");
                        String image_id = image_url_split[image_url_split.length - 1];
                        log("image_id", image_id);

                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/*");
                        // The shared text pairs the deep link with a store page address built from
                        // the running package name.
                        String shareText = "Hi How are you?\n\nI found this awesome 360 Photo:\n360photos://socialphotos/" + image_id + "\n\nThis photo is part of this app:\nhttps://play.google.com/store/apps/details?id="+PhotosList.this.getPackageName();
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                        PhotosList.this.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                    }
                });
            return view;
        }

        private String selected_reportIssue="", reportDescription_text="";
        private ProgressDialog deletePhoto_dialog, reportPhoto_dialog;

        @Override
        public void onTaskComplete(String result, String key) {

        }

        /**
         * Photos are resized to 174 by 100 and center-cropped, with the given colour drawable
         * shown while loading.
         */
        public void setImage(ImageView imageview, int position, int drawable){
            Picasso.with(activity.getApplicationContext()).load(Uri.parse(imagesList.get(position).getPhoto_url())).placeholder(drawable).resize(174,100).centerCrop().into(imageview);
        }
    }



    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {}

    /**
     * Requests the next page once the last visible position reaches the item count, which includes
     * the footer. For example, first 16 plus 5 visible gives 21, equal to 20 rows plus the footer.
     * Nothing is sent while a request is in flight, after the last page, or while the list is
     * empty.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((lastInScreen == totalItemCount) && !(loadingMore))
        {
            if(list!=null) {
                if(!do_not_hitmore) {
                    if (list.size() > 0) {
                        hitGetSocialPhotosLOADMORE(true, true);
                    }
                }
            }
        }
    }



    /**
     * Each return to the screen restarts paging. The window resets, cached rows show at once if
     * present, and the first page is fetched, with the progress dialog only when there is no
     * cache.
     */
    @Override
    protected void onResume() {
        super.onResume();

        start=1;
        end=20;

        // Empties the object the current adapter may still hold before list points to the cached
        // copy.
        list.clear();

        list=  storage.getPhotosList();

        if(list!=null)
        {
            adapter = new SocialPhotosAdapter(this, list);
            lv.setAdapter(adapter);
            hitGetSocialPhotos(true,false);
        }
        else
        {
            // With no cache a fresh empty list is used; the first-page callback builds a new
            // adapter for it because showProgress is true here.
            list=new ArrayList<>();
            hitGetSocialPhotos(true, true);
        }
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    public void signIn_dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(PhotosList.this);
        builder.setTitle("Sign In");
        builder.setMessage("Please sign in to continue.\nDo you want to Sign In?")
                .setCancelable(true)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Sign In", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses reflection to find the popup's private field named mPopup and call its
     * setForceShowIcon(true), so menu items show icons. Any failure, such as an absent field or
     * method, is caught and printed, and the menu stays as it was.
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
     * Requests the first page into list, replacing what it held. showProgress decides both whether
     * the spinner shows and whether success builds a new adapter, which is needed when list was
     * just replaced, or only notifies the existing one.
     */
    public void hitGetSocialPhotos(boolean first_hit, boolean showProgress)
    {
        // loadingMore stays true until either callback runs, so onScroll cannot send a second
        // request while one is in flight. The first page starts paging again.
        loadingMore=true;
        do_not_hitmore=false;
        final SpotsDialog pdialog;
        pdialog=new SpotsDialog(PhotosList.this,R.style.Custom);
        pdialog.setCanceledOnTouchOutside(false);
        if(!showProgress)
        {}
        else {
            try {
                pdialog.show();
            }catch (Exception e){}
        }
        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        String session_id = getString("session_id");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();
        gitapi git = restAdapter.create(gitapi.class);
        // Retrofit runs this request off the main thread and delivers the callbacks on it, so they
        // update list and views directly.
        git.s_images(googleid, user_id, session_id, String.valueOf(start), String.valueOf(end), new retrofit.Callback<SocialPhotos_retro_model>() {
            @Override
            public void success(SocialPhotos_retro_model mData, Response response) {
                loadingMore = false;
                // The list is emptied before the status is checked, so a reply whose status is not
                // "true" leaves the screen with no rows.
                list.clear();
                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }
                if (mData != null)
                {
                    if(mData.getStatus().equals("true"))
                    {
                        if (mData.getImages().size() > 0)
                        {
                            listtoSave.clear();
                            for (int i = 0; i < mData.getImages().size(); i++)
                            {
                                list.add(new My_Social_PhotosModel(mData.getImages().get(i).getImageId(), mData.getImages().get(i).getImageUrl(), mData.getImages().get(i).getUserId(), mData.getImages().get(i).getUserName(), mData.getImages().get(i).getUserImageUrl(), mData.getImages().get(i).getTimestamp(), mData.getCurrentTimestamp(), mData.getImages().get(i).getImageType()));
                                // All items go into list, but only the first SavedArraylistSize
                                // are copied for the cache.
                                if (i < StorageUtils.SavedArraylistSize)
                                {
                                    listtoSave.add(new My_Social_PhotosModel(mData.getImages().get(i).getImageId(), mData.getImages().get(i).getImageUrl(), mData.getImages().get(i).getUserId(), mData.getImages().get(i).getUserName(), mData.getImages().get(i).getUserImageUrl(), mData.getImages().get(i).getTimestamp(), mData.getCurrentTimestamp(), mData.getImages().get(i).getImageType()));
                                }
                            }
                            storage.savePhotosList(listtoSave);
                            // The window advances only when the page had images, so an empty first
                            // page keeps start at 1.
                            start = start + 20;
                            end = end + 20;

                        }
                        else
                        {
                            toastSnack("No VR photos found");
                        }
                        // A page with fewer than 20 images is taken as the last one. Load-more
                        // stops until the first page is fetched again, and the footer is removed.
                        if (mData.getImages().size()<20)
                        {
                            do_not_hitmore = true;
                            lv.removeFooterView(loadMoreView);
                        }

                        lv.setAdapter(adapter);
                    }
                    else if (mData.getSessionStatus() != null && mData.getSessionStatus().equals("false")) {
                        sharedPreferences.edit().putString("googleID", "").apply();
                        MyActivity.writeString("user_id", "");
                        MyActivity.writeString("is_admin", "");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                    if(showProgress) {
                        adapter = new SocialPhotosAdapter(PhotosList.this, list);
                        lv.setAdapter(adapter);
                    }
                    else
                        adapter.notifyDataSetChanged();

                }
            }
            @Override
            public void failure(RetrofitError retrofitError) {
                loadingMore=false;
                if (pdialog != null) {
                    if (pdialog.isShowing()) {
                        pdialog.dismiss();
                    }
                }

                toastSnack(StringUTIL.ERRORINCONNECTION);
                list.clear();

                 if (storage.getPhotosList() != null)
                 {
                     list=storage.getPhotosList();
                 }

                if(list!=null) {
                    try{
                    adapter=new SocialPhotosAdapter(PhotosList.this, list);
                    lv.setAdapter(adapter);}
                    catch (Exception e)
                    {
                        //ignore
                    }

                }
            }
        });
    }

    /**
     * Appends the next page to list and only notifies the adapter, since the list object does not
     * change. No progress dialog is shown for these requests.
     */
    public void hitGetSocialPhotosLOADMORE(boolean first_hit, boolean showProgress)
    {
        // Set before the call so scroll events during the wait cannot send the same window twice.
        loadingMore=true;
        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");
        String session_id = getString("session_id");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();
        gitapi git = restAdapter.create(gitapi.class);
        git.s_images(googleid, user_id, session_id,String.valueOf(start), String.valueOf(end),new retrofit.Callback<SocialPhotos_retro_model>() {
            @Override
            public void success(SocialPhotos_retro_model mData, Response response) {
                loadingMore = false;

                    if (mData != null)
                    {
                        if (mData.getStatus().equals("true"))
                        {
                        if (mData.getImages().size() > 0)
                        {
                            for (int i = 0; i < mData.getImages().size(); i++)
                            {
                                list.add(new My_Social_PhotosModel(mData.getImages().get(i).getImageId(), mData.getImages().get(i).getImageUrl(), mData.getImages().get(i).getUserId(), mData.getImages().get(i).getUserName(), mData.getImages().get(i).getUserImageUrl(), mData.getImages().get(i).getTimestamp(), mData.getCurrentTimestamp(), mData.getImages().get(i).getImageType()));
                            }
                        }

                            adapter.notifyDataSetChanged();
                            // Unlike the first-page path, the window advances here even when the
                            // page came back empty.
                            start = start + 20;
                            end = end + 20;
                        if (mData.getImages().size()<20)
                        {
                            do_not_hitmore = true;
                            lv.removeFooterView(loadMoreView);
                        }
                        }
                        else if (mData.getSessionStatus() != null && mData.getSessionStatus().equals("false")) {
                            // Same session-expiry handling as in the first-page request.
                            sharedPreferences.edit().putString("googleID", "").apply();
                            MyActivity.writeString("user_id", "");
                            MyActivity.writeString("is_admin", "");
                            toastSnack(StringUTIL.SESSIONEXPIRE);

                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }
                    }

            }
            @Override
            public void failure(RetrofitError retrofitError) {
                // A failed page leaves start, end and list unchanged, so the next scroll to the
                // footer asks for the same window again.
                loadingMore=false;
                toastSnack(StringUTIL.ERRORINCONNECTION);
            }
        });
    }

    /**
     * Handles results keyed "fileupload". A status of "true" shows the uploaded message and
     * "false" in any letter case shows the failure message. Any other value, "TRUE" included since
     * the first check is case-sensitive, shows the server's message field. Unparsable JSON or an
     * absent status key shows the connection error.
     */
    @Override
    public void onTaskComplete(String result,String key) {
        if (key.equals("fileupload"))
        {
            log(result);
            JSONObject jObj = null;
            try {
                jObj = new JSONObject(result);
                if (jObj.getString("status").equals("true")) {
                    toastSnack(R.string.image_uploaded);
                }
                else if (jObj.getString("status").equalsIgnoreCase("false")) {
                    toastSnack(R.string.image_uploading_failed);
                }
                else {
                    toast(jObj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                toastSnack(R.string.connection_error);
            }
        }
    }

    /**
     * Called with the picked image. The path from getFileThumbnail is the one uploaded once the
     * user picks its type.
     */
    @Override
    public void ShowImage(ChosenImage image) {
        String imagePath = image.getFileThumbnail();
        photoPlain_spherical(imagePath);
    }

    /**
     * The chosen button sets image_type before uploadImage starts, and UiCallback later sends that
     * value. Cancelling the dialog uploads nothing.
     */
    private void photoPlain_spherical(final String imagePath){
        AlertDialog.Builder builder = new AlertDialog.Builder(PhotosList.this);
        builder.setMessage("Please select photo type to upload")
                .setCancelable(true)
                .setNegativeButton("Plain", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        image_type="plain";
                        uploadImage(imagePath);
                    }
                })
                .setPositiveButton("Spherical", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        image_type="spherical";
                        uploadImage(imagePath);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Registers an already hosted image link with the app's server. On status "true" it resets
     * paging and reloads the first page with a spinner, so the new photo appears. Status "false"
     * with session status "false" runs the session-expiry path, and other statuses show the server
     * message.
     */
    public void uploadImage_webService(String image_url, String imageType){
        String googleid = sharedPreferences.getString("googleID", "");
        String username = sharedPreferences.getString("username", "");
        String userpic = sharedPreferences.getString("userpic", "");
        String user_id = getString("user_id");
        String session_id = getString("session_id");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();
        gitapi git = restAdapter.create(gitapi.class);
        git.upload_image(googleid, user_id, session_id, username, userpic, image_url, imageType, new retrofit.Callback<UploadImage_RetroModel>() {
            @Override
            public void success(UploadImage_RetroModel mData, Response response) {
                // This dialog is created in uploadImage, so this method has to be reached through
                // that flow.
                uploadImage_dialog.dismiss();
                if (mData.getStatus().equalsIgnoreCase("true"))
                {
                    log("url", response.getUrl());
                    toastSnack(R.string.image_uploaded);
                    start=1;
                    end=20;

                    hitGetSocialPhotos(true,true);
                }
                else if (mData.getStatus().equalsIgnoreCase("false"))
                {
                    if ("false".equalsIgnoreCase(mData.getSessionStatus()))
                    {
                        log("url", response.getUrl());
                        sharedPreferences.edit().putString("googleID", "").apply();
                        MyActivity.writeString("user_id","");
                        MyActivity.writeString("is_admin","");
                        toastSnack(StringUTIL.SESSIONEXPIRE);
                        Intent i =  new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }
                else {
                    log("url", response.getUrl());
                    toastSnack(mData.getMessage());
                }

            }
            @Override
            public void failure(RetrofitError retrofitError) {
                log("url", retrofitError.getUrl());
                toast(R.string.connection_error);
                uploadImage_dialog.dismiss();
            }
        });
    }


    /**
     * Shows a spinner that a touch outside cannot dismiss, kept in uploadImage_dialog, then hands
     * the file to UploadService. UiCallback carries the hosted link on to uploadImage_webService,
     * and the step that ends the chain closes the spinner.
     */
    private void uploadImage(String path)
    {
        uploadImage_dialog = new SpotsDialog(PhotosList.this, R.style.Custom);
        uploadImage_dialog.setCanceledOnTouchOutside(false);
        try {
        uploadImage_dialog.show();
        }catch (Exception e){e.printStackTrace();}
        Upload u = new Upload();
        u.image = new File(path);
        new UploadService(getApplicationContext()).Execute(u, new UiCallback());
    }

    /**
     * Receives the image host's reply. Success passes data.link and the current image_type to the
     * app server; failure reports no network and closes the spinner.
     */
    private class UiCallback implements retrofit.Callback<ImageResponse> {

        @Override
        public void success(ImageResponse imageResponse, Response response) {
            String link=imageResponse.data.link;
            uploadImage_webService(link, image_type);
            log("link",link);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            toastSnack(R.string.no_network);
            uploadImage_dialog.dismiss();
        }
    }

    /**
     * Builds a banner ad in code and adds it to ad_layout, which is only made visible once an ad
     * has loaded.
     */
    void adwork()
    {
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();

        adView = new AdView(PhotosList.this);
        adView.setAdUnitId(publisherId);
        // Widths of 301 to 320 pixels get the fixed banner; every other width gets the smart
        // banner, which sizes itself to the screen.
        if(screenWidth>300 && screenWidth<=320)
            adView.setAdSize(AdSize.BANNER);
        else
            adView.setAdSize(AdSize.SMART_BANNER);
        adLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Gallery calls chooseImage and camera calls takePicture, both from ImageChooserActivity;
     * their result comes back through ShowImage.
     */
    private void chooseIntentPicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Choose picture from")
                .setCancelable(true)
                .setNegativeButton("Gallery", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        chooseImage();
                    }
                })
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        takePicture();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Request code 0 comes from isPermissionGranted, which asks for read then write. So index 0 is
     * read and the last index is write: results of length 2 check indexes 0 and 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results; both read and write must be granted
        if (grantResults.length > requestCode && grantResults[requestCode] == PackageManager.PERMISSION_GRANTED
                && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
            Log.v("Permission: ", "Permission: "+permissions[requestCode]+ "was "+grantResults[requestCode]);
            chooseIntentPicture();
        }
    }

    /**
     * Opens the chooser right away when both storage permissions are held or the platform is below
     * 23. Otherwise it asks for both with request code 0 and returns false, and
     * onRequestPermissionsResult opens the chooser once they are granted.
     */
    public  boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                chooseIntentPicture();
                Log.v("Permission is granted", "Permission is granted");
                return true;
            } else {
                Log.v("Permission is revoked","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission is granted","Permission is granted");
            chooseIntentPicture();
            return true;
        }
    }
}
