/*
 * Receives the result of each me-page banner image load; both handlers are empty, so neither a
 * success nor a failure changes any state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

final class BannerImageCallback implements ImageLoader.ImageLoadCallback {
	final ConfigManager configManager;

	BannerImageCallback(ConfigManager configManager) {
		this.configManager = configManager;
	}

	@Override
	public void onSuccess(String url, @Nullable Bitmap bitmap) {
	}

	@Override
	public void onFailure(String url, @Nullable String error) {
	}
}
