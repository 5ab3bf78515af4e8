// Stand-in for the Facebook SDK's Sharer (sign-in service, not rebuilt).
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
