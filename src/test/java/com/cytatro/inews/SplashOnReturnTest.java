/*
 * Tests the splash shown on returning to the app. SplashActivity, with key_from_background set, is
 * started on resume only when the time stored under key_ad_splash_back_to_font is over 20 seconds
 * old. It is not started when SplashActivity itself is the screen returning. A bare Activity is
 * enough to trigger the check, and nextStarted idles the main looper before it takes the next
 * start from the application's shadow.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cytatro.inews.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.SpHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashOnReturnTest {

    @Test
    public void splashOnlyAfterMoreThanTwentySecondsAwayAndOnlyWhenAsked() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Any start queued by the first setup is drained, so later checks see only what a return
        // causes.
        nextStarted();

        screen.pause().stop();
        assertNull("going to the background shows nothing", nextStarted());
        screen.restart().resume();
        assertNull("back within 20 s", nextStarted());

        screen.pause().stop();
        // The leave time is moved 25 seconds back after stop, so the return reads it as more than
        // 20 seconds away.
        SpHelper.put("key_ad_splash_back_to_font", System.currentTimeMillis() - 25000);
        screen.restart().resume();
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(true, splash.getBooleanExtra("key_from_background", false));

        screen.pause().stop();
        SpHelper.put("key_ad_splash_back_to_font", System.currentTimeMillis() - 25000);
        // The stored time is also old here, yet the splash screen coming up must not start another
        // splash.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull("the splash screen does not ask for itself", nextStarted());
    }

    private static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
