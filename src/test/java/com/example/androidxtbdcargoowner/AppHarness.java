package com.example.androidxtbdcargoowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app as a user would, against the stand-in server that it starts in-process once per
 * test JVM on a free loopback port.
 */
public final class AppHarness {
    private static StandInServer server;

    private AppHarness() {
    }

    /** The stand-in server; the app is pointed at it. Call before the first screen starts. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Constants.BASE_URL = server.baseUrl();
        Constants.BASE_IMAGE_URL = server.baseUrl();
        return server;
    }

    /** Runs the main looper (and lets the server answer) until done, or fails after 10 s. */
    public static void idleUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs the action, waits until the server has answered the path, and lets the app handle the
     * reply: for checking that a reply changes nothing.
     */
    public static void awaitReply(String path, Runnable action) {
        int before = server().answered(path);
        action.run();
        idleUntil("a reply to " + path, () -> server.answered(path) > before);
        long end = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Advances the clock of the main looper. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClassName(RuntimeEnvironment.getApplication(), screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen that from opens, checks its class and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextIntent(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static Intent nextIntent(Activity from) {
        idleUntil("a screen opened by " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with exactly this text. */
    public static void awaitToast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** An 8x8 PNG of one colour. */
    public static byte[] png(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff000000 | colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Runs open, which makes the screen start the picture selector, and answers the selector as a
     * user's pick would: the PNG, saved as a file, as its camera (compressed) or gallery (cropped)
     * result.
     */
    public static void pickPhoto(Activity screen, Runnable open, int requestCode, byte[] png) {
        // the selector ignores an open within 800 ms of the last one, as a double tap
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // earlier starts are not the selector's
        }
        open.run();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        File file = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setCutPath(file.getPath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        shadowOf(screen).clearNextStartedActivities();
    }

    /** A finger down and up on the view, for controls that act in an OnTouchListener. */
    public static void press(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Signs in by SMS code through the phone login screen (registering a new mobile) and returns
     * the intent of the home screen it opens.
     */
    public static Intent signIn(String mobile) {
        StandInServer server = server();
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        type(login, R.id.login_user_phone, mobile);
        tap(login, R.id.send_message_code);
        idleUntil("the SMS code", () -> server.store.smsCode(mobile) != null);
        type(login, R.id.message_code_ed, server.store.smsCode(mobile));
        press(login.findViewById(R.id.user_login_btn));
        return nextIntent(login);
    }
}
