/*
 * Wires the Facebook login flow into a screen and uploads video files to the Graph video endpoint.
 * onCreate registers a callback that turns login outcomes into the overridable onFBLogin* hooks.
 * Those hooks fire only because onActivityResult forwards results to the callback manager. doLogin
 * starts the login, getNewFBId saves the user id, and ShareVideoAsync posts a file in the
 * background and hands a GraphResponse to onFBShareVideoCompleted.
 */
package com.drarerio.video360.FrameUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.util.Arrays;

/**
 * A screen that logs in to Facebook and uploads a video to the user's Facebook videos. Subclasses
 * hear the steps through the on* methods.
 */
public abstract class MyFacebookActivity extends MyActivity {
    public static final String GRAPH_VIDEO_URL = "https://graph-video.facebook.com/";
    /**
     * Created in onCreate and used in onActivityResult, so it must exist before any login result
     * comes back.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before the login callback is registered with it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                onFBLoginSuccessfully(result, AccessToken.getCurrentAccessToken());
            }

            @Override
            public void onCancel() {
                onFBLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                onFBLoginError(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here delivers the login screen's result to the callback registered in
        // onCreate. Without it, none of the onFBLogin* hooks fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    protected void doLogin(String[] permissions) {
        // Asks for publish permissions. The outcome does not come back from this call but arrives
        // later, through onActivityResult.
        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList(permissions));
    }

    /** Stores the logged-in user's Facebook id as "fbId" and hands it to onFbId. */
    protected void getNewFBId() {
        // Needs a current access token, so call it only after a successful login. With no token,
        // getCurrentAccessToken returns null and this line throws.
        String fbId = AccessToken.getCurrentAccessToken().getUserId();
        writeString("fbId", fbId);
        onFbId(fbId);
    }

    protected void onFBLoginError(FacebookException exception) {
    }

    protected void onFBLoginCancelled() {
    }

    protected void onFBLoginSuccessfully(LoginResult loginResult, AccessToken currentAccessToken) {
    }

    protected void onPostSharedError(FacebookException e) {
    }

    protected void onPostSharedCancelled() {
    }

    protected void onPostSharedSuccessfully(Sharer.Result result) {
    }

    /**
     * Hook called by getNewFBId after the id is saved; it is empty by default.
     */
    public void onFbId(String fbId) {
    }

    protected void onFBShareVideoCompleted(GraphResponse response) {
    }

    /**
     * Uploads the video file it is given to the user's Facebook videos, showing the dialog while it
     * runs; the Graph answer goes to onFBShareVideoCompleted.
     */
    public class ShareVideoAsync extends AsyncTask<String, Void, GraphResponse> {
        /**
         * Must be set with setFbId before execute, or the URL is built with the text "null" in
         * place of the id.
         */
        private String fbId;
        /**
         * Must be set with setPd before execute, because onPreExecute and onPostExecute use it
         * without a check.
         */
        private ProgressDialog pd;

        public void setFbId(String fbId) {
            this.fbId = fbId;
        }

        public void setPd(ProgressDialog pd) {
            this.pd = pd;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            pd.show();
        }

        @Override
        @SuppressWarnings("deprecation")
        protected GraphResponse doInBackground(String... paths) {
            try {
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                entity.addPart("access_token", new StringBody(AccessToken.getCurrentAccessToken().getToken()));
                // Only the first path is uploaded, and any further paths passed to execute are
                // ignored. The file goes in the form part named "source".
                entity.addPart("source", new FileBody(new File(paths[0])));
                HttpPost post = new HttpPost(GRAPH_VIDEO_URL + fbId + "/videos");
                post.setEntity(entity);
                // Runs the POST on the background thread, with a new client for each upload.
                HttpResponse response = new DefaultHttpClient().execute(post);
                String body = EntityUtils.toString(response.getEntity());
                // A status of 200 gives a response with no error. Any other status wraps the
                // response body in a FacebookException.
                return new GraphResponse(body, response.getStatusLine().getStatusCode() == 200 ? null : new FacebookException(body));
            } catch (Exception e) {
                // Any failure, whether network or file, yields an empty body and an error built
                // from the exception's message. A null message becomes "null".
                return new GraphResponse("", new FacebookException(String.valueOf(e.getMessage())));
            }
        }

        @Override
        protected void onPostExecute(GraphResponse response) {
            // Checked so that dismiss is skipped when the dialog is no longer showing.
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Runs on the UI thread. The response is never null, because both paths of
            // doInBackground return one.
            onFBShareVideoCompleted(response);
        }
    }
}
