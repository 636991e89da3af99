package unnamed;

/** The callback that a service context starts with. */
final class DefaultAppCallback implements AppCallback {
    final ServiceContext serviceContext;

    DefaultAppCallback(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }
}
