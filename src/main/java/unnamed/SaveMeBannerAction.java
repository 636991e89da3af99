/*
 * Saves the received me-page banners unfiltered as JSON under key_home_tab_me_banner;
 * getMeBannerList applies the closed, time and link filters only when reading.
 */
package unnamed;

import java.util.List;

import io.reactivex.functions.Consumer;

import com.google.gson.Gson;

final class SaveMeBannerAction implements Consumer {
	final ConfigManager configManager;
	final List banner;

	SaveMeBannerAction(ConfigManager configManager, List banner) {
		this.configManager = configManager;
		this.banner = banner;
	}

	@Override
	public void accept(Object o) throws Exception {
		String bannerJson = new Gson().toJson(banner, new MeBannerListType(this).getType());
		SpHelper.put("key_home_tab_me_banner", bannerJson);
	}
}
