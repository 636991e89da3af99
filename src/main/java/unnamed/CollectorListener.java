package unnamed;

/** Hears each reading that the collector delivers through CollectorRegistry. */
interface CollectorListener {
    void onCollected(String message);
}
