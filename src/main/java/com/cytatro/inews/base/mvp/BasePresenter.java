package com.cytatro.inews.base.mvp;

import android.content.Context;
import android.support.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import unnamed.HomeView;
import unnamed.PresenterLifecycle;

/** A presenter of view V; its work ends when the attached lifecycle ends. */
public abstract class BasePresenter<V> {
    protected final V view;
    protected final Context baseContext;
    private PresenterLifecycle lifecycle;

    @SuppressWarnings("unchecked")
    protected BasePresenter(@NonNull HomeView<?, V> homeView) {
        view = (V) homeView;
        baseContext = homeView.getContextHost().getHostContext();
    }

    public void attachView(@NonNull PresenterLifecycle lifecycleProvider) {
        lifecycle = lifecycleProvider;
    }

    public void detachView() {
    }

    /** Ends the stream when the view's host is destroyed. */
    protected <T> ObservableTransformer<T, T> lifecycleProvider() {
        return upstream -> upstream.takeUntil(lifecycle.destroyEvent());
    }
}
