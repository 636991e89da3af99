package unnamed;

/** The collector manager's listener: hands each reading on to the service context's listeners. */
final class CollectorCallback implements CollectorListener {
    private final CollectorManager manager;

    CollectorCallback(CollectorManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCollected(String message) {
        manager.context.notifyListeners(message);
    }
}
