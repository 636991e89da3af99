package com.cytatro.inews.common.web;

import android.support.annotation.NonNull;

import org.json.JSONObject;

/** What the detail page tells its screen: an image tapped in the page, with the page's images. */
public interface WebPageListener {
    void onImageClick(@NonNull JSONObject jsonObject);
}
