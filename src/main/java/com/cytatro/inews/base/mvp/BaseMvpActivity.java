package com.cytatro.inews.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cytatro.inews.base.BaseActivity;

import unnamed.ContextHost;
import unnamed.HomeView;
import unnamed.LifecycleEvent;

/**
 * A screen with a presenter (mPresenter, made by createPresenter), which it hosts as getMvpView.
 * Its setup runs in order: initIntent with the starting intent, initState with the saved state,
 * initView, initData, then bindClicks; it binds its commit button once the presenter is attached,
 * tells the presenter of its start, resume and destroy, and runs refreshViews each time it resumes.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseMvpActivity extends BaseActivity implements HomeView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindCommitButton();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initIntent(getIntent());
        initState(savedInstanceState);
        initView();
        initData();
        bindClicks();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart(LifecycleEvent.START);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume(LifecycleEvent.RESUME);
        }
        refreshViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy(LifecycleEvent.DESTROY);
        }
    }

    @Override
    public ContextHost getContextHost() {
        return getMvpView();
    }

    @NonNull
    public ContextHost getMvpView() {
        return this;
    }

    /** Whose lifecycle the screen's streams end with. */
    public ContextHost getLifecycleProvider() {
        return this;
    }

    public void initIntent(@NonNull Intent intent) {
    }

    public void initState(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void bindClicks() {
    }

    public void refreshViews() {
    }

    /** Binds the screen's commit button; none by default. */
    public void bindCommitButton() {
    }

    /** The WeChat withdraw choice; nothing by default. */
    public void onWechatWithdrawClick() {
    }
}
