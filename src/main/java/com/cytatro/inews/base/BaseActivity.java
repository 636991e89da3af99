package com.cytatro.inews.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import unnamed.ContextHost;
import unnamed.PresenterLifecycle;

/**
 * The app's screens: binds the layout, hands the head bar's taps to onHeadLeftClick and
 * onHeadRightClick, registers the screen's event subscribers, and runs the hooks in order (initToolbar, onInit,
 * initView, handleIntent, initWebView unless handleIntent closed the screen, initTabs,
 * startNetworkService), the presenter made and attached first. onRelease runs when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity implements ContextHost, PresenterLifecycle {
    private final PublishSubject<Object> destroyed = PublishSubject.create();
    /** The screen's presenter, made before onInit (null when it has none). */
    protected BasePresenter mPresenter;
    private boolean windowShown;
    /** The layout's toolbar (id toolbar), or null when it has none. */
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        setTitle(getPageTitle());
        ButterKnife.bind(this);
        initToolbar();
        CommonHeadView headView = getHeadView();
        if (headView != null) {
            headView.setOnHeadClickListener(this::onHeadLeftClick, this::onHeadRightClick);
        }
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noSubscribers) {
            // A screen without @Subscribe methods takes no events.
        }
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        onInit();
        initView(savedInstanceState);
        handleIntent(getIntent());
        if (!isFinishing()) {
            initWebView();
        }
        initTabs();
        startNetworkService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !windowShown) {
            windowShown = true;
            onWindowShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onRelease();
        destroyed.onNext(this);
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public Observable<Object> destroyEvent() {
        return destroyed;
    }

    @Override
    public Context getHostContext() {
        return this;
    }

    public ContextHost getContextHost() {
        return this;
    }

    /** Finds the layout's toolbar; its navigation button closes the screen. */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /** The tag of this screen's requests. */
    public String getRequestTag() {
        return getClass().getName() + "@" + hashCode();
    }

    public void onInit() {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void handleIntent(@NonNull Intent intent) {
    }

    public void initWebView() {
    }

    public void initTabs() {
    }

    public void startNetworkService() {
    }

    public void onWindowShown() {
    }

    public void onRelease() {
    }

    public BasePresenter createPresenter() {
        return null;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isImmersive() {
        return false;
    }

    public abstract int getLayoutId();

    /** The screen's head bar, or null when it has none. */
    public CommonHeadView getHeadView() {
        return null;
    }

    /** The head bar's back button: closes the screen. */
    public void onHeadLeftClick(@NonNull View view) {
        finish();
    }

    public void onHeadRightClick(@NonNull View view) {
    }

    /** Resumes the screen's own timed work, called from its onResume; none by default. */
    public void resumeTasks() {
    }

    /** Pauses the screen's own timed work, called from its onPause; none by default. */
    public void pauseTasks() {
    }

    /** The screen's name in the analytics. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageTitle() {
        return "";
    }
}
