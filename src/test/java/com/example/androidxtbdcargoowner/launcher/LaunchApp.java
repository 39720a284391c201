/*
 * Starts the manifest's launcher activity under Robolectric, runs its main looper for a while, and
 * follows each explicit activity it starts, up to five hops. It then prints the top activity and
 * draws its decor view into a PNG file. GraphicsMode NATIVE makes the drawing produce real pixels.
 */
package com.example.androidxtbdcargoowner.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test (its name matches none of surefire's patterns): starts the manifest's launcher
 * activity, lets its timers run, follows the screens it opens, prints the one on top and writes
 * a screenshot of it. Run through {@link RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without a launch intent there is no activity to start, so the run stops here.
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");

        Activity top = null;
        // Five hops at most, so screens that keep starting one another cannot make the run loop
        // forever.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            System.out.println("Starting " + intent.getComponent().getClassName());
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(cls, intent).setup().get();
            // let the splash timer and the first replies of the stand-in server arrive
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            // Robolectric returns the next intent the activity started, or null when it started
            // none, which ends the loop.
            intent = shadowOf(top).getNextStartedActivity();
            // An implicit intent names no component, so there is no activity class to build from
            // it.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Started implicit intent " + intent + " (not followed)");
                intent = null;
            }
        }
        System.out.println("Top activity: " + top.getClass().getName()
                + (top.isFinishing() ? " (finishing)" : "") + ", title=" + top.getTitle());

        View decor = top.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The launch.screenshot system property can set the output path; otherwise the file goes
        // to target/launch/screen.png.
        File out = new File(System.getProperty("launch.screenshot", "target/launch/screen.png")).getAbsoluteFile();
        // Creates the parent folders so the file can be opened even when they do not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
}
