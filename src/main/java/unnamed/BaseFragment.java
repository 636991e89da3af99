package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's fragments. The view: getLayoutId() inflated and bound, then initArguments,
 * initViews and initView. Once the activity is created: onActivityCreated, setupTabs,
 * updateToolbarVisibility, registerEvents, onRegister and initData; registerEvents and onRegister
 * are undone (unregisterEvents, onUnregister) when the view goes. A pager tells a page when the
 * user sees it (setUserVisible): onFirstUserVisible the first time, onUserVisible each time, and
 * onUserInvisible when the user leaves it. onViewDestroyed runs when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    protected View contentView;
    protected Context context;
    private boolean viewAttached;
    private boolean seenByUser;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        context = getContext();
        unbinder = ButterKnife.bind(this, contentView);
        initArguments(getArguments() == null ? new Bundle() : getArguments());
        initViews(contentView, savedInstanceState);
        initView();
        viewAttached = true;
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated();
        setupTabs();
        updateToolbarVisibility();
        registerEvents();
        onRegister();
        initData();
    }

    @Override
    public void onDestroyView() {
        unregisterEvents();
        onUnregister();
        viewAttached = false;
        onViewDestroyed();
        super.onDestroyView();
    }

    /** Clears the bound views. */
    public void clearReferences() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setUserVisible(boolean visible) {
        if (!visible) {
            onUserInvisible();
            return;
        }
        if (!seenByUser) {
            seenByUser = true;
            onFirstUserVisible();
        }
        onUserVisible();
    }

    public final boolean isViewAttached() {
        return viewAttached;
    }

    /** The tag of this fragment's requests. */
    public String getRequestTag() {
        return getClass().getName() + "@" + hashCode();
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** The page's title, for statistics; none by default. */
    public String getPageTitle() {
        return "";
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /** Once the presenter has its view: subscribes the fragment to the app's events. */
    public void attachPresenter() {
        registerEventBus();
    }

    /** Undoes attachPresenter: the fragment no longer hears the app's events. */
    public void detachListeners() {
        unregisterEventBus();
    }

    /** True when the fragment handled the back key. */
    public boolean onBackPressed() {
        return false;
    }

    public void initArguments(@NonNull Bundle arguments) {
    }

    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void initView() {
    }

    /** After the page's own initView. */
    public void afterInitView() {
    }

    public void onActivityCreated() {
    }

    public void setupTabs() {
    }

    public void updateToolbarVisibility() {
    }

    /** Subscribes a fragment with @Subscribe methods to the app's events, as BaseActivity does. */
    public void registerEvents() {
        try {
            registerEventBus();
        } catch (EventBusException noSubscribers) {
            // A fragment without @Subscribe methods takes no events.
        }
    }

    public void unregisterEvents() {
        unregisterEventBus();
    }

    public void onRegister() {
    }

    public void onUnregister() {
    }

    public void initData() {
    }

    public void onFirstUserVisible() {
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    public void onViewDestroyed() {
    }

    public abstract int getLayoutId();
}
