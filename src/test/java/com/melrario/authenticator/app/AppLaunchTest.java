/*
 * Launches SplashActivity under Robolectric with the app's real App class, then checks which
 * activity it starts next. One test uses a plain launch and the other a VIEW intent that carries a
 * mode link. Before each test the shared database is emptied and the first-time flag is set again,
 * so what another test left in the same process cannot change the route. The launch helper keeps
 * idling the main looper and polls until the splash screen has started something, because its
 * start checks finish on another thread.
 */
package com.melrario.authenticator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SharedPreferencesHelper;
import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.intro.IntroActivity;
import com.melrario.authenticator.presentation.splash.SplashActivity;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The launcher under the real App (Dagger graph from DaggerAppComponent). */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    /** A fresh install: the database and the preferences are process-wide and outlive a test. */
    @Before
    public void freshInstall() {
        // The cast holds only because this class runs under the app's own App class, with no
        // application override in its config.
        App app = (App) RuntimeEnvironment.getApplication();
        // The app's own preferences object is passed in, so this reaches the database the app's
        // graph uses; clearing its tables removes any key an earlier test stored.
        AppDatabase.Companion.getInstance(app, CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                app.secureSharedPreferences).clearAllTables();
        // Without this reset, a launch in an earlier test could leave the app marked as already
        // opened, and the route would no longer be the intro.
        SharedPreferencesHelper.INSTANCE.setFirstTimeOpeningApp(true);
    }

    @Test
    public void firstLaunchWithoutKeyGoesToIntro() throws InterruptedException {
        Intent next = launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));

        // With no key stored and the first-open flag set, the splash screen routes to the intro.
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void modeLinkWithoutKeyGoesToActivation() throws InterruptedException {
        // A VIEW intent with this mode URI replaces the plain launch; with no key stored, the
        // route becomes activation instead of the intro.
        String link = "https://server.example/mode/?type=dev";
        Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));

        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        // The whole link must come through unchanged as a string extra, not as the intent's data.
        assertEquals(link, next.getStringExtra("EXTRA_MODE"));
    }

    /** Starts the launcher and returns the first activity it starts. */
    private static Intent launch(Intent intent) throws InterruptedException {
        // setup() drives the activity through create, start and resume, so its start checks are
        // already running when polling begins.
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, intent).setup();
        ShadowActivity splash = shadowOf(controller.get());

        // The start checks run off the main thread; wait until the splash screen moves on.
        Intent next = null;
        // 100 rounds of at most 50 ms bound the wait at about five seconds; each round first idles
        // the main looper so results posted from the background work get delivered.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = splash.getNextStartedActivity();
            // The sleep runs only while nothing has started, so an intent that is found returns at
            // once.
            if (next == null) Thread.sleep(50);
        }
        assertNotNull("SplashActivity started nothing", next);
        return next;
    }
}
