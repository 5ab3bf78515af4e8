// Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt). It logs in one local
// account, whose numeric user id the JVM setting "facebook.account" names (default
// 100000000000001). The login Intent (action com.facebook.LOGIN) carries it in the extra "userId"
// and the asked permissions in "permissions"; the login screen, which is the host's part, hands the
// same Intent back as the activity result. RESULT_OK with a "userId" logs in, RESULT_CANCELED is a
// cancel, anything else an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("userId") != null) {
                    AccessToken.setCurrentAccessToken(new AccessToken("local:" + data.getStringExtra("userId"), data.getStringExtra("userId")));
                    callback.onSuccess(new LoginResult());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("Login failed"));
                }
                return true;
            }
        });
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putExtra("userId", System.getProperty("facebook.account", "100000000000001"))
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
