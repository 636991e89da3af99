package com.cytatro.inews.common.ad;

import android.view.View;

import unnamed.ListItem;

/**
 * An ad row of a feed list, as an ad network answered it: a title, an image and what a click
 * opens.
 */
public abstract class AbsFeedListAdModel implements ListItem {
    public static final int ITEM_TYPE = 20001;

    public abstract String getTitle();

    public abstract String getImageUrl();

    /** Opens the ad; the network counts the click. */
    public abstract void onClick(View view);

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
