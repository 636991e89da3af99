/*
 * A category list model usable as a list row, always reporting item type 10001.
 */
package com.cytatro.inews.home.tab.article.gaojia.model.entity;

import com.cytatro.inews.home.list.model.CategoryListModel;

import unnamed.ListItem;

public class GaojiaResponeEntity extends CategoryListModel implements ListItem {
    @Override
    public int getItemType() {
        return 10001;
    }
}
