package com.github.piasy.biv.view;

/** Stand-in for BigImageViewer's save callback (com.github.piasy, not served): the result of saveImageIntoGallery. */
public interface ImageSaveCallback {
    void onSuccess();

    void onFail(Throwable throwable);
}
