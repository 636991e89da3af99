/*
 * Keeps the collector's listeners in one process-wide instance, made by init. deliver hands each
 * reading to every listener registered at that moment.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The collector's listeners; deliver hands a reading to each of them. */
final class CollectorRegistry {
    private static CollectorRegistry instance;
    Context context;
    final List<CollectorListener> listeners = new ArrayList<>();

    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CollectorRegistry();
        }
        instance.context = context;
    }

    /**
     * This returns null until init has run.
     */
    static CollectorRegistry getInstance() {
        return instance;
    }

    void deliver(String message) {
        List<CollectorListener> copy;
        synchronized (listeners) {
            // The listeners are copied under the lock and called outside it. Changes made while a
            // reading is delivered take effect from the next reading.
            copy = new ArrayList<>(listeners);
        }
        for (CollectorListener listener : copy) {
            listener.onCollected(message);
        }
    }
}
