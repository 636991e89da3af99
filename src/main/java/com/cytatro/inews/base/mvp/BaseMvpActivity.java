package com.cytatro.inews.base.mvp;

import android.os.Bundle;

import com.cytatro.inews.base.BaseActivity;

import unnamed.ContextHost;
import unnamed.HomeView;

/**
 * The app's MVP screens: the screen is its presenter's HomeView; bindClicks runs after initView,
 * and refreshViews each time the screen resumes.
 */
public abstract class BaseMvpActivity extends BaseActivity implements HomeView {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bindClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    public void bindClicks() {
    }

    public void refreshViews() {
    }

    /** Whose lifecycle the screen's streams end with. */
    public ContextHost getLifecycleProvider() {
        return this;
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }
}
