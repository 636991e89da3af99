/*
 * Implements Fresco's MemoryTrimmableRegistry by keeping registered caches in a list guarded by
 * the instance lock. The low-memory supplier is fixed at ofSupplier.
 */
package unnamed;

import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;

import java.util.ArrayList;
import java.util.List;

/** Keeps the image caches that can be trimmed, with the check for low memory. */
public final class MemoryTrimmableRegistry implements com.facebook.common.memory.MemoryTrimmableRegistry {
    public final Supplier<Boolean> lowMemory;
    private final List<MemoryTrimmable> trimmables = new ArrayList<>();

    private MemoryTrimmableRegistry(Supplier<Boolean> lowMemory) {
        this.lowMemory = lowMemory;
    }

    public static MemoryTrimmableRegistry ofSupplier(Supplier<Boolean> lowMemory) {
        return new MemoryTrimmableRegistry(lowMemory);
    }

    @Override
    public synchronized void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        // This is a list, not a set, so registering one cache twice keeps two entries.
        trimmables.add(trimmable);
    }

    @Override
    public synchronized void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        // Removes one matching entry; a cache that was never registered changes nothing.
        trimmables.remove(trimmable);
    }
}
