/*
 * Callback for each me-page dialog image load that ConfigRequestCallback starts; the success and
 * failure handlers are empty, so no result is recorded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

final class MeDialogImageCallback implements ImageLoader.ImageLoadCallback {
	final ConfigManager configManager;

	MeDialogImageCallback(ConfigManager configManager) {
		this.configManager = configManager;
	}

	@Override
	public void onSuccess(String url, @Nullable Bitmap bitmap) {
	}

	@Override
	public void onFailure(String url, @Nullable String error) {
	}
}
