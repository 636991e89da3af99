/*
 * Passes both constructors straight to AppCompatTextView without change; the app's own text views,
 * such as the scrolling line, build on it.
 */
package com.cytatro.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** The app's text view. */
public class InewsTextView extends AppCompatTextView {
    public InewsTextView(Context context) {
        super(context);
    }

    public InewsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
