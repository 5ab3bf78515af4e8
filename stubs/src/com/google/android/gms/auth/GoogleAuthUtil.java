// Stand-in for Google Play Services' GoogleAuthUtil (sign-in service, not rebuilt), which
// google-api-client-android's GoogleAccountCredential calls: it issues OAuth tokens only for the one
// local account that the JVM setting "gms.account" names (default user@example.com). A token reads
// "local:<account>", which the YouTube replacement in stubs/server takes as that account's.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null || !accountName.equals(System.getProperty("gms.account", "user@example.com"))) {
            throw new GoogleAuthException("BadUsername");
        }
        return "local:" + accountName;
    }

    public static void invalidateToken(Context context, String token) {
    }
}
