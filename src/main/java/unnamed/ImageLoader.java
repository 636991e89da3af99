/*
 * Wraps Fresco's image pipeline in three ways. It can point a drawee view at a URL, or build a
 * controller that auto-plays animations and reports to a listener. It can also fetch a decoded
 * bitmap for an ImageLoadCallback. A fourth method evicts a URL from Fresco's memory cache. Fresco
 * must be initialized before any of these run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

/** Loads images through Fresco: into a view, or ahead of time into its cache. */
public final class ImageLoader {

    /**
     * Receives the outcome of load(Context, String, ImageLoadCallback). Both methods run on the UI
     * thread because of the executor that method subscribes with.
     */
    public interface ImageLoadCallback {
        void onSuccess(String url, @Nullable Bitmap bitmap);

        void onFailure(String url, @Nullable String error);
    }

    public static void load(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }

    /** Loads the image into the view, playing an animated one, and tells the listener how it goes. */
    public static void loadImage(SimpleDraweeView view, String url, ControllerListener<? super ImageInfo> listener) {
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // on each call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setAutoPlayAnimations(true)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }

    /** Drops the decoded image from the memory cache; it is fetched again when next shown. */
    public static void evictFromMemoryCache(String url) {
        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(url));
    }

    public static void load(Context context, final String url, final ImageLoadCallback callback) {
        if (StringUtils.isEmpty(url)) {
            // A null or empty URL fails at once without touching the pipeline, and the URL is
            // passed back as given.
            callback.onFailure(url, "empty url");
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), context);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // The bitmap may be null. Fresco frees it after this callback returns, so a caller
                // that keeps it must copy it.
                callback.onSuccess(url, bitmap);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Throwable failure = dataSource.getFailureCause();
                // A missing failure cause is reported as a null message.
                callback.onFailure(url, failure == null ? null : failure.getMessage());
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
