package unnamed;

/** A model that loads feed ads for a slot, e.g. through FeedAdLoader. */
public interface AdLoader {
    void loadAd(AdPosition adPosition, FeedAdLoader.Callback callback);
}
