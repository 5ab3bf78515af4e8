// Stand-in for Google Play Services' Google sign-in (sign-in service, not rebuilt). It signs in one
// local account that the JVM setting "gms.account" names (an e-mail address; default
// user@example.com). getSignInIntent carries that account in its extras ("id", "email",
// "displayName"); the sign-in screen, which is the host's part, hands the same Intent back as the
// activity result, and getSignInResultFromIntent reads it. An Intent without "id" is a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        String email = System.getProperty("gms.account", "user@example.com");
        String name = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
        return new Intent(ACTION_SIGN_IN)
                .putExtra("id", String.valueOf(Math.abs((long) email.hashCode())))
                .putExtra("email", email)
                .putExtra("displayName", name);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new GoogleSignInResult(null);
        }
        String photo = data.getStringExtra("photoUrl");
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("id"),
                data.getStringExtra("email"), data.getStringExtra("displayName"),
                photo == null ? null : android.net.Uri.parse(photo)));
    }
}
