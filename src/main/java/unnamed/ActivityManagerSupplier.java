/*
 * Supplies the system's current low-memory flag as a Supplier<Boolean>.
 */
package unnamed;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;

/** Answers whether the system is low on memory. */
public final class ActivityManagerSupplier implements Supplier<Boolean> {
    private final ActivityManager manager;

    public ActivityManagerSupplier(ActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean get() {
        // Filled afresh by the system on each get, so the answer is never cached.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.lowMemory;
    }
}
