package unnamed;

/** Logs each image request through Fresco's logging listener. */
public class RequestLoggingListener extends com.facebook.imagepipeline.listener.RequestLoggingListener
        implements RequestListener {
}
