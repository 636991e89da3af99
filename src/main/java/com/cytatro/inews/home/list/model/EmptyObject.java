package com.cytatro.inews.home.list.model;

import unnamed.ListItem;

/** A placeholder row shown while a feed has no data yet. */
public final class EmptyObject implements ListItem {
    public static final int ITEM_TYPE = 20002;

    public static final EmptyObject INSTANCE = new EmptyObject();

    private EmptyObject() {
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE;
    }
}
