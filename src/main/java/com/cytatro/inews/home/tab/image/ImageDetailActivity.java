/*
 * Gallery detail screen built on WebActivity that disables sharing and restyles the inherited
 * views after base setup: a transparent toolbar with a back icon, a pressed share icon, a
 * night-colored divider and a dark status bar.
 */
package com.cytatro.inews.home.tab.image;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.cytatro.inews.R;
import com.cytatro.inews.common.web.WebActivity;

import unnamed.ResourceHelper;
import unnamed.StatusBarUtils;

/**
 * 图集(纯图集)详情页
 */
@Deprecated
public class ImageDetailActivity extends WebActivity {

    @Override
    public final boolean isShareEnabled() {
        return false;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // Runs first so the restyling below overrides the base class setup rather than being
        // overwritten by it.
        super.initView(savedInstanceState);
        // UI适配
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setNavigationIcon(R.drawable.ic_back);
        }

        // Unlike toolbar and divider, this view is not null-checked, so it must exist once
        // super.initView returns.
        mIvShareMore.setImageResource(R.drawable.ic_share_more_pressed);

        View divider = findViewById(R.id.divider);
        if (divider != null) {
            divider.setBackgroundResource(R.color.colorPrimaryDarkNight);
        }

        StatusBarUtils.setStatusBarColor(this, ResourceHelper.getColor(R.color.colorPrimaryDark));
    }

}
