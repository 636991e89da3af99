package unnamed;

import com.github.piasy.biv.loader.ImageLoader;

/** The gallery's listeners of BigImageView's loading. */
public final class BigImageViewListeners {

    public interface Listener extends ImageLoader.Callback {
    }
}
