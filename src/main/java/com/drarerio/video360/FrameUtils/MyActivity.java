/*
 * Base for the app's screens. It opens the "OPEN_VIA" preferences in onCreate and exposes static
 * read and write helpers over them, along with toast, log and start-screen helpers. Because the
 * preferences live in a static field, the helpers work only after some screen's onCreate has run.
 * Subclasses must supply onTaskComplete to receive task results.
 */
package com.drarerio.video360.FrameUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

/**
 * Base screen: the app's key-value settings (the "OPEN_VIA" preferences, where the sign-in code keeps
 * "googleID" too), toasts, logging and starting screens. getString gives "" and getInt 0 for a
 * missing key.
 */
public abstract class MyActivity extends AppCompatActivity {
    public static final String PREFS = "OPEN_VIA";
    /**
     * Shared by all screens and null until the first onCreate, so the static helpers throw
     * NullPointerException if called earlier.
     */
    private static SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the application context, so the static field does not keep a reference to this
        // screen.
        prefs = getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void writeString(String key, String value) {
        // commit writes synchronously on the calling thread and returns whether it succeeded, but
        // that result is dropped here.
        prefs.edit().putString(key, value).commit();
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static void writeInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public static boolean isEmpty(String text) {
        // Null, empty and whitespace-only text all count as empty, e.g. "  " is empty.
        return text == null || text.trim().length() == 0;
    }

    public void toast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        // Because the argument is an int, this is the Activity's resource lookup, not the static
        // preferences getString(String).
        toast(getString(resId));
    }

    public void toastSnack(String message) {
        toast(message);
    }

    public void toastSnack(int resId) {
        toast(resId);
    }

    public void log(String message) {
        // The tag is the runtime subclass's simple name, e.g. MainActivity.
        log(getClass().getSimpleName(), message);
    }

    public void log(String tag, String message) {
        // String.valueOf turns a null message into "null", so Log.d never receives null.
        Log.d(tag, String.valueOf(message));
    }

    public void startMyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startMyActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    public abstract void onTaskComplete(String result, String key);
}
