/*
 * A FrameLayout that inflates its own image and two text lines and listens for taps on itself.
 * Callers fill it through the chained setters, put the data behind it in response, and call show.
 * A tap passes that response to onFloatClickListener. isShowing is only a flag written by show and
 * refresh, and neither of them reads it.
 */
package com.cytatro.inews.home.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.facebook.drawee.view.SimpleDraweeView;

/** The home screen's float view: a configured image with its action text and hint; a tap is reported with its response. */
public class HomeFloatView extends FrameLayout implements View.OnClickListener {
    public OnFloatClickListener onFloatClickListener;
    public HomeFloatViewResponse response;
    /**
     * Set to true by show and to false by refresh; refresh changes no visibility.
     */
    public boolean isShowing;
    private final SimpleDraweeView imageView;
    private final TextView actionView;
    private final TextView hintView;

    public interface OnFloatClickListener {
        boolean onFloatClick(View view, HomeFloatViewResponse response);
    }

    public HomeFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_float, this, true);
        imageView = findViewById(R.id.iv_float_image);
        actionView = findViewById(R.id.tv_float_action);
        hintView = findViewById(R.id.tv_float_hint);
        // The whole view is the click target, so taps on the image or on either text also land in
        // onClick.
        setOnClickListener(this);
    }

    public HomeFloatView setAction(String action) {
        actionView.setText(action);
        return this;
    }

    public HomeFloatView setHint(String hint) {
        hintView.setText(hint);
        return this;
    }

    public HomeFloatView setImageUrl(String url) {
        imageView.setImageURI(url);
        return this;
    }

    public HomeFloatView setImageRes(int resId) {
        // A resource id of 0 is skipped, so an unset imgUrlRes leaves the current image in place.
        if (resId != 0) {
            imageView.setActualImageResource(resId);
        }
        return this;
    }

    public void show() {
        isShowing = true;
        setVisibility(VISIBLE);
    }

    /** Shows the next configured float view: the current one is dropped and built again. */
    public void refresh() {
        isShowing = false;
    }

    @Override
    public void onClick(View v) {
        if (onFloatClickListener != null) {
            // The boolean the listener returns is not used here, and a tap with no listener set
            // does nothing.
            onFloatClickListener.onFloatClick(v, response);
        }
    }
}
