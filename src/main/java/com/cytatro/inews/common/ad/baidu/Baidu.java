package com.cytatro.inews.common.ad.baidu;

import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.cytatro.inews.common.ad.AbsFeedListAdModel;

/**
 * Baidu feed ads: the place ids of the feed lists, and a Baidu native ad as a feed row.
 */
public final class Baidu {
    public static final String FEED_LIST_AD_PLACEID_TOP1 = "6099851";
    public static final String FEED_LIST_AD_PLACEID_TOP2 = "6099852";
    public static final String FEED_LIST_AD_PLACEID_THREE = "6099853";
    public static final String FEED_LIST_AD_PLACEID_SEVEN = "6099857";
    public static final String FEED_LIST_AD_PLACEID_ARTICLE = "6099860";
    public static final String FEED_LIST_AD_PLACEID_VIDEO = "6099870";

    /** A Baidu native ad shown as a feed row. */
    public static class FeedAd extends AbsFeedListAdModel {
        private final NativeResponse response;

        public FeedAd(NativeResponse response) {
            this.response = response;
        }

        @Override
        public String getTitle() {
            return response.getTitle();
        }

        @Override
        public String getImageUrl() {
            return response.getImageUrl();
        }

        @Override
        public void onClick(View view) {
            response.handleClick(view);
        }
    }
}
