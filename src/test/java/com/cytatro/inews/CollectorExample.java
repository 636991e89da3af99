package com.cytatro.inews;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.ServiceContext;

/**
 * Example of the collector (README: mvn test -Dtest=CollectorExample), run like the start: a
 * caller starts the service context, prints the collector's messages as they come, through its
 * first reading and the check ten seconds on, then shuts it down.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectorExample {

    @Test
    public void collect() {
        ServiceContext context = ServiceContext.getInstance(RuntimeEnvironment.getApplication());
        context.addListener(message -> System.out.println("Collector: " + message));
        Phone.idle(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Phone.idle(1);
        ServiceContext.shutdown();
        System.out.println("Collector shut down");
    }
}
