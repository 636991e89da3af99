/*
 * Passes its code and XML constructors straight to ProgressBar and adds no behaviour of its own.
 */
package com.cytatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The app's progress bar. */
public class InewsProgress extends ProgressBar {
    public InewsProgress(Context context) {
        super(context);
    }

    public InewsProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
