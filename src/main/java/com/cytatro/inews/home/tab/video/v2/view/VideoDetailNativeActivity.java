/*
 * Hosts a video detail screen: it reads the item from the launch intent and places a
 * VideoDetailListFragment built from it into fl_viedo_bottom_list. The toolbar is shown in
 * portrait and hidden in landscape, and back in landscape returns to portrait instead of closing.
 * A how-to-earn button opens the profit page for logged-in users and the login page otherwise.
 */
package com.cytatro.inews.home.tab.video.v2.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BaseMvpActivity;
import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.tab.video.v2.contract.IVideoDetailNativeContract;
import com.cytatro.inews.home.tab.video.v2.presenter.VideoDetailNativePresenter;

import unnamed.Analytics;
import unnamed.CategoryConfigParcel;
import unnamed.ContextHost;
import unnamed.LoginNavigator;
import unnamed.ProfitNavigator;

public class VideoDetailNativeActivity extends BaseMvpActivity implements IVideoDetailNativeContract.View {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CategoryListModel.CategoryListDataBean bean;

    @NonNull
    @Override
    public final ContextHost getMvpView() {
        return this;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_video_detail_native;
    }

    @NonNull
    @Override
    public final BasePresenter createPresenter() {
        return new VideoDetailNativePresenter(this);
    }

    @Override
    public final void initIntent(@NonNull Intent intent) {
        super.initIntent(intent);
        Bundle extras = intent.getExtras();
        // A null item is not handled here; the fragment built from it in initView finishes this
        // activity from its initArguments.
        bean = CategoryConfigParcel.unwrap(extras.getParcelable("key_data"));
        if (bean == null)
            return;
    }

    @Override
    public final void initData() {
        super.initData();

    }

    @Override
    public final void initState(Bundle savedInstanceState) {
        super.initState(savedInstanceState);
    }

    @OnClick(R.id.tv_how_to_earn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_how_to_earn:
                // The click is logged before the login check, so logged-out taps are counted too;
                // those users go to login and the profit page is not opened.
                Analytics.onEvent("news_howtomakeprofit_click");
                if (!LoginNavigator.isLoggedIn()) {
                    LoginNavigator.gotoLogin(this);
                    return;
                }
                ProfitNavigator.open(this);
                break;
        }
    }

    /**
     * 可以搞到竖屏 toolbar 显示，横屏 toolbar 消失
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void onBackPressed() {
        // 不是竖屏恢复竖屏方向
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, back first drops fullscreen and asks for portrait; only a back press
            // in another orientation closes the screen.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void initView() {
        super.initView();
        setToolbarTitle("");
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back_dark);
        }
        // The fragment is built from bean even when it is null; in that case the fragment closes
        // the activity.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        VideoDetailListFragment fragment = VideoDetailListFragment.newInstance(bean);
        FragmentTransaction replaced = transaction.replace(R.id.fl_viedo_bottom_list, fragment);
        // The tracking hook gets the same transaction, container id and fragment as the replace;
        // the commit allows state loss, so it does not throw if state was already saved.
        VdsAgent.onFragmentTransactionReplace(transaction, R.id.fl_viedo_bottom_list, fragment, replaced);
        replaced.commitAllowingStateLoss();
    }
}
