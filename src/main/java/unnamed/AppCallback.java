package unnamed;

/** The service context's callback (ServiceContext.callback). */
public interface AppCallback {
}
