package com.cytatro.inews.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView that tells a listener which row was tapped. Rows that handle their own taps
 * (a click listener of their own) are left to it.
 */
public class RecyclerListView extends RecyclerView {
    private OnItemClickListener onItemClickListener;

    public RecyclerListView(@NonNull Context context) {
        this(context, null);
    }

    public RecyclerListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (!view.hasOnClickListeners()) {
                    view.setOnClickListener(rowClick);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private final OnClickListener rowClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = getChildAdapterPosition(view);
            if (onItemClickListener != null && position != NO_POSITION) {
                onItemClickListener.onItemClick(view, position);
            }
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Told the tapped row's view and its adapter position. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
