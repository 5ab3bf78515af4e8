/*
 * Takes a picked video, shows its title, size, duration and thumbnail, scans it for spherical
 * metadata, and uploads it to the destination named by the "videosource" extra. For "myaccount" it
 * starts VRService and also posts the file itself as a multipart request, with a progress
 * notification. For "youtube" it hands the content Uri to UploadService, and it also holds its own
 * retrying upload and processing-poll routine. For "facebook" it logs in with publish permission
 * and runs ShareVideoAsync once an id arrives. A finished Facebook or YouTube upload is registered
 * with the app backend over Retrofit. The static StringUTIL.isvideoAlreayUploading flag is shared
 * across screens: each start sets it, completion or cancellation clears it, and while it is set
 * both onCreate and uploadVideo treat an upload as running.
 */
package com.drarerio.video360;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RecoverySystem;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerio.video360.FrameUtils.MyActivity;
import com.drarerio.video360.FrameUtils.MyFacebookActivity;
import com.drarerio.video360.youtube_util.Auth;
import com.drarerio.video360.youtube_util.Constants;
import com.drarerio.video360.youtube_util.ResumableUpload;
import com.drarerio.video360.youtube_util.UploadService;
import com.bhargavms.dotloader.DotLoader;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Extends MyFacebookActivity, whose overridden callbacks onFBLoginSuccessfully, onFbId and
 * onFBShareVideoCompleted carry the Facebook path, while onTaskComplete receives the reply of the
 * multipart upload run by Video_Upload.
 */
public class UploadProgress extends MyFacebookActivity {

    Button go;
    /**
     * status, uploadProgress and dot_loader are static, so code can reach them without an
     * instance; onCreate reassigns them each time, so they point at the views of the most recently
     * created screen.
     */
    public static TextView status;
    TextView videosize;
    Spinner spinner, spinner_videotype;
    ArrayList<SpinnerModel> spinnerArray;
    EditText etexttitle;
    ProgressDialog pd;
    String selectedPicUrl;
    /**
     * Video_Upload polls this on every progress callback, and when it is true the task cancels
     * itself and the screen closes. uploadImage resets it to false before each upload.
     */
    public static Boolean doCancel = false;
    public static TextView uploadProgress;
    /**
     * Used both as the notification id and as the request code of the delete PendingIntent, so
     * every notify, cancel and delete intent in this class refers to the same notification.
     */
    int id = 1;
    public static DotLoader dot_loader;
    SharedPreferences sharedPreferences;
    TextView v_duration;
    /**
     * Byte count of the whole multipart body, set in Video_Upload.doInBackground and used as the
     * divisor for progress percentages.
     */
    long totalSize = 0;
    String videosource;
    Bundle b;
    String video_duration;
    /**
     * videoPrivacy starts as "Public" to match the first item of the privacy spinner, and the
     * listener overwrites it on each selection.
     */
    String title, videoPrivacy = "Public";
    /**
     * Empty until IsVideo360 finishes, then "spherical" or "plain"; it is sent as is to the upload
     * services and the backend.
     */
    String video_type = "";
    ImageView thumbnail;
    ShareVideoAsync shareVideoAsync;
    /**
     * Set to true only in onFbId when ShareVideoAsync starts; back and onBackPressed use it to
     * decide whether there is a share task to cancel.
     */
    Boolean videouploadingToFB = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_progress2);
        ((TextView) findViewById(R.id.title_sample)).setText("Upload Video");
        go = (Button) findViewById(R.id.go);
        status = (TextView) findViewById(R.id.status);
        videosize = (TextView) findViewById(R.id.videosize);
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner_videotype = (Spinner) findViewById(R.id.spinner2);
        etexttitle = (EditText) findViewById(R.id.forgot_email);
        uploadProgress = (TextView) findViewById(R.id.progress);
        v_duration = (TextView) findViewById(R.id.duration);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);

        // Stays disabled until IsVideo360 decides; only a non-spherical result enables it.
        spinner_videotype.setEnabled(false);
        dot_loader = (DotLoader) findViewById(R.id.text_dot_loader);


        //video privacy
        final ArrayList<String> araylist_privacy = new ArrayList<>();
        araylist_privacy.add("Public");
        araylist_privacy.add("Private");

        ArrayAdapter<String> adap_privacy = new ArrayAdapter<>(getApplicationContext(), R.layout.dropdownselected, R.id.tv_dropDownMenu, araylist_privacy);
        spinner.setAdapter(adap_privacy);


        //video type
        spinnerArray = new ArrayList<SpinnerModel>();
        spinnerArray.add(new SpinnerModel("_360_menu_icon", "360° Video"));
        spinnerArray.add(new SpinnerModel("_2d_menu_icon", "2D Video"));


        ArrayAdapter_Spinner ta = new ArrayAdapter_Spinner(getApplicationContext(), spinnerArray);
        spinner_videotype.setAdapter(ta);


        sharedPreferences = getSharedPreferences("OPEN_VIA", MODE_PRIVATE);


        b = getIntent().getExtras();
        if (b != null) {

            videosource = b.getString("videosource");
            video_duration = b.getString("video_duration");
            title = b.getString("videoname");
            // Keeps only the text before the first dot, so "trip.part2.mp4" becomes "trip"; a name
            // without a dot is kept whole.
            title = title.split("\\.")[0];


            etexttitle.setText(title);
            v_duration.setText(video_duration);

            String mFileUriS = b.getString("mFileUri");

            // mFileUri is parsed only for the YouTube source, the path that passes it to
            // UploadService and to the in-class YouTube upload.
            if (videosource.equals("youtube")) {
                mFileUri = Uri.parse(mFileUriS);
            }

            mChosenAccountName = b.getString("mChosenAccountName");

            // get selected video path
            selectedPicUrl = b.getString("selectedPicUrl");


            // Set the size of the selected video
            videosize.setText(getFileSize(selectedPicUrl) + " Kbs");

            // set thumbnail in imageview
            Glide.with(getApplicationContext())
                    .load(selectedPicUrl)
                    .placeholder(R.drawable.video_image_placeholder)
                    .error(R.drawable.video_image_placeholder)
                    .override(400, 224)
                    .centerCrop()
                    .into(thumbnail);
        }


        // When another upload is still flagged as running, the spherical scan is skipped and the
        // progress views are shown instead of being hidden.
        if (!StringUTIL.isvideoAlreayUploading) {
            dot_loader.setVisibility(View.INVISIBLE);
            uploadProgress.setVisibility(View.INVISIBLE);

            new IsVideo360().execute(selectedPicUrl);

        } else {
            dot_loader.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);
            status.setVisibility(View.VISIBLE);
        }


        //item selected listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight onto the list, so 0 gives "Public" and 1 gives "Private".
                videoPrivacy = araylist_privacy.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // This listener does nothing, so choosing an item here leaves video_type unchanged; only
        // IsVideo360.onPostExecute sets it.
        spinner_videotype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Cancels the Facebook share task only when one was started, and clears the shared flag first
     * so that uploadVideo accepts a new upload.
     */
    public void back(View v) {
        if (videouploadingToFB) {
            StringUTIL.isvideoAlreayUploading = false;
            shareVideoAsync.cancel(true);
        }
        finish();
    }

    public void uploadVideo(View v) {

        // Checks run in order: no upload running, a non-empty title, then the branch chosen by
        // videosource. A source other than the three named here does nothing.
        if (!StringUTIL.isvideoAlreayUploading) {
            if (!isEmpty(etexttitle.getText().toString())) {

                if (videosource.equals("myaccount")) {
                    if (!StringUTIL.isvideoAlreayUploading) {

                        // VRService is started only when it is not already running, but
                        // uploadImage below runs either way, so this branch always begins the
                        // multipart upload.
                        if (!isMyServiceRunning(VRService.class)) {
                            go.setVisibility(View.GONE);

                            dot_loader.setVisibility(View.VISIBLE);
                            uploadProgress.setVisibility(View.VISIBLE);

                            status.setText("Uploading...");


                            final Bundle b = new Bundle();
                            myaccount_intent_service = new Intent(getApplicationContext(), VRService.class);

                            b.putString("user_id", getString("user_id"));
                            b.putString("session_id", getString("session_id"));
                            b.putString("title", etexttitle.getText().toString());
                            b.putString("email", sharedPreferences.getString("email", ""));
                            b.putString("video_duration", video_duration);
                            b.putString("videoPrivacy", videoPrivacy);
                            b.putString("video_type", video_type);
                            b.putString("selectedPicUrl", selectedPicUrl);
                            myaccount_intent_service.putExtras(b);
                            // The flag is set before startService so that a second tap is refused
                            // at once with the already-uploading toast.
                            StringUTIL.isvideoAlreayUploading = true;
                            startService(myaccount_intent_service);

                        }

                        uploadImage();
                    } else
                        toast(StringUTIL.VIDEOALREADYUPLOADING);
                } else if (videosource.equals("youtube")) {
                    go.setVisibility(View.GONE);
                    dot_loader.setVisibility(View.VISIBLE);
                    uploadProgress.setVisibility(View.VISIBLE);
                    uploadProgress.setText("0%...");
                    status.setText("Uploading...");

                    // UploadService receives the content Uri as intent data, plus the account,
                    // session and metadata fields by name.
                    Intent uploadIntent =
                            new Intent(getApplicationContext(), UploadService.class);


                    uploadIntent.setData(mFileUri);
                    uploadIntent.putExtra("accountName", mChosenAccountName);
                    uploadIntent.putExtra("user_id", getString("user_id"));
                    uploadIntent.putExtra("session_id", getString("session_id"));
                    uploadIntent.putExtra("title", etexttitle.getText().toString());
                    uploadIntent.putExtra("selectedPicUrl", selectedPicUrl);
                    uploadIntent.putExtra("email", sharedPreferences.getString("email", ""));
                    uploadIntent.putExtra("video_duration", video_duration);
                    uploadIntent.putExtra("videoPrivacy", videoPrivacy);
                    uploadIntent.putExtra("video_type", video_type);

                    StringUTIL.isvideoAlreayUploading = true;
                    startService(uploadIntent);
                } else if (videosource.equals("facebook")) {
                    go.setVisibility(View.GONE);
                    title = etexttitle.getText().toString();
                    status.setText("Uploading...");

                    // The upload waits for login: onFBLoginSuccessfully calls getNewFBId, and the
                    // transfer itself starts in onFbId.
                    String[] FB_BASIC_PERMISSIONS = {"publish_actions",};
                    doLogin(FB_BASIC_PERMISSIONS);
                }
            } else {
                etexttitle.setError("Video must have title");
            }
        } else
            toast(StringUTIL.VIDEOALREADYUPLOADING);
    }

    @Override
    public void onBackPressed() {

        // Does the same cancellation as back(), so the system back key also clears the flag and
        // stops a running Facebook share.
        if (videouploadingToFB) {
            StringUTIL.isvideoAlreayUploading = false;
            shareVideoAsync.cancel(true);
        }
        super.onBackPressed();
    }


    private void uploadImage() {

        // Endpoint of the hosted video API that the multipart body is posted to.
        String picUploadUrl = "https://sendvid.com/api/v1/videos?";


        // A cancel asked for an earlier upload must not cancel this one.
        doCancel = false;
        Video_Upload image_uploadAsync = new Video_Upload();
        image_uploadAsync.setStringParams(null);
        // The key comes back to onTaskComplete, which parses only replies tagged "fileupload"; a
        // non-empty key also makes onPostExecute remove the progress bar.
        image_uploadAsync.setKey("fileupload");
        // Form field name used for the file part of the multipart body.
        image_uploadAsync.setFILE_PARAMETER("video");

        String[] Params = {picUploadUrl, selectedPicUrl};

        toast(StringUTIL.VIDEOUPLOADING);

        // The delete intent fires when the user dismisses the notification and is delivered as a
        // broadcast to CancelUploadingBR.
        Intent intent = new Intent(this, CancelUploadingBR.class);


        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), id, intent, 0);

        // mNotifyManager and mBuilder must exist before execute, because Video_Upload.onPreExecute
        // posts the first notification through them.
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setContentTitle("360 VR")
                .setContentText("Video Uploading... 0%")
                .setSmallIcon(R.drawable.icon)
                .setOngoing(false)
                .setDeleteIntent(pendingIntent);

        image_uploadAsync.execute(Params);

    }

    private Notification.Builder mBuilder;
    private NotificationManager mNotifyManager;

    @Override
    public void onTaskComplete(String result, String key) {

        log(result);

        if (key.equalsIgnoreCase("fileupload")) {

            // The response is parsed by position, not as JSON. It takes the second comma-separated
            // piece, the text after its first "{", and the value after the first ":" with quotes
            // removed. A reply of another shape, or the empty string a failed request returns,
            // makes an index run past the array. onPostExecute catches that, removes the
            // notification and shows the connection-error toast.
            String[] temp = result.split(",");
            // Worked example: for {"status":"ok","video":{"id":"abc","x":1}} the second comma
            // piece is "video":{"id":"abc", the text after "{" is "id":"abc", the value after ":"
            // is "abc", and quote removal leaves abc.
            String[] temp2 = temp[1].split("\\{");
            String[] temp3 = temp2[1].split(":");

            MyVideos.video_id = temp3[1].replace("\"", "");
            MyVideos.isVideoUploadedtoSendVID = true;

            // The progress notification is removed once the id has been stored.
            mNotifyManager.cancel(id);
        }
    }


    Intent myaccount_intent_service;

    /**
     * Compares the fully qualified class name against every running service that the
     * ActivityManager reports, and returns true on the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Registers the Facebook video with the app's backend. It uses MyVideos.video_id for
     * both the id and original_id fields.
     */
    public void hitVideoUpload_Webservice() {
        // The googleID stored in preferences is sent in the token slot of the backend call.
        String user_id = getString("user_id");
        String googleid = sharedPreferences.getString("googleID", "");

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();


        gitapi git = restAdapter.create(gitapi.class);

        String fbid = getString("fbId");
        // Arguments are positional: the Facebook video id fills both id slots, and the stored
        // Facebook user id fills the slot that the YouTube call leaves empty.
        git.video_upload(googleid, //token
                user_id, //user id
                title, //title
                MyVideos.video_id, //id
                MyVideos.video_id, //original_id
                video_duration,//duration
                "facebook",//video_source
                videoPrivacy,//video privacy
                fbid,//params
                video_type,//params
                selectedPicUrl,//params
                "android",
                new retrofit.Callback<SignIn_retro_model>() {

                    @Override
                    public void success(final SignIn_retro_model model, Response response) {
                        Log.e("", model.getMessage());
                        // pd is created only in onFbId, hence the null check before it is
                        // dismissed.
                        if (pd != null) if (pd.isShowing())
                            pd.dismiss();


                        // Success needs no action here, because onFBShareVideoCompleted has
                        // already set the finished state of the views.
                        if (model.getSuccess().equalsIgnoreCase("true")) {

                            //success case

                        } else if ("false".equals(model.getSession_status())) {
                            // A session_status of "false" is handled as an expired login: the
                            // Google id, user id and admin flag are cleared, a toast is shown, and
                            // MainActivity opens on a cleared task before this screen closes.
                            sharedPreferences.edit().putString("googleID", "").apply();
                            MyActivity.writeString("user_id", "");
                            MyActivity.writeString("is_admin", "");

                            Toast.makeText(getApplicationContext(), StringUTIL.SESSIONEXPIRE, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        pd.dismiss();
                    }
                });
    }

    @Override
    protected void onFBLoginError(FacebookException exception) {
        //error
    }

    @Override
    protected void onFBLoginCancelled() {
        //cancelled by user
    }

    @Override
    protected void onFBLoginSuccessfully(final LoginResult loginResult, AccessToken currentAccessToken) {

        // Only asks for the id here; the share starts when onFbId runs.
        getNewFBId();

    }

    @Override
    protected void onPostSharedError(FacebookException e) {}

    @Override
    protected void onPostSharedCancelled() {}

    @Override
    protected void onPostSharedSuccessfully(Sharer.Result result) {}


    boolean isCalledEarlier=false;
    @Override
    public void onFbId(String fbId) {


        // isCalledEarlier lets only the first onFbId on this instance start a share, so a repeated
        // id callback cannot start a second upload.
        if (!isCalledEarlier) {


            // The dialog is configured here and handed to ShareVideoAsync;
            // hitVideoUpload_Webservice dismisses it when the backend answers.
            pd = new ProgressDialog(this);
            pd.setMessage("Uploading Video, Please wait...");


            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            if (uploadProgress != null)
                uploadProgress.setText("0%");
            if (status != null)
                status.setText("Uploading...");


            dot_loader.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.VISIBLE);

            // Both flags are set before execute, so a back press during the transfer finds the
            // task and cancels it.
            videouploadingToFB = true;
            StringUTIL.isvideoAlreayUploading = true;

            shareVideoAsync = new ShareVideoAsync();
            shareVideoAsync.setFbId(fbId);
            shareVideoAsync.setPd(pd);
            shareVideoAsync.execute(selectedPicUrl);

            isCalledEarlier = true;
        }
    }

    @Override
    protected void onFBShareVideoCompleted(GraphResponse response) {

        String str = response.toString();
        // The id is read by position after splitting on double quotes: text such as {"id":"123"}
        // splits into {, id, :, 123, } and index 3 gives 123. With fewer than four pieces, the
        // index throws and the catch runs.
        String[] strparts = str.split("\"");
        try {
            log(strparts[3]);

            MyVideos.video_id = strparts[3];

            if (uploadProgress != null)
                uploadProgress.setText("100%");
            if (status != null)
                status.setText("Uploaded");
            if (dot_loader != null)
                dot_loader.setVisibility(View.GONE);

            // Cleared before the backend call, which reports back asynchronously through its
            // callback.
            StringUTIL.isvideoAlreayUploading = false;

            hitVideoUpload_Webservice();
            log(response.toString());

        } catch (Exception e) {
            // Any failure in reading the id ends the screen after a toast, with the shared flag
            // cleared so a new upload can start.
            toast(StringUTIL.VIDEONOTUPLOADED);
            StringUTIL.isvideoAlreayUploading = false;
            finish();
        }
    }


    /**
     * View holder stored in each row's tag, so getView does not repeat findViewById on recycled
     * rows.
     */
    static class ListContent {
        TextView contact_text;
        ImageView iconImage;
    }


    /**
     * Spinner adapter that renders each SpinnerModel as its text value plus an icon looked up by
     * drawable name.
     */
    private class ArrayAdapter_Spinner extends BaseAdapter {

        private LayoutInflater mInflater;
        ArrayList<SpinnerModel> array;

        public ArrayAdapter_Spinner(Context context, ArrayList<SpinnerModel> arr) {
            mInflater = LayoutInflater.from(context);
            this.array = arr;
        }

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View v, ViewGroup pp) {
            ListContent holder;
            if (v == null) {
                // A new row is inflated only when the spinner passes no view to recycle.
                v = mInflater.inflate(R.layout.dropdownselected, null);
                holder = new ListContent();
                holder.contact_text = (TextView) v.findViewById(R.id.tv_dropDownMenu);
                holder.iconImage = (ImageView) v.findViewById(R.id.iconImage);
                v.setTag(holder);
            } else {
                holder = (ListContent) v.getTag();
            }

            holder.iconImage.setVisibility(View.VISIBLE);
            holder.contact_text.setText("" + array.get(pos).getValue());

            // An empty icon name leaves the image as it is, so a recycled row keeps the icon it
            // showed before.
            if (!array.get(pos).getIcon().equals("")) {
                holder.iconImage.setImageResource(getResources().getIdentifier(array.get(pos).getIcon(), "drawable", getPackageName()));
            }


            return v;
        }
    }


    //IsVideo360 code starts from here---------------------------------------------------------------------------------------------------------
    class IsVideo360 extends AsyncTask<String, String, String> {

        String gURL;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(UploadProgress.this);
            pDialog.setMessage("Please wait... Analyzing video...");
            // Back can dismiss the dialog but an outside touch cannot; dismissing it does not stop
            // the scan.
            pDialog.setCancelable(true);
            pDialog.setCanceledOnTouchOutside(false);
            // show can throw if the window is no longer valid; the error is ignored and the scan
            // still runs.
            try {
                pDialog.show();
            } catch (Exception nm) {

            }
        }

        // Looks for the spherical video metadata marker in the file
        @Override
        protected String doInBackground(String... aurl) {
            String result = "0";
            StringBuilder sb = new StringBuilder();
            File file = new File(aurl[0]);
            try {
                // The file is decoded as text and read line by line, so the marker is matched
                // wherever it falls inside one decoded line. A missing or unreadable file ends in
                // the catch and leaves "0".
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    if (line.contains("GSpherical")) {
                        result = "1";
                        break;
                    } else {
                        result = "0";
                    }
                }
                br.close();
            } catch (IOException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();


            // A spherical result locks the spinner on item 0; a plain one selects item 1 and
            // enables the spinner.
            if (result.equals("1")) {
                video_type = "spherical";
                spinner_videotype.setSelection(0);
                spinner_videotype.setEnabled(false);
            } else {
                video_type = "plain";
                spinner_videotype.setSelection(1);
                spinner_videotype.setEnabled(true);
            }

        }

    }
    //IsVideo360 code ends--------------------------------------------------------------------------------------------------------------------


//youtube


    Uri mFileUri;
    /**
     * Transport and JSON factory for the YouTube client, created once per activity instance.
     */
    final HttpTransport transport = AndroidHttp.newCompatibleTransport();
    final JsonFactory jsonFactory = new GsonFactory();
    String mChosenAccountName;
    GoogleAccountCredential credential;
    String video_id;

    /**
     * Builds an OAuth2 credential for the chosen account with exponential back-off and wraps it in
     * a YouTube client, then runs the retrying upload; an interrupt during one of its waits ends
     * it without a message.
     */
    void youtubeVideoUplaodStart() {


        credential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Lists.newArrayList(Auth.SCOPES));

        credential.setSelectedAccountName(mChosenAccountName);
        credential.setBackOff(new ExponentialBackOff());

        YouTube youtube = new YouTube.Builder(
                transport, jsonFactory, credential)
                .setApplicationName(Constants.APP_NAME)
                .build();
        try {
            tryUploadAndShowSelectableNotification(mFileUri, youtube);
        } catch (InterruptedException e) {
        }


    }


    //youtube upload

    private String tryUpload(Uri fileUri, YouTube youtube) {
        InputStream is = null;
        String uploadedVideoId = null;
        try {
            // The size comes from the descriptor's stat size, read before the stream opens.
            // ResumableUpload gets it along with the stream, the Uri and the file path taken from
            // the MediaStore DATA column.
            ParcelFileDescriptor fileDescriptor = getContentResolver().openFileDescriptor(fileUri, "r");
            long fileSize = fileDescriptor.getStatSize();
            fileDescriptor.close();
            is = getContentResolver().openInputStream(fileUri);
            String[] proj = { MediaStore.Video.Media.DATA};
            Cursor cursor = getContentResolver().query(fileUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            uploadedVideoId =
                    ResumableUpload.upload(youtube, is, fileSize, fileUri,cursor.getString(column_index),
                            getApplicationContext());
            cursor.close();

        } catch (IOException e) {
            // Only IOException, such as FileNotFoundException, is caught. The method then returns
            // null, which counts as a failed attempt.
            Log.e(getApplicationContext().toString(),e.getMessage());
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                // Eat it.
            }
        }

        return uploadedVideoId;
    }

    private void tryUploadAndShowSelectableNotification(Uri fileUri, YouTube youtube)
            throws InterruptedException {

        String videoId;

        // Loops until tryUpload returns an id, sleeping 60 s between failed attempts.
        while (true) {
            Log.i(TAG, String.format("Uploading [%s] to YouTube",
                    fileUri.toString()));
            videoId = tryUpload(fileUri, youtube);

            if (videoId == null) {
                Log.e(TAG, String.format("Failed to upload %s", fileUri.toString()));

                // The count is compared before it is incremented. With MAX_RETRY 3, failures at
                // counts 0, 1 and 2 wait and retry, and a fourth failure (count 3) gives up, so at
                // most four attempts run.
                if (mUploadAttemptCount++ >= MAX_RETRY) {
                    Log.e(TAG, String.format("Giving up on trying to upload %s after %d attempts", fileUri.toString(), mUploadAttemptCount));

                    return;
                }
                Log.i(TAG, String.format(
                        "Will retry to upload the video ([%d] out of [%d] reattempts)",
                        mUploadAttemptCount, MAX_RETRY));

                sleepMillis(UPLOAD_REATTEMPT_DELAY_SEC * 1000);
            } else {
                // break out of loop and check upload processing status
                break;
            }
        }

        // The steps after a successful upload run in order: store the id, poll processing, clear
        // the shared flag, then tell the backend. The last two run whether polling saw the video
        // processed or timed out.
        video_id = videoId;
        Log.i(TAG, String.format("Uploaded video with ID: %s", videoId));
        tryShowSelectableNotification(videoId, youtube);

        StringUTIL.isvideoAlreayUploading = false;
        hitYTVideoUpload_Webservice();
    }




    private void tryShowSelectableNotification(String videoId, YouTube youtube)
            throws InterruptedException {

        // Checks at once and then every 60 s, testing the 20-minute limit after each negative
        // check. Leaving out call time, a video that never reports processed is checked at 0, 60,
        // …, 1200 s, 21 times in all, before the method returns.
        mStartTime = System.currentTimeMillis();
        boolean processed = false;

        while (!processed) {
            processed = ResumableUpload.checkIfProcessed(videoId, youtube);

            if (processed) {
                // show selectable rendition
                ResumableUpload.showSelectableNotification(videoId, getApplicationContext());

                break;
            }

            Log.d(TAG, String.format(
                    "Video [%s] is not processed yet, will retry after [%d] seconds",
                    videoId, PROCESSING_POLL_INTERVAL_SEC));

            if (timeoutExpired(mStartTime, PROCESSING_TIMEOUT_SEC)) {
                Log.d(TAG, String.format("Bailing out polling for processing status after [%d] seconds",
                                PROCESSING_TIMEOUT_SEC));
                return;
            }
            sleepMillis(PROCESSING_POLL_INTERVAL_SEC * 1000);
        }
    }

    private int mUploadAttemptCount;
    /**
     * mStartTime is static, so all instances share it, and each polling run overwrites it.
     */
    private static long mStartTime;
    private static final String TAG = "UploadService";
    /**
     * Retry and polling limits: three retries 60 s apart, polling every 60 s, and a processing
     * timeout of 1200 s.
     */
    private static final int MAX_RETRY = 3;
    private static final int UPLOAD_REATTEMPT_DELAY_SEC = 60;
    private static final int PROCESSING_POLL_INTERVAL_SEC = 60;
    private static final int PROCESSING_TIMEOUT_SEC = 60 * 20;

    private static void sleepMillis(int duration) throws InterruptedException {
        Thread.sleep(duration);
    }

    /**
     * timeout is given in seconds and converted to milliseconds, so 1200 becomes 1,200,000 ms and
     * is compared with the time elapsed since startTime.
     */
    private static boolean timeoutExpired(long startTime, int timeout) {
        long currTime = System.currentTimeMillis();
        long elapsedTimeMillis = (currTime - startTime);
        return elapsedTimeMillis >= timeout * 1000;
    }

    /**
     * Same backend call as hitVideoUpload_Webservice but for YouTube: the uploaded video_id fills
     * both id slots, and the Facebook-id slot is sent empty.
     */
    public void hitYTVideoUpload_Webservice() {
        String googleid = sharedPreferences.getString("googleID", "");


        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(StringUTIL.Webservice_BASEURL)
                .build();


        gitapi git = restAdapter.create(gitapi.class);


        git.video_upload(googleid, //token
                getString("user_id"), //user id
                title, //title
                video_id, //id
                video_id, //original_id
                video_duration,//duration
                "youtube",//video_source
                videoPrivacy,//video privacy
                "",//params
                video_type,//params
                selectedPicUrl,//params
                "android",
                new retrofit.Callback<SignIn_retro_model>() {
                    @Override
                    public void success(SignIn_retro_model model, Response response) {
                        Log.e("", model.getMessage());

                        // Only on backend success does this path set the finished state of the
                        // views; a failure callback leaves them as they are.
                        if (model.getSuccess().equalsIgnoreCase("true")) {


                            uploadProgress.setText("100%");
                            status.setText("Uploaded");
                            dot_loader.setVisibility(View.GONE);

                        } else if ("false".equals(model.getSession_status())) {

                            sharedPreferences.edit().putString("googleID", "").apply();
                            MyActivity.writeString("user_id", "");
                            MyActivity.writeString("is_admin", "");

                            Toast.makeText(getApplicationContext(), StringUTIL.SESSIONEXPIRE, Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * get file size
     */
    public String getFileSize(String filename) {

        // Integer division rounds down to whole KiB: 1536 bytes gives "1", and a missing file has
        // length 0, so it gives "0".
        File file = new File(filename);
        long kbs = file.length() / 1024;
        return String.valueOf(kbs);

    }


    //--------------------------------------------------------------------------------------------
    //our video upload


    //upload myaccount video via async

    public class Video_Upload extends AsyncTask<String[], Integer, String> {

        private FileBody fb;
        RecoverySystem.ProgressListener pl;
        String key = null;


        public boolean isResizePic() {
            return resizePic;
        }


        public void setResizePic(boolean resizePic) {
            this.resizePic = resizePic;
        }

        boolean resizePic = false;

        public String getFILE_PARAMETER() {
            return FILE_PARAMETER;
        }

        public void setFILE_PARAMETER(String FILE_PARAMETER) {
            this.FILE_PARAMETER = FILE_PARAMETER;
        }

        private String FILE_PARAMETER = "file";

        Map<String, String> stringParams = new HashMap<String, String>();

        public Map<String, String> getStringParams() {
            return stringParams;
        }

        public void setStringParams(Map<String, String> stringParams) {
            this.stringParams = stringParams;
        }

        public String getCONTENT_TYPE() {
            return CONTENT_TYPE;
        }

        public void setCONTENT_TYPE(String CONTENT_TYPE) {
            this.CONTENT_TYPE = CONTENT_TYPE;
        }

        private String CONTENT_TYPE = "application/pdf";


        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        protected void onPreExecute() {
            // Starts a determinate bar at 0 of 100 and posts the notification under id.
            mBuilder.setProgress(100, 0, false);
            if (uploadProgress != null)
                uploadProgress.setText("0%");
            if (status != null)
                status.setText("Uploading...");


            // Issues the notification
            mNotifyManager.notify(id, mBuilder.build());
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String[]... params) {


            // result stays empty when the request throws, which makes the parsing in
            // onTaskComplete fail and leads onPostExecute to show the connection error.
            String result = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0][0]);
            String pathToOurFile = params[0][1];


            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // Checked on every transferred chunk. A cancel request stops the task,
                        // clears both upload flags, stops VRService if this screen started it, and
                        // closes the screen.
                        if (doCancel) {
                            cancel(true);
                            MyVideos.isVideoUploadedtoSendVID = false;
                            StringUTIL.isvideoAlreayUploading = false;
                            if (myaccount_intent_service != null)
                                stopService(myaccount_intent_service);
                            finish();
                        }
                        // Percent of the body sent so far: 512,000 of 1,024,000 bytes gives 0.5 ×
                        // 100 = 50. totalSize is assigned below before execute, so it is set by
                        // the time bytes are sent.
                        publishProgress((int) ((num / (float) totalSize) * 100));
                    }
                });

                // Skipped when the string params are null, as uploadImage sets them.
                if (getStringParams() != null) {

                    for (Map.Entry<String, String> entry : getStringParams().entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        entity.addPart(key, new StringBody((String) value));
                    }

                }

                File sourceFile = new File(pathToOurFile);
                fb = new FileBody(sourceFile);
                entity.addPart(getFILE_PARAMETER(), fb);

                // The length is read after every part has been added, so it covers the whole body
                // used for the percentages.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);

                HttpEntity r_entity = response.getEntity();

                // Server response
                result = EntityUtils.toString(r_entity);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            try {
                // A non-empty key removes the bar with setProgress(0, 0, false) before the final
                // notify, which also shows the text set when progress reached 100.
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

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Sets the progress indicator to a max value, the
            // current completion percentage and "determinate"
            // state
            mBuilder.setProgress(100, values[0], false);
            mNotifyManager.notify(id, mBuilder.build());

            mBuilder.setContentText("Video Uploading... " + values[0] + "%");
            if (uploadProgress != null)
                uploadProgress.setText(values[0] + "%");
            if (status != null)
                status.setText("Uploading... ");


            // 100 means every byte has been written, so the success text and views are set here
            // before the server reply reaches onPostExecute.
            if (values[0] == 100) {

                mBuilder.setContentText("Your video has been uploaded successfully");
                if (uploadProgress != null)
                    uploadProgress.setText("100%");
                if (status != null)
                    status.setText("Uploaded");
                if (dot_loader != null)
                    dot_loader.setVisibility(View.GONE);

            }
        }
    }


    private void dialog_nota360() {
        AlertDialog.Builder alert = new AlertDialog.Builder(UploadProgress.this);
        alert.setMessage("Selected video is not 360°...!").setCancelable(true).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int id) {

            }
        });

        alert.create();

    }

}
