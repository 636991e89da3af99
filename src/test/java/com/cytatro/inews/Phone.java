package com.cytatro.inews;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Plays the phone for the start and the tests: launches from the manifest and follows each activity started. */
public final class Phone {

    /** Launches the manifest's MAIN/LAUNCHER activity and runs for the given seconds. */
    public static Activity launch(int seconds) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return run(start(intent), seconds);
    }

    /**
     * Lets the main looper and the background threads run for the given seconds, starting each
     * activity asked for; answers the top one.
     */
    public static Activity run(Activity top, int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            step();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && top != null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            if (next != null) {
                top = start(next);
            }
        }
        return top;
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the background threads run for the given seconds. */
    public static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            step();
        }
    }

    /** Lets the main looper and the background threads run until the condition holds, ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void step() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
