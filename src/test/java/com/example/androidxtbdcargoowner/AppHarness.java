package com.example.androidxtbdcargoowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.androidxtbdcargoowner.ui.login.PhoneLoginActivity;
import com.example.androidxtbdcargoowner.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), screen.getName());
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
