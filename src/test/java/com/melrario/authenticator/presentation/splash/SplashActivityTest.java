/*
 * Starts SplashActivity under the app with no security key and checks which activity it starts
 * next. Because the route is decided off the main thread, nextStartedActivity polls the main
 * looper and the started-activity queue. The first launch goes to the intro and a second one to
 * activation, which shows that state carries over between launches. A VIEW intent with a link is
 * forwarded to activation with the link attached.
 */
package com.melrario.authenticator.presentation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melrario.authenticator.presentation.activation.ActivationActivity;
import com.melrario.authenticator.presentation.intro.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher under the real App with no security key: activation once the intro has been shown,
 * and activation with the tapped link when opened from one.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The root check runs off the main thread, so the route shows up a little later. */
    static Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // 250 polls 20 ms apart give the route about five seconds to appear.
        for (int i = 0; i < 250; i++) {
            // Running the main looper's pending tasks lets work posted back from the background
            // check start the next activity.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each call sees only
            // activities started after the last one it read.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        // null means no activity was started within the polling window, which makes the caller's
        // assertNotNull fail.
        return null;
    }

    @Test
    public void afterTheFirstRunActivationOpensInsteadOfTheIntro() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        // The second launch follows the first in the same test, so whatever the first run recorded
        // is still set and the intro is skipped.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has handed off to activation.
        assertTrue(second.isFinishing());
    }

    @Test
    public void activationLinkIsHandedToActivation() throws Exception {
        String link = "https://server.example/activation/TOKEN123";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setClass points the VIEW intent at SplashActivity, so Robolectric builds the splash with
        // the link as its data.
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, intent).setup();

        Intent next = nextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        // The link reaches activation unchanged, in the EXTRA_TAPPED_LINK string extra.
        assertEquals(link, next.getStringExtra("EXTRA_TAPPED_LINK"));
    }
}
