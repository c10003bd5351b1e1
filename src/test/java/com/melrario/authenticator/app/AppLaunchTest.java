package com.melrario.authenticator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.intro.IntroActivity;
import com.melrario.authenticator.presentation.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.push.StandInPush;

/** J1: the launcher under the real App (Dagger graph from DaggerAppComponent). */
@RunWith(AppTestRunner.class)
public class AppLaunchTest {

    @Before
    public void startPushService() {
        // FirebaseInitProvider's part on a device: the push service is there before any screen.
        StandInPush.install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchWithoutKeyGoesToIntro() throws InterruptedException {
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void modeLinkWithoutKeyGoesToActivation() throws InterruptedException {
        String link = "https://server.example/mode/?type=dev";
        Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));

        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("EXTRA_MODE"));
    }

    /** Starts the launcher and returns the first activity it starts. */
    private static Intent launch(Intent intent) throws InterruptedException {
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, intent).setup();
        ShadowActivity splash = shadowOf(controller.get());

        // The start checks run off the main thread; wait until the splash screen moves on.
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = splash.getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("SplashActivity started nothing", next);
        return next;
    }
}
