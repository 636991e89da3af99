/*
 * Keeps a list of TabEntry objects and swaps their fragments as TabHost changes tab. setup must
 * run before use: it runs TabHost's own setup, stores the context and FragmentManager, and
 * registers this object as TabHost's listener. Fragment swaps happen only while the view is
 * attached to a window, and attaching shows the current tab at once; each transaction is committed
 * immediately, with state loss allowed.
 */
package com.cytatro.inews.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.cytatro.inews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragments, shown in the tab_content view: the selected tab's fragment
 * is attached at once (created the first time), before the tab listener hears of it, and the
 * previous one detached.
 */
public class HomeFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
    /**
     * Callers add entries here directly; tags should be unique, because switchTo keeps the last
     * entry whose tag matches.
     */
    public final List<TabEntry> tabs = new ArrayList<>();
    public Context context;
    public FragmentManager fragmentManager;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; tab changes made while it is false
     * swap no fragment until the next attach.
     */
    public boolean attached;
    private OnTabChangeListener onTabChangeListener;
    /**
     * The tab whose fragment is attached now; null before the first switch.
     */
    private TabEntry lastTab;

    public HomeFragmentTabHost(Context context) {
        super(context);
    }

    public HomeFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        // super is used because this class's setOnTabChangedListener is overridden to store the
        // outside listener, so calling it here would not register with TabHost.
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        // Stores only the outside listener; TabHost keeps calling this object, which forwards each
        // change after swapping fragments.
        onTabChangeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Shows the tab chosen before the attach; switchTo returns null when that tab is already
        // lastTab.
        FragmentTransaction transaction = switchTo(getCurrentTabTag());
        if (transaction != null) {
            // commitNow applies the add or attach immediately, and allowing state loss lets it run
            // even after the state has been saved.
            transaction.commitNowAllowingStateLoss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // While detached the swap is skipped, but the outside listener still hears of the change.
        if (attached) {
            FragmentTransaction transaction = switchTo(tabId);
            if (transaction != null) {
                transaction.commitNowAllowingStateLoss();
            }
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction switchTo(String tabId) {
        TabEntry next = null;
        // There is no break, so the last entry whose tag matches wins.
        for (TabEntry tab : tabs) {
            if (tab.tag.equals(tabId)) {
                next = tab;
            }
        }
        // An unknown tag or the same tab gives no transaction, so callers must check for null.
        if (next == null || next == lastTab) {
            return null;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The old fragment is detached, not removed, so its instance stays in its TabEntry and can
        // be attached again later.
        if (lastTab != null && lastTab.fragment != null) {
            transaction.detach(lastTab.fragment);
        }
        if (next.fragment == null) {
            // Created only on a tab's first selection; for example, going A to B to A creates B
            // once and attaches A's existing fragment again.
            next.fragment = Fragment.instantiate(context, next.fragmentClass.getName(), next.args);
            transaction.add(R.id.tab_content, next.fragment, next.tag);
        } else {
            transaction.attach(next.fragment);
        }
        // Set before the commit, which is left to the caller of the returned transaction.
        lastTab = next;
        return transaction;
    }

    /** A tab: its tag, its fragment's class and arguments, and the fragment once made. */
    public static final class TabEntry {
        final String tag;
        final Class fragmentClass;
        final Bundle args;
        public Fragment fragment;

        public TabEntry(String tag, Class fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    /** The empty view behind each tab; the tab's fragment shows in tab_content instead. */
    public static final class EmptyContentFactory implements TabContentFactory {
        private final Context context;

        public EmptyContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A zero-size placeholder, since each TabHost tab needs content while the fragments
            // draw in tab_content.
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }
}
