/*
 * Loads an image from an address on a new thread per call and sets it on the UI thread,
 * centre-cropped.
 */
package com.hc.hoclib.adlib.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hc.hoclib.adlib.net.HttpHelper;

/** An image view that fetches its image from an address in the background. */
public class HAsyncImageView extends ImageView {

    /**
     * The latest address asked for; a finished download applies only while it still matches.
     */
    private String url;

    public HAsyncImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        // Clears the old image at once, so an empty or null address leaves the view blank.
        setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = HttpHelper.request(url, "GET", null, null);
                // A failed request or undecodable bytes give null, which leaves the view empty.
                final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The url check drops a superseded download: after setImageUrl(a) then
                        // setImageUrl(b), a finishing last is ignored.
                        if (bitmap != null && url.equals(HAsyncImageView.this.url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "hoclib_image").start();
    }
}
