package com.example.androidxtbdcargoowner.launcher;

import com.example.androidxtbdcargoowner.utils.Constants;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.net.URI;

import standin.StandInServer;

/**
 * main(): starts the stand-in server on the port of Constants.BASE_URL, then the app under
 * Robolectric, the way a launcher would. Robolectric keeps a non-daemon main thread alive, so
 * main() ends with System.exit.
 */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer.start(URI.create(Constants.BASE_URL).getPort());
        Result result = new JUnitCore().run(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful()
                ? "App started OK in " + result.getRunTime() + " ms"
                : "App FAILED to start");
        System.out.flush();
        System.err.flush();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
