/*
 * Passes its code and XML constructors straight to AppCompatEditText, adding no behaviour, so it
 * works as that text field does.
 */
package com.cytatro.common.widget.clearedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** The app's text field. */
public class ClearEditText extends AppCompatEditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
