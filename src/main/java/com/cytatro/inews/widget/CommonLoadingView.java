package com.cytatro.inews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner a screen shows while it waits for the server. */
public class CommonLoadingView extends ProgressBar {
    public CommonLoadingView(Context context) {
        super(context);
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
