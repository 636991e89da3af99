/*
 * Passes its code and XML constructors straight to Fresco's SimpleDraweeView, adding nothing, so
 * images load through it as they do there.
 */
package com.cytatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/** The app's Fresco image view. */
public class InewsSimpleDraweeView extends SimpleDraweeView {
    public InewsSimpleDraweeView(Context context) {
        super(context);
    }

    public InewsSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
