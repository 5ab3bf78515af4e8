// Stand-in for Google Play Services' CommonStatusCodes (sign-in service, not rebuilt).
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
}
