/*
 * Drives the intro screen under Robolectric with the real application. Synthetic touch pairs sent
 * to the activity must change the ViewPager2 page, Next must start activation and finish the
 * intro, and the language button must flip the stored language on each click. The swipe direction
 * is read from the resource configuration at run time, so the same test holds for either starting
 * language.
 */
package com.melrario.authenticator.presentation.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.melrario.authenticator.R;
import com.melrario.authenticator.app.LocaleHelper;
import com.melrario.authenticator.presentation.activation.ActivationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-run intro under the real App: slides move with swipes in the reading direction, the
 * language button toggles English and Farsi, Next opens activation.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Sends a down/up pair straight to onTouchEvent, 50 ms apart and at the same height, so the
     * activity's own gesture handling decides the page. Idling the main looper afterwards lets a
     * posted page change run before the caller asserts.
     */
    private static void swipe(IntroActivity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100f, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeMovesSlidesAndNextOpensActivation() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager2 pager = intro.findViewById(R.id.vpIntroFragment);
        assertEquals(0, pager.getCurrentItem());

        // Read from the activity's configuration, so the test fits either layout direction rather
        // than assuming one.
        boolean rtl = intro.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
        // Forward is a swipe to the left in English and to the right in Farsi.
        swipe(intro, rtl ? 100f : 300f, rtl ? 300f : 100f);
        assertEquals(1, pager.getCurrentItem());
        // The opposite drag, for example 100 to 300 in a left-to-right layout, must bring the
        // pager back to the first slide.
        swipe(intro, rtl ? 300f : 100f, rtl ? 100f : 300f);
        assertEquals(0, pager.getCurrentItem());

        intro.findViewById(R.id.btnNext).performClick();
        // Robolectric records started activities on the application shadow. getNextStartedActivity
        // returns the oldest one not yet taken, or null when there is none.
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting activation, Next must finish the intro itself.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void languageButtonTogglesEnglishAndFarsi() {
        Application app = RuntimeEnvironment.getApplication();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The starting language is not fixed, so each expectation is derived from the value before
        // the click: "en" must become "fa", and anything else must become "en".
        String before = LocaleHelper.INSTANCE.getLanguage(app);

        intro.findViewById(R.id.btnSwitchLng).performClick();
        String after = LocaleHelper.INSTANCE.getLanguage(app);
        assertEquals("en".equals(before) ? "fa" : "en", after);

        // A second click must toggle back the other way, judged from the value after the first
        // click.
        intro.findViewById(R.id.btnSwitchLng).performClick();
        assertEquals("en".equals(after) ? "fa" : "en", LocaleHelper.INSTANCE.getLanguage(app));
    }
}
