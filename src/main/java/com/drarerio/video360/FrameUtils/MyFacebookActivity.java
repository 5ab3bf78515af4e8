package com.drarerio.video360.FrameUtils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

/**
 * A screen that logs in to Facebook and shares a video there.
 */
public abstract class MyFacebookActivity extends MyActivity {

    protected void doLogin(String[] permissions) {
    }

    protected void getNewFBId() {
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

    public void onFbId(String fbId) {
    }

    protected void onFBShareVideoCompleted(GraphResponse response) {
    }

    /**
     * Uploads the video file it is given to the user's Facebook videos.
     */
    public class ShareVideoAsync extends AsyncTask<String, Integer, GraphResponse> {
        private String fbId;
        private ProgressDialog pd;

        public void setFbId(String fbId) {
            this.fbId = fbId;
        }

        public void setPd(ProgressDialog pd) {
            this.pd = pd;
        }

        @Override
        protected GraphResponse doInBackground(String... paths) {
            return null;
        }

        @Override
        protected void onPostExecute(GraphResponse response) {
            onFBShareVideoCompleted(response);
        }
    }
}
