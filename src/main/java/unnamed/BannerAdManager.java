package unnamed;

import com.cytatro.inews.home.config.model.HomeConfigResponse;

/** The home banner ads. */
public final class BannerAdManager {

    /** A tap on a banner; true when the tap was taken (sent to sign in first). */
    public interface OnBannerClickListener {
        boolean onBannerClick(HomeConfigResponse response, int position, String uri);
    }
}
