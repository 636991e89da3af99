package com.github.piasy.biv.loader;

import java.io.File;

/** Stand-in for BigImageViewer's loader (com.github.piasy, not served): its callback of one image's loading. */
public interface ImageLoader {

    interface Callback {
        void onCacheHit(File image);

        void onCacheMiss(File image);

        void onStart();

        void onFinish();

        void onSuccess(File image);

        void onFail(Exception error);
    }
}
