/*
 * Boots the app in Robolectric against local test servers and reports where the launch lands. The
 * servers start once before the run and stop after it; the test points the app's stored server
 * base URL at them, starts SplashActivity, waits for it to start another activity, builds that one
 * from the same Intent, and walks its view tree printing each visible non-empty text.
 */
package com.melrario.authenticator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrario.authenticator.app.App;
import com.melrario.authenticator.presentation.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServers;

/**
 * The README's start command (not one of the tests): the stand-in servers come up, the manifest's
 * launcher activity starts under the real App, and the screen it lands on is printed.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static StandInServers servers;

    @BeforeClass
    public static void startServers() throws Exception {
        servers = StandInServers.start();
        servers.routeThisJvm();
    }

    @AfterClass
    public static void stopServers() {
        servers.stop();
    }

    @Test
    public void start() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        // Stored before the splash screen exists, so its first requests already go to the test
        // servers' domain.
        app.getSecureSharedPreferences().storeServerBaseUrl(servers.baseDomain());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 200 rounds with a 50 ms sleep after each empty one, so at most about 10 seconds of
        // waiting; the loop ends at the first started activity. If none appears, the splash screen
        // itself is printed.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        Activity screen = splash;
        if (next != null) {
            // Built from the captured Intent so the next screen gets the same extras;
            // activityClass needs an Intent with an explicit component.
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
