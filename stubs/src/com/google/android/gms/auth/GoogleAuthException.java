// Stand-in for Google Play Services' GoogleAuthException (sign-in service, not rebuilt).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
