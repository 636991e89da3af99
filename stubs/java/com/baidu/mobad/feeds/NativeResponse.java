package com.baidu.mobad.feeds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Stand-in for the Baidu mobads SDK's native ad (not served): a title, an image and a link that
 * a click opens in the phone's viewer.
 */
public class NativeResponse {
    private final String title;
    private final String imageUrl;
    private final String clickUrl;

    NativeResponse(String title, String imageUrl, String clickUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void recordImpression(View view) {
    }

    public void handleClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }
}
