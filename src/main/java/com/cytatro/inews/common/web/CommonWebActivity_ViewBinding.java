/*
 * Fills the five view fields of a CommonWebActivity from an inflated view tree by id and expected
 * class, and clears them on unbind. Each binding instance serves one target, and unbind may be
 * called only once.
 */
package com.cytatro.inews.common.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.common.widget.ringbar.RingProgressBar;
import com.cytatro.inews.R;

import unnamed.ViewFinder;

public class CommonWebActivity_ViewBinding implements Unbinder {
    private CommonWebActivity target;

    @UiThread
    public CommonWebActivity_ViewBinding(CommonWebActivity target, View source) {
        this.target = target;

        target.mChvHeadView = ViewFinder.find(source, R.id.chv_head_view, "field 'mChvHeadView'", CommonHeadView.class);
        target.mFlWebview = ViewFinder.find(source, R.id.fl_webview, "field 'mFlWebview'", FrameLayout.class);
        target.tvHotWordTips = ViewFinder.find(source, R.id.tv_hot_word_tips, "field 'tvHotWordTips'", TextView.class);
        target.mRingProgressBar = ViewFinder.find(source, R.id.rpb_progress_bar, "field 'mRingProgressBar'", RingProgressBar.class);
        target.mloadingLayout = ViewFinder.findView(source, R.id.loading_layout, "field 'mloadingLayout'");
    }

    @Override
    @CallSuper
    public final void unbind() {
        CommonWebActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes the check above catch any later unbind call.
        this.target = null;

        target.mChvHeadView = null;
        target.mFlWebview = null;
        target.tvHotWordTips = null;
        target.mRingProgressBar = null;
        target.mloadingLayout = null;
    }
}
