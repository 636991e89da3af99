package com.cytatro.inews.home.list.model;

/** The row that marks where the last read ended, below the rows a refresh brought. */
public final class CategoryListReadHistory {
    public static final CategoryListReadHistory INSTANCE = new CategoryListReadHistory();

    private CategoryListReadHistory() {
    }
}
