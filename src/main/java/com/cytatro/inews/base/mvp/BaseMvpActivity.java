package com.cytatro.inews.base.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cytatro.inews.base.BaseActivity;

import unnamed.ContextHost;
import unnamed.HomeView;
import unnamed.LifecycleEvent;

/**
 * A screen with a presenter (mPresenter, made by createPresenter): binds its commit button once
 * the presenter is attached, and tells the presenter of its start, resume and destroy.
 */
public abstract class BaseMvpActivity extends BaseActivity implements HomeView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindCommitButton();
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy(LifecycleEvent.DESTROY);
        }
    }

    @NonNull
    public abstract ContextHost getMvpView();

    /** Binds the screen's commit button; none by default. */
    public void bindCommitButton() {
    }

    /** The WeChat withdraw choice; nothing by default. */
    public void onWechatWithdrawClick() {
    }
}
