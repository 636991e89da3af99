/*
 * Restyles the web page for video details with a transparent toolbar, a back icon, the pressed
 * share-more image, a night-colour divider and a dark status bar. Sharing is turned off and the
 * page type is reported as "video".
 */
package com.cytatro.inews.home.tab.video;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.cytatro.inews.R;
import com.cytatro.inews.common.web.WebActivity;

import unnamed.ResourceHelper;
import unnamed.StatusBarUtils;

/**
 * <p>
 * 视频详情页
 */
public class VideoDetailActivity
        extends WebActivity {
    @Override
    public final void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The toolbar and the divider are styled only when they are present.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        }
        mIvShareMore.setImageResource(R.drawable.ic_share_more_pressed);
        final View divider = findViewById(R.id.divider);
        if (divider != null) {
            divider.setBackgroundResource(R.color.colorPrimaryDarkNight);
        }

        StatusBarUtils.setStatusBarColor(this, ResourceHelper.getColor(R.color.colorPrimaryDark));
    }

    @Override
    public final boolean isShareEnabled() {
        return false;
    }

    @Override
    public final String getPageType() {
        return "video";
    }
}
