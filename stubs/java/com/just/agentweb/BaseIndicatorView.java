package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for AgentWeb's BaseIndicatorView (not served): the load indicator that a page drives. */
public abstract class BaseIndicatorView extends FrameLayout {

    public BaseIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setProgress(int newProgress);

    public abstract void show();

    public abstract void hide();

    public abstract LayoutParams offerLayoutParams();
}
