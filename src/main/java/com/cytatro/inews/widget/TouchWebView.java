/*
 * Passes the start of each touch gesture and each scroll change to the public onEventListener,
 * while the WebView still handles both itself.
 */
package com.cytatro.inews.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/** A WebView that tells its listener when it is touched and scrolled. */
public class TouchWebView extends WebView {
    public OnEventListener onEventListener;

    public TouchWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reacting only to ACTION_DOWN gives one call per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN && onEventListener != null) {
            onEventListener.onTouchDown(this);
        }
        // Returns the WebView's own result, so scrolling and link taps still work.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onEventListener != null) {
            // Passes the old and new vertical offsets as lastY and currentY; horizontal scrolling
            // is not reported.
            onEventListener.onScrollChanged(this, oldt, t);
        }
    }

    /** Drops the listener. */
    public void release() {
        onEventListener = null;
    }

    /** The touches and scrolls. */
    public interface OnEventListener {
        void onTouchDown(TouchWebView touchWebView);

        void onScrollChanged(TouchWebView touchWebView, float lastY, float currentY);
    }
}
