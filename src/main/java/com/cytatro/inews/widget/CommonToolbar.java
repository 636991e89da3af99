package com.cytatro.inews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The bar over a home tab's page: the app's title, and room for the tab's own buttons. */
public class CommonToolbar extends RelativeLayout {
    public CommonToolbar(Context context) {
        super(context);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
