package com.drarerio.video360;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import replacement.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The test's part of the host: starts the replacement servers and screens as the system would, and
 * runs the main looper while Retrofit's threads answer (the spinner dialogs animate for ever, so the
 * frame clock is paused).
 */
final class Host {
    static final String BASEURL = StringUTIL.Webservice_BASEURL;

    private Host() {
    }

    /** A new device and fresh servers: the app's process-wide state is that of a new process. */
    static void fresh() throws Exception {
        Servers.start();
        StringUTIL.Webservice_BASEURL = BASEURL;
        StringUTIL.isvideoAlreayUploading = false;
        MyVideos.isVideoUploadedtoSendVID = false;
        UploadProgress.doCancel = false;
        for (String name : new String[]{"storage", "myPref", "gson"}) {
            Field field = StorageUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The backend stops answering (an address where nothing listens). */
    static void serverDown() {
        StringUTIL.Webservice_BASEURL = "http://127.0.0.1:9/LiveApplications/vr360_latest";
    }

    static Map<String, Object> call(String name, String... pairs) {
        Map<String, String> q = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            q.put(pairs[i], pairs[i + 1]);
        }
        return Servers.backend().call(name, q);
    }

    /** Signs the account in with the backend; with onDevice, the device keeps it as the app does. */
    static String[] signIn(String email, boolean onDevice) {
        String googleId = "g-" + email;
        Map<String, Object> answer = call("signin", "userkey", googleId, "name", email, "image", email.split("@")[0]);
        if (onDevice) {
            RuntimeEnvironment.getApplication().getSharedPreferences("OPEN_VIA", Context.MODE_PRIVATE).edit()
                    .putString("googleID", googleId).putString("email", email).putString("username", email.split("@")[0])
                    .putString("user_id", (String) answer.get("user_id")).putString("is_admin", (String) answer.get("is_admin"))
                    .commit();
        }
        return new String[]{googleId, (String) answer.get("user_id")};
    }

    static void video(String[] owner, String id, String title, String source, String type) {
        call("video_upload", "googleId", owner[0], "userId", owner[1], "title", title, "videoId", id, "videoKey", id,
                "duration", "01:00", "source", source, "privacy", "Public", "type", type, "platform", "android");
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowChoreographer.setPaused(true);
        return activity;
    }

    /** Opens a screen from its home button. */
    static <T extends Activity> T home(int button, Class<T> screen) {
        MainActivity home = start(MainActivity.class, null);
        home.findViewById(button).performClick();
        return follow(home, screen);
    }

    /** Starts the screen that the given one asked for last, with the Intent it sent (any screen: null). */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, next(from, cls));
    }

    static Intent next(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", next != null);
        if (cls != null) {
            assertEquals(cls.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** The screen the activity started for a result answers with resultCode and the Intent it was started with. */
    static Intent answer(Activity from, int resultCode) {
        return answer(from, resultCode, null);
    }

    /** The Intent of the screen that the activity started for a result last (not yet answered). */
    static Intent asked(Activity from) {
        while (shadowOf(from).peekNextStartedActivityForResult() != null
                && shadowOf(from).peekNextStartedActivityForResult().requestCode < 0) {
            shadowOf(from).getNextStartedActivityForResult();
        }
        assertTrue("nothing asked for a result", shadowOf(from).peekNextStartedActivityForResult() != null);
        return shadowOf(from).peekNextStartedActivityForResult().intent;
    }

    /** The screen the activity started for a result answers with resultCode and data. */
    static Intent answer(Activity from, int resultCode, Intent data) {
        Intent asked = asked(from);
        shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(asked, resultCode, data == null ? asked : data);
        return asked;
    }

    /** The host runs the service the activity started, on the very Intent it sent. */
    static void runService(Activity from) {
        Intent intent = shadowOf(from).getNextStartedService();
        assertTrue("no service started", intent != null);
        try {
            Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Service.class), intent)
                    .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    static void toast(String text) {
        try {
            idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void rows(ListView list, int count) {
        idleUntil(() -> holds(list, count));
    }

    /** The user scrolls the list down, a screen at a time, until it holds count rows. */
    static void scrollTo(ListView list, int count) {
        scrollUntil(list, () -> holds(list, count));
    }

    /** The user scrolls the list down, a screen at a time, until done holds. */
    static void scrollUntil(ListView list, BooleanSupplier done) {
        idleUntil(() -> {
            list.scrollListBy(list.getHeight());
            return done.getAsBoolean();
        });
    }

    static boolean holds(ListView list, int count) {
        return list.getAdapter() != null && rowCount(list) == count;
    }

    static int rowCount(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getFooterViewsCount();
    }

    /** The row's view as the list draws it. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The row's view on screen, once the list has laid it out. */
    static View shown(ListView list, int position) {
        idleUntil(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /** Clicks the item with this title in the popup menu that is showing. */
    static void menu(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (String.valueOf(items.getAdapter().getItem(i)).equals(title)) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the alert dialog that is showing, and waits until it has closed. */
    static void button(int which) {
        Dialog dialog = dialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        idleUntil(() -> !dialog.isShowing());
    }

    static byte[] fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
