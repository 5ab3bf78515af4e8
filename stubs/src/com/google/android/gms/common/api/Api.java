// Stand-in for Google Play Services' Api token (sign-in service, not rebuilt): the API a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
