/*
 * Fetches the image's URI on a thread of its own into a cache file named by the hex hash of the
 * URI string, skipping the download when that file exists, then on the main thread shows it in a
 * Fresco view and reports through the loader callback; saving copies that file into Pictures. Both
 * callbacks must be set before showImage and saveImageIntoGallery are called, since neither is
 * checked for null.
 */
package com.github.piasy.biv.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for BigImageViewer's BigImageView (com.github.piasy, not served): downloads the image
 * into a cache file on a thread of its own, shows that file in the served Fresco's view, and on
 * saveImageIntoGallery copies it into the phone's Pictures folder and tells the media scanner.
 */
public class BigImageView extends FrameLayout {
    private final SimpleDraweeView imageView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ImageLoader.Callback loaderCallback;
    private ImageSaveCallback saveCallback;
    /** The loaded image's file; null until the image is in. */
    private File image;

    public BigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new SimpleDraweeView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoaderCallback(ImageLoader.Callback callback) {
        loaderCallback = callback;
    }

    public void setImageSaveCallback(ImageSaveCallback callback) {
        saveCallback = callback;
    }

    public void showImage(final Uri uri) {
        image = null;
        loaderCallback.onStart();
        final File file = new File(getContext().getCacheDir(), "biv/" + Integer.toHexString(uri.toString().hashCode()));
        if (file.exists()) {
            loaderCallback.onCacheHit(file);
            loaded(file);
            return;
        }
        new Thread(() -> {
            try {
                file.getParentFile().mkdirs();
                copy(new URL(uri.toString()).openStream(), file);
                main.post(() -> {
                    loaderCallback.onCacheMiss(file);
                    loaded(file);
                });
            } catch (IOException e) {
                file.delete();
                main.post(() -> failed(e));
            }
        }).start();
    }

    private void loaded(File file) {
        image = file;
        imageView.setImageURI(Uri.fromFile(file));
        loaderCallback.onSuccess(file);
        loaderCallback.onFinish();
    }

    private void failed(Exception error) {
        loaderCallback.onFail(error);
        loaderCallback.onFinish();
    }

    /** An image not yet loaded fails with IllegalStateException. */
    public void saveImageIntoGallery() {
        if (image == null) {
            saveCallback.onFail(new IllegalStateException("the image is not loaded"));
            return;
        }
        try {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            File saved = new File(pictures, image.getName() + ".png");
            copy(new FileInputStream(image), saved);
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
            saveCallback.onSuccess();
        } catch (IOException e) {
            saveCallback.onFail(e);
        }
    }

    private static void copy(InputStream from, File to) throws IOException {
        try (InputStream in = from; OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
