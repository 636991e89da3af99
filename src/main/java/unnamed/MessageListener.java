package unnamed;

/** Hears each message of the collector, once added with ServiceContext.addListener. */
public interface MessageListener {
    void onMessage(String message);
}
