/*
 * Provides AgentWeb's page-load indicator: a CoolIndicator attached to the hosting Activity, given
 * a drawable and added as a full-width bar 1 dp tall. show starts the bar running toward 92% of
 * its max, and hide pushes it to the max. The started and finishing flags on the indicator make
 * repeated calls do nothing, and the page progress passed to setProgress is not used.
 */
package com.cytatro.inews.common.web;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.BaseIndicatorView;
import com.cytatro.common.widget.progress.CoolIndicator;
import com.cytatro.inews.R;

public class InewsCoolIndicatorLayout extends BaseIndicatorView {
    private CoolIndicator indicator = null;

    public InewsCoolIndicatorLayout(Context context) {
        this(context, null);
    }

    public InewsCoolIndicatorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InewsCoolIndicatorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the context to be an Activity. Any other context throws
        // ClassCastException here.
        indicator = CoolIndicator.attach((Activity) context);
        // The theme-aware getDrawable overload exists only from Lollipop, so older versions use
        // the one without a theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            indicator.setProgressDrawable(context.getResources().getDrawable(R.drawable.default_drawable_indicator
                    , context.getTheme()));
        } else {
            indicator.setProgressDrawable(context.getResources().getDrawable(R.drawable.default_drawable_indicator));
        }
        addView(indicator, offerLayoutParams());
    }

    @Override
    public void setProgress(int newProgress) {
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        // 未开始时先归零，再缓慢推进到 92%
        if (!indicator.started) {
            indicator.started = true;
            indicator.setVisibility(View.VISIBLE);
            indicator.setProgressImmediately(0);
            // With a max of 100, for example, the target is 92, which leaves the last 8 for hide.
            indicator.setProgressInternal((int) (indicator.getMax() * 0.92F));
        }
    }

    @Override
    public void hide() {
        // 已开始且未在收尾时推进到 100%
        if (!indicator.finishing && indicator.started) {
            indicator.finishing = true;
            indicator.setProgressInternal((int) (indicator.getMax() * 1.0F));
        }
    }

    @Override
    public FrameLayout.LayoutParams offerLayoutParams() {
        // dp2px converts 1 dp into pixels for the screen density, so the bar stays one
        // density-independent pixel tall.
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AgentWebUtils.dp2px(getContext(), 1));
    }
}
