/*
 * Checks that the collector behind ServiceContext sends a first reading to a listener and takes
 * one more when the main looper's clock moves ten seconds on. It also checks that nothing more
 * arrives after shutdown, even with another ten seconds run.
 */
package com.cytatro.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ServiceContext;

/** The collector behind ServiceContext: its start, its periodic check and its shutdown. */
@RunWith(RobolectricTestRunner.class)
public class CollectorTest {

    @Test
    public void theCollectorDeliversReadingsUntilShutdown() throws Exception {
        // CopyOnWriteArrayList lets the listener add and the test read without locking, whichever
        // thread the collector calls from.
        List<String> messages = new CopyOnWriteArrayList<>();
        ServiceContext context = ServiceContext.getInstance(RuntimeEnvironment.getApplication());
        context.addListener(messages::add);
        Phone.waitFor(() -> messages.size() == 1);
        assertTrue(messages.get(0), messages.get(0).startsWith("operator="));

        // The check ten seconds on takes another reading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Phone.waitFor(() -> messages.size() == 2);

        ServiceContext.shutdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Phone.idle(1);
        // Still two: no reading arrived after shutdown.
        assertEquals(2, messages.size());
    }
}
