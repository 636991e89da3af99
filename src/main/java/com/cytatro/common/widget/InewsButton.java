/*
 * Wraps AppCompatButton with only the code and XML constructors, passing both straight to the
 * parent, so it behaves as that button does.
 */
package com.cytatro.common.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** The app's button. */
public class InewsButton extends AppCompatButton {
    public InewsButton(Context context) {
        super(context);
    }

    public InewsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
