package com.cytatro.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that survives a layout pass against rows its adapter no longer
 * has (RecyclerView's "Inconsistency detected"), which a list changed apart from what its
 * adapter was told can cause.
 */
public class InewsLinearLayoutManager extends LinearLayoutManager {

    public InewsLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
