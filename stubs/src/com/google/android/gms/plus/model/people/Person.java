// Stand-in for Google Play Services' Plus Person (sign-in service, not rebuilt).
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();

    String getUrl();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
