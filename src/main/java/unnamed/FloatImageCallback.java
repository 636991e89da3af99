package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

/** Preload callback for float view images; a failure is logged. */
final class FloatImageCallback implements ImageLoader.ImageLoadCallback {
    @Override
    public void onSuccess(String url, @Nullable Bitmap bitmap) {
    }

    @Override
    public void onFailure(String url, @Nullable String error) {
        EventLog.log("floatview", "download float view image failed: " + url + ", " + error);
    }
}
