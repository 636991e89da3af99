/*
 * A single home-tab item that inflates its item layout into itself and binds a dot, an icon and a
 * title, with setters for each plus a stored tab index. Clicks reach an OnTabClickListener with
 * that index and the view's tag. Registering the listener also makes this view its own click
 * handler. Every constructor calls init, so the child views are bound before any setter can run.
 */
package com.cytatro.inews.home.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cytatro.inews.R;

import unnamed.HomeTabManager;

public final class HomeTabView
        extends FrameLayout
        implements View.OnClickListener {

    private static final String TAG = HomeTabManager.TAG;

    private LayoutInflater inflater;

    /**
     * Stays 0 until setTabIndex is called, so every tab left unset reports index 0 on click.
     */
    private int tabIndex;

    private View contentView;

    public View dotView;
    private AppCompatImageView iconView;
    private AppCompatTextView titleView;

    public HomeTabView(Context context) {
        super(context);
        init();
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, inflate returns this view itself, so contentView is this frame
        // with the layout's children added to it.
        contentView = inflater.inflate(
                R.layout.activity_main_tab_item,
                this,
                true);

        dotView = contentView.findViewById(R.id.view_dot);
        iconView = contentView.findViewById(R.id.iv_home_tab_icon);
        titleView = contentView.findViewById(R.id.tv_home_tab_title);

    }

    public final void setDotVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        dotView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setTabIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public final void setTabIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public final void setTabTitle(@NonNull String text) {
        titleView.setText(text);
    }

    public final void setTabIndex(int index) {
        this.tabIndex = index;
    }

    public final int getTabIndex() {
        return tabIndex;
    }

    public final void setTabTitleTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    /**
     * Returns this tab view instead of the top of the window hierarchy, since contentView is this
     * view.
     */
    @Override
    public final View getRootView() {
        return contentView;
    }

    public final AppCompatImageView getTabIcon() {
        return iconView;
    }

    public final AppCompatTextView getTabTitle() {
        return titleView;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (listener != null) {
            // The payload is whatever was stored with setTag, or null if nothing was.
            listener.onTabClick(tabIndex, getTag());
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index, Object data);
    }

    private OnTabClickListener listener;

    /**
     * 点击回调监听
     */
    public final void setOnHomeViewClickListener(OnTabClickListener listener) {
        // Passing null keeps the view clickable, but onClick then does nothing beyond the VdsAgent
        // call.
        this.listener = listener;
        setOnClickListener(this);
    }


}
