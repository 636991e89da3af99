package com.cytatro.inews.base.mvp;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.content.Context;
import android.support.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import unnamed.HomeView;
import unnamed.Lifecycle;
import unnamed.LifecycleEvent;
import unnamed.PresenterLifecycle;
import unnamed.UserManager;

/**
 * A presenter of view V; its work ends when the attached lifecycle ends. It observes the lifecycle
 * of a host that adds it as an observer.
 */
public abstract class BasePresenter<V> implements DefaultLifecycleObserver {
    public final V view;
    protected final Context baseContext;
    private PresenterLifecycle lifecycle;

    @SuppressWarnings("unchecked")
    protected BasePresenter(@NonNull HomeView<?, V> homeView) {
        view = (V) homeView;
        baseContext = homeView.getContextHost().getHostContext();
        createModel();
    }

    /** Makes the presenter's data model; called from the constructor. */
    public void createModel() {
    }

    /** Called by a host that is a Lifecycle once the presenter is attached to it. */
    public void onAttach(@NonNull Lifecycle lifecycle) {
    }

    /** Cancels the presenter's requests under way; presenters whose requests can be cancelled do it here. */
    protected void cancelRequests() {
    }

    public void attachView(@NonNull PresenterLifecycle lifecycleProvider) {
        lifecycle = lifecycleProvider;
    }

    public void detachView() {
    }

    /** The host started (BaseMvpActivity's onStart). */
    public void onStart(@NonNull LifecycleEvent event) {
    }

    /** The host resumed (BaseMvpActivity's onResume). */
    public void onResume(@NonNull LifecycleEvent event) {
    }

    /** The host is destroyed (BaseMvpActivity's onDestroy). */
    public void onDestroy(@NonNull LifecycleEvent event) {
    }

    /** The signed-in user's token, which the server knows the account by; null when signed out. */
    public String getAccountKey() {
        UserManager user = UserManager.getInstance();
        return user.isLoggedIn() ? user.userInfo.token : null;
    }

    /** Ends the stream when the view's host is destroyed. */
    protected <T> ObservableTransformer<T, T> lifecycleProvider() {
        return upstream -> upstream.takeUntil(lifecycle.destroyEvent());
    }
}
