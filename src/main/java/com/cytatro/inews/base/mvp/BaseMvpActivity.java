package com.cytatro.inews.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cytatro.inews.base.BaseActivity;

import unnamed.ContextHost;
import unnamed.HomeView;

/**
 * A screen with a presenter (createPresenter), which it hosts as getMvpView. Its setup runs in
 * order: initIntent with the starting intent, initState with the saved state, initView, initData.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseMvpActivity extends BaseActivity implements HomeView {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initIntent(getIntent());
        initState(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public ContextHost getContextHost() {
        return getMvpView();
    }

    @NonNull
    public ContextHost getMvpView() {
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
}
