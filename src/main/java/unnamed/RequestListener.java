package unnamed;

/** An image request listener of the app's pipeline config. */
public interface RequestListener extends com.facebook.imagepipeline.listener.RequestListener {
}
