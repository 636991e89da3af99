/*
 * An indeterminate progress bar that callers show and hide with startLoading and stopLoading.
 */
package com.cytatro.inews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner shown while something loads. */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        // GONE rather than INVISIBLE, so the hidden spinner takes no room in the layout.
        setVisibility(GONE);
    }
}
