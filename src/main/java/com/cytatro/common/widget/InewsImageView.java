/*
 * Passes both constructors straight to AppCompatImageView and adds nothing, so it draws and
 * behaves as that image view does.
 */
package com.cytatro.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** The app's image view. */
public class InewsImageView extends AppCompatImageView {
    public InewsImageView(Context context) {
        super(context);
    }

    public InewsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
