package com.cytatro.inews.home.config.model;

import android.support.annotation.NonNull;

/**
 * One configured promo (home dialog, Me-tab dialog or banner): its image and link, whether it is
 * closed, its time window in seconds, and its position, by which the lists sort.
 */
public class HomeConfigResponse implements Comparable<HomeConfigResponse> {
    public String title;
    public String adImageUrl;
    public String uri;
    public boolean isClose;
    public long startTime;
    public long endTime;
    public int position;

    @Override
    public int compareTo(@NonNull HomeConfigResponse other) {
        return Integer.compare(position, other.position);
    }

    @Override
    public String toString() {
        return title;
    }
}
