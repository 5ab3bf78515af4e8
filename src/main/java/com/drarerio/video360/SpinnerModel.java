package com.drarerio.video360;

/**
 * A spinner choice: the name of its icon drawable ("" for none) and its text.
 */
public class SpinnerModel {
    private final String icon;
    private final String value;

    public SpinnerModel(String icon, String value) {
        this.icon = icon;
        this.value = value;
    }

    public String getIcon() { return icon; }
    public String getValue() { return value; }
}
