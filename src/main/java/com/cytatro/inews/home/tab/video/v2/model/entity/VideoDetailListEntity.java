/*
 * Marks each related video as list item type 100, so it can share one list with ads and a
 * placeholder row.
 */
package com.cytatro.inews.home.tab.video.v2.model.entity;

import com.cytatro.inews.home.list.model.CategoryListModel;

import unnamed.ListItem;

public class VideoDetailListEntity
        extends CategoryListModel
        implements ListItem {
    public static final int ITEM_TYPE_VIDEO_LIST = 100;

    @Override
    public int getItemType() {
        return ITEM_TYPE_VIDEO_LIST;
    }
}
