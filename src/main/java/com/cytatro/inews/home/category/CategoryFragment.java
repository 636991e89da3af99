/*
 * Hosts a row of category pages in a pager under a styled tab strip and, when the category type is
 * 0, a toolbar sign-in button that offers a timed coin reward. Arguments supply the tab list, and
 * setupTabs turns it into one child fragment per tab; each page change then updates child
 * visibility, channel stats and an introduction dialog that appears a limited number of times.
 * Sign-in runs through the event bus: the controller callback feeds signinListener, which stores
 * the record and starts a one-second countdown, and its ticks post SigninEvent codes that
 * handSigninEvent draws on the main thread. A click sends a task request and then calls
 * onSigninResult, which zeroes the saved countdown and asks the controller for fresh state.
 */
package com.cytatro.inews.home.category;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.dialog.HomeSigninAwardDailog;
import com.cytatro.inews.home.list.CategoryBaseListFragment;
import com.cytatro.inews.home.read.upload.TaskRepostResponse;
import com.cytatro.inews.home.tab.article.gaojia.view.GaojiaFragment;
import com.cytatro.inews.home.tab.article.gaojia.view.GaojiaIntroduceDialog;
import com.cytatro.inews.widget.CommonToolbar;
import com.cytatro.inews.widget.CustomViewPager;
import com.cytatro.inews.widget.PagerSlidingTabStrip;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.BaseCallback;
import unnamed.BaseFragment;
import unnamed.ApiRequest;
import unnamed.CategoryConfigParcel;
import unnamed.CollectionUtils;
import unnamed.DateFormatter;
import unnamed.DimensionUtils;
import unnamed.LoginNavigator;
import unnamed.ResourceHelper;
import unnamed.SigninController;
import unnamed.SigninEvent;
import unnamed.SigninRecord;
import unnamed.SigninAnimation;
import unnamed.SigninResult;
import unnamed.SigninStateEvent;
import unnamed.SpHelper;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.TabChildConfig;
import unnamed.TabRefreshEvent;
import unnamed.TabSelectEvent;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.AppConfig;
import unnamed.CategoryPagerAdapter;

/**
 * Acts as its own page-change and click listener. EventBus only delivers the three subscriber
 * methods after registerEvents has run, and stops after unregisterEvents.
 */
public class CategoryFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    static final String logTag = LogTag.CATEGORY.tagName;

    @BindView(R.id.ll_category_root)
    View mRootView;
    @BindView(R.id.common_toolbar)
    CommonToolbar mCommonToolbar;
    @BindView(R.id.category_tab_strip)
    PagerSlidingTabStrip mTabPager;
    @BindView(R.id.category_view_pager)
    CustomViewPager mViewPager;

    @BindView(R.id.category_divider)
    View divider;

    @BindView(R.id.rl_signin)
    RelativeLayout rlSignin;

    @BindView(R.id.iv_signin)
    InewsImageView ivSignin;
    @BindView(R.id.tv_signin_coin)
    InewsTextView tvSigninCoin;
    @BindView(R.id.tv_signin_cuttime)
    InewsTextView tvSigninCuttime;

    /**
     * Filled from the arguments. Its order fixes pager positions, so a list index equals a page
     * index in setupTabs and onPageSelected.
     */
    ArrayList<TabConfig> tabConfigs;

    /**
     * Says which home tab this instance serves. It is matched against TabSelectEvent.tabType and
     * used as the refresh key, and 0 turns on the toolbar and every sign-in path.
     */
    private int categoryType;
    private CategoryPagerAdapter pagerAdapter;
    private HomeActivity homeActivity;
    /**
     * Kept in step with the pager by the listener added in onActivityCreated, and sent in
     * TabRefreshEvent.
     */
    private int currentPage = 0;
    /**
     * Stays -1 until setupTabs finds the gaojia tab. No pager position is -1, so until then the
     * introduction dialog cannot open.
     */
    public int gaojiaIndex = -1;
    private TabConfig gaojiaTab;

    /**
     * Limits the introduction dialog to one showing per fragment instance, in addition to the
     * stored count checked in onPageSelected.
     */
    private boolean showGaojiaDialog = true;

    int cateType;

    /**
     * Picks the string that getPageTitle returns.
     */
    private String tabTag = "";


    /**
     * Gates the sign-in click. It is true when a reward can be collected (codes 1001 and 1004),
     * after a login redirect and after a failed request. It is false during the countdown, after
     * code 1002 and while a request is in flight, so a second tap does nothing.
     */
    boolean signinReady = true;
    /**
     * Record delivered with code 1001. A click needs it non-null, and its coin is overwritten with
     * the server value before onSigninResult.
     */
    SigninRecord signinRecord;
    /**
     * Receives currentSignin whenever the listener stores a new record, so the pair can be posted
     * together for the award dialog.
     */
    private SigninRecord previousSignin;
    /**
     * Last record from the controller. checkSignin only loads while it is null, and resetSignin
     * clears it so the next login reloads.
     */
    private SigninRecord currentSignin;
    /**
     * Built on first use in startSigninAnimation and then reused.
     */
    private SigninAnimation signinAnimation;
    /**
     * Set once onSigninRefresh has run. After that, SigninStateEvent 1001 no longer starts a
     * countdown.
     */
    private AtomicBoolean signinLoaded = new AtomicBoolean(false);

    /**
     * Kept so that onDestroy can dismiss a dialog that is still open.
     */
    private HomeSigninAwardDailog signinAwardDialog;

    /**
     * Login state seen by the last refreshSigninState. onResume compares it with the current state
     * to detect a login or logout.
     */
    public boolean loggedIn = false;


    /**
     * The running countdown. It is disposed before a new one starts, on SigninStateEvent 1000, on
     * reset and on destroy.
     */
    private Disposable countdownDisposable;

    /**
     * Stops repeated SigninStateEvent 1001 events from starting several countdowns until a 1000
     * event clears it.
     */
    private boolean countdownStarted;
    /**
     * Seconds already counted in the current reward period. It is saved on each tick, read back in
     * loadSigninState and zeroed after a sign-in result.
     */
    private int signinTime;


    /**
     * Reads the tab list, both type values and the tab tag from the bundle. The keys must match
     * the ones the creator used.
     */
    @Override
    public final void initArguments(@NonNull Bundle arguments) {
        super.initArguments(arguments);
        tabConfigs = CategoryConfigParcel.unwrap(
            arguments.getParcelable("key_category_tab_config"));
        categoryType = arguments.getInt("key_category_type");
        cateType = arguments.getInt("key_cate_type");
        tabTag = arguments.getString("key_tab_tag");
    }

    @Override
    public final void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        mRootView = contentView;
        homeActivity = (HomeActivity) getActivity();
        setRetainInstance(true);
        mTabPager.setSelectedTabTextColorResource(R.color.main_color);
        mTabPager.setBackgroundColor(ResourceHelper.getColor(R.color.common_white));
        mTabPager.setDividerColor(Color.TRANSPARENT);
        mTabPager.setTextColor(ResourceHelper.getColor(R.color.main_text_color));
        mTabPager.setTextSize(DimensionUtils.dpToPx(16f));
        mTabPager.setUnderlineColor(Color.TRANSPARENT);
        mTabPager.setUnderlineHeight(0);
        mTabPager.setIndicatorColor(Color.WHITE);
        mTabPager.setIndicatorHeight(DimensionUtils.dpToPx(0f));
        mTabPager.setIndicatorWidthPadding(DimensionUtils.dpToPx(0f));
        mTabPager.setTabPaddingLeftRight(DimensionUtils.dpToPx(9f));
        StringBuilder builder = new StringBuilder();
        builder.append("CategoryFragment initViews:").append(categoryType);
        // Clicks on the sign-in area are routed to onClick, which tells its cases apart by view
        // id.
        rlSignin.setOnClickListener(this);
    }

    /**
     * Runs on the main thread. Events for another tab type are ignored, so only the matching
     * instance moves its pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchTab(TabSelectEvent event) {
        if (event.tabType == categoryType) {
            mViewPager.setCurrentItem(event.position);
        }
    }

    /**
     * Needs homeActivity, which initViews sets, so it must run after initViews. The refresh
     * listener is registered under categoryType, and the page listener copies each newly selected
     * position into currentPage for onTabRefresh.
     */
    @Override
    public final void onActivityCreated() {
        super.onActivityCreated();
        homeActivity.setTabRefresher(
            categoryType,
            tabRefreshListener
        );

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != currentPage) {
                    currentPage = position;
                }
            }
        });
    }

    /**
     * Builds titles, fragments and tab-strip items as parallel lists in tab order, then connects
     * the adapter, pager and strip. Example: configs [A, gaojia, B] give gaojiaIndex 1 and
     * fragments [list, Gaojia, list], and only item 1 carries the icon.
     */
    @Override
    public final void setupTabs() {
        super.setupTabs();

        int countOfTabs = CollectionUtils.size(tabConfigs);
        List<BaseFragment> cateFragments = new ArrayList<>(countOfTabs);
        List<String> cateNames = new ArrayList<>(countOfTabs);
        List<TabChildConfig> childConfigs = new ArrayList<>();
        BaseFragment cateFragment;

        // A first pass finds the gaojia tab, so every list fragment receives it, including ones
        // that come before it. If several tabs share the key, the last one wins here and for
        // gaojiaIndex.
        for (TabConfig config : tabConfigs) {
            if (StringUtils.equals("article.gaojia.v1", config.getCateKey())) {
                gaojiaTab = config;
            }
        }

        for (int i = 0; i < countOfTabs; i++) {
            TabConfig config = tabConfigs.get(i);
            cateNames.add(config.getCateTitle());
            if ("article.gaojia.v1".equals(config.getCateKey())) {
                gaojiaIndex = i;
                cateFragment = GaojiaFragment.newInstance(config, i);
                TabChildConfig.Item item = new TabChildConfig.Item(config.getCateTitle());
                item.iconRes = R.drawable.ic_gaojia;
                childConfigs.add(item);
            } else {
                cateFragment = CategoryBaseListFragment.newInstance(config, i, gaojiaTab);
                childConfigs.add(new TabChildConfig.Item(config.getCateTitle()));
            }

            cateFragments.add(cateFragment);
        }

        // The adapter keeps titles and fragments at matching indexes. setViewPager reads the
        // titles from it, so the child configs are set afterwards, in the same order.
        pagerAdapter = new CategoryPagerAdapter(
            getChildFragmentManager(),
            cateNames,
            cateFragments);
        mViewPager.setAdapter(pagerAdapter);
        mTabPager.setViewPager(mViewPager);
        // This fragment listens in addition to the listener added in onActivityCreated, and
        // handles dialog, stats and visibility.
        mViewPager.addOnPageChangeListener(this);
        mTabPager.setChildConfigs(childConfigs);
        // A one-time layout listener: it requests one extra pager layout after the first global
        // layout and then removes itself. By then the pager has made its first page, which the
        // user sees without a page change, so it is marked visible here.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mViewPager.requestLayout();
                    mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int current = mViewPager.getCurrentItem();
                    // Guards an empty adapter, where the current item is 0 but the count is also
                    // 0.
                    if (current < pagerAdapter.getCount()) {
                        pagerAdapter.fragments.get(current).setUserVisible(true);
                    }
                }
            }
        );
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public final void registerEvents() {
        super.registerEvents();
        registerEventBus();
        StringBuilder builder = new StringBuilder();
        builder.append("registerEventbus：").append(categoryType);
    }

    /**
     * Stops bus delivery, so sign-in and tab events sent after this point no longer reach the
     * fragment.
     */
    @Override
    public final void unregisterEvents() {
        super.unregisterEvents();
        unregisterEventBus();

        StringBuilder builder = new StringBuilder();
        builder.append("unRegister:").append(categoryType);
    }

    /**
     * Offers the back press to the visible child first and stops if the child consumes it. The
     * size check covers a current item past the fragment list. In every other case the base class
     * decides.
     */
    @Override
    public final boolean onBackPressed() {
        int currentItem = mViewPager.getCurrentItem();
        List<BaseFragment> fragments = pagerAdapter.fragments;
        if (!CollectionUtils.isEmpty(fragments) &&
            fragments.size() > currentItem) {
            BaseFragment fragment = fragments.get(currentItem);
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }
        }

        return super.onBackPressed();
    }

    /**
     * Only type 0 shows the toolbar. There the sign-in area appears only while the switch config
     * is not enabled, and showing it also refreshes the sign-in state. Other types hide both.
     */
    @Override
    public final void updateToolbarVisibility() {
        super.updateToolbarVisibility();
        if (categoryType == 0) {
            mCommonToolbar.setVisibility(View.VISIBLE);

            if (!AppConfig.SwitchConfig.getInstance().isEnabled()) {
                rlSignin.setVisibility(View.VISIBLE);
                refreshSigninState();
            } else {
                rlSignin.setVisibility(View.GONE);
            }

        } else {
            mCommonToolbar.setVisibility(View.GONE);
            rlSignin.setVisibility(View.GONE);
        }
    }

    /**
     * A field initialiser creates this wrapper at construction, so it exists before
     * onActivityCreated hands it to the activity. It forwards to the private method below.
     */
    private HomeActivity.TabRefreshListener tabRefreshListener = new HomeActivity.TabRefreshListener() {
        @Override
        public final void onTabRefresh(int tabType, Object payload) {
            CategoryFragment.this.onTabRefresh(tabType, payload);
        }
    };

    /**
     * Does not filter on tabType. It broadcasts the tracked currentPage so the child at that index
     * can refresh. payload must be non-null because toString is called on it.
     */
    private void onTabRefresh(int tabType, Object payload) {
        StringBuilder builder = new StringBuilder();
        builder.append("[tab refresh]，刷新tabIndex:")
            .append(tabType)
            .append("，tag:")
            .append(payload.toString())
            .append("，当前currentItem:")
            .append(currentPage)
            .append("，发送eventbus");
        EventBus.getDefault().post(new TabRefreshEvent(currentPage));
    }

    /**
     * Maps the tag to a number and then the number to a title. c starts at 65535, which no case
     * matches, so an unknown tag returns "". Example: "makemoney" gives 2, which gives the
     * task-center title.
     */
    @Override
    public String getPageTitle() {
        char c = 65535;
        switch (tabTag) {
            case "articles":
                c = 0;
                break;
            case "videos":
                c = 1;
                break;
            case "me":
                c = 3;
                break;
            case "activity":
                c = 4;
                break;
            case "makemoney":
                c = 2;
                break;
        }
        switch (c) {
            case 0:
                return "头条资讯页面";
            case 1:
                return "视频页面";
            case 2:
                return "任务中心页面";
            case 3:
                return "我页面";
            case 4:
                return "活动页面";
            default:
                return "";
        }
    }

    /**
     * Required by OnPageChangeListener and not needed here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Does three things: schedules the introduction dialog when it applies, reports the channel,
     * and marks only the current child as visible.
     */
    @Override
    public void onPageSelected(int position) {
        Integer gaojiaShowTotalTimes = (Integer) SpHelper.get("key_gaojia_dialog_count", 0);
        //高价时间栏切换到时候展示，展示2次
        if (categoryType == 0 && position == gaojiaIndex && showGaojiaDialog && gaojiaShowTotalTimes < 2) {
            String content = (String) SpHelper.get("key_gaojia_dialog_content", getResources().getString(
                R.string.dialog_gaojia_introduce_text));
            View parent = mRootView;
            if (parent != null) {
                // Opens the dialog half a second after selection, on the root view's thread. If
                // the root view is null, no dialog is scheduled but the flag and count still
                // change.
                parent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GaojiaIntroduceDialog dialog = new GaojiaIntroduceDialog();
                        dialog.content = content;
                        // The dialog's text view may not be bound yet, so text is set only if the
                        // view already exists. The content field is assigned in any case.
                        if (dialog.tvDialogGaoxjiaContent != null && StringUtils.isNotEmpty(dialog.content)) {
                            dialog.tvDialogGaoxjiaContent.setText(dialog.content);
                        }
                        dialog.show(getActivity());
                    }
                }, 500L);
            }
            // Both values are updated when the dialog is scheduled, not when it actually appears.
            showGaojiaDialog = false;
            SpHelper.put("key_gaojia_dialog_count", gaojiaShowTotalTimes + 1);
        }
        // The modulo maps a position to a tab index. For positions within range it changes
        // nothing: with 5 tabs, 3 gives 3.
        int tabId = position % CollectionUtils.size(tabConfigs);
        TabConfig tab = tabConfigs.get(tabId);
        // Tabs that are neither article nor video are not reported.
        if (tab.isArticleTab()) {
            StatsReporter.report(this, "article_channel", tab.getCateTitle());
        }else if(tab.isVideoTab()){
            StatsReporter.report(this, "video_channel", tab.getCateTitle());
        }

        // Reads the pager's current item rather than using position, then sets the visible flag on
        // that child and clears it on all the others.
        int current = mViewPager.getCurrentItem();
        List<BaseFragment> list = pagerAdapter.fragments;
        for (int index = 0; index < list.size(); index++) {
            BaseFragment fragment = list.get(index);
            if (index == current) {
                fragment.setUserVisible(true);
            } else {
                fragment.setUserVisible(false);
            }
        }
    }

    /**
     * Required by the interface and not needed here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Sets button visibility before the type check, so other types still hide the button. Codes:
     * 1000 countdown tick, 1001 reward ready, 1002 finished, 1003 award dialog, 1004 default ready
     * state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handSigninEvent(SigninEvent event) {
        if (categoryType == 0) {
            rlSignin.setVisibility(View.VISIBLE);
        } else {
            rlSignin.setVisibility(View.GONE);
        }

        if (categoryType != 0) {
            return;
        }

        switch (event.code) {
            // countdown tick, data holds the remaining seconds
            case 1000: {
                signinReady = false;
                if (event.data != null) {
                    int time = (int) event.data;
                    // Converts seconds to milliseconds and formats them as minutes and seconds in
                    // UTC. Example: 125 gives 125000 ms, shown as "02:05".
                    String timeText = countdownFormat.format(new Date(time * 1000));
                    tvSigninCuttime.setText(timeText);
                    tvSigninCuttime.setTextColor(ResourceHelper.getColor(R.color.white));
                    tvSigninCoin.setVisibility(View.INVISIBLE);
                    ivSignin.setImageResource(R.drawable.signin_award_cut_down);
                }
                // No animation runs while the countdown is showing.
                dismissSigninAnimation();
            }
            break;
            // countdown finished, the reward can be collected
            case 1001:
                // Marks the reward as collectable and shows the coin from the delivered record, or
                // keeps the current text if no record came. The animation starts either way.
                signinReady = true;
                if (event.data != null) {
                    signinRecord = (SigninRecord) event.data;
                    showSigninReward(signinRecord.coin);
                }
                startSigninAnimation();
                break;
            // Shows the finished image and hides both texts. signinReady is false, so clicks are
            // ignored.
            case 1002:
                dismissSigninAnimation();
                ivSignin.setImageResource(R.drawable.signin_award_finish);
                tvSigninCoin.setVisibility(View.INVISIBLE);
                tvSigninCuttime.setVisibility(View.INVISIBLE);
                signinReady = false;
                break;
            case 1003: {
                // Both data and extra must be records. The coin comes from extra and the seconds
                // from data, and no dialog opens when that coin is 0. The last argument tells the
                // dialog whether the two records are equal.
                if (event.data instanceof SigninRecord && event.extra instanceof SigninRecord) {
                    SigninRecord last = (SigninRecord) event.extra;
                    SigninRecord current = (SigninRecord) event.data;
                    int coin = last.coin;
                    int seconds = current.seconds;
                    if (coin != 0) {
                        signinAwardDialog = HomeSigninAwardDailog.newInstance(coin, seconds,
                            last.equals(current));
                        signinAwardDialog.show(getActivity());
                    }
                }
            }
            break;
            // Ready state with a fixed 20-coin label, posted without any record.
            case 1004:
                signinReady = true;
                showSigninReward(20);
                startSigninAnimation();
                break;
        }
    }

    /**
     * Returns without change if the views are not bound. Otherwise it shows the coin count and the
     * collect label in the main colour, with the first frame of the animation as the image.
     */
    private void showSigninReward(int reward) {
        if (tvSigninCoin == null || tvSigninCuttime == null) {
            return;
        }

        tvSigninCoin.setText(String.format("%d", reward));
        tvSigninCuttime.setText("领取");

        tvSigninCoin.setVisibility(View.VISIBLE);
        tvSigninCuttime.setVisibility(View.VISIBLE);
        tvSigninCuttime.setTextColor(ResourceHelper.getColor(R.color.main_color));
        ivSignin.setImageResource(R.drawable.signin_award_00000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main thread for type 0 only. Code 1001 starts the countdown once, and only
     * before the first controller refresh. countdownStarted is set even when there is no record,
     * so a later 1001 does not retry until a 1000 clears it. Code 1000 stops the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startorStopTime(SigninStateEvent event) {
        if (categoryType != 0) {
            return;
        }

        switch (event.code) {
            case 1001:
                if (!countdownStarted && !signinLoaded.get()) {
                    if (currentSignin != null) {
                        startCountdown(currentSignin);
                    }
                    countdownStarted = true;
                }
                break;
            case 1000:
                if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                    countdownDisposable.dispose();
                }
                countdownStarted = false;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For type 0 with the switch config not enabled, it refreshes sign-in only when the login
     * state changed since the last refresh, such as after returning from the login screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (categoryType != 0) {
            return;
        }

        if (!AppConfig.SwitchConfig.getInstance().isEnabled()) {
            if (loggedIn != UserManager.getInstance().isLoggedIn()) {
                refreshSigninState();
            }
        }
    }

    /**
     * Logged-out state: stops the countdown, shows the default 20-coin label and clears both
     * records, so the next login loads the state again through checkSignin.
     */
    private void resetSignin() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        showSigninReward(20);
        currentSignin = null;
        signinRecord = null;
    }

    /**
     * Records the current login state for the onResume comparison, then loads state when logged in
     * and resets it when logged out.
     */
    private void refreshSigninState() {
        loggedIn = UserManager.getInstance().isLoggedIn();
        if (loggedIn) {
            checkSignin();
        } else {
            resetSignin();
        }
    }

    /**
     * Loads only when no record is held, so repeated refreshes while logged in do not reload.
     */
    private void checkSignin() {
        if (currentSignin == null) {
            loadSigninState();
        }
    }

    /**
     * left is the record's seconds minus the seconds already counted. Zero or less means the
     * reward is due now, and code 1001 is posted at once: posted to the root view, or after one
     * second on an IO thread if there is no root view.
     */
    private void startCountdown(SigninRecord record) {
        StringBuilder builder = new StringBuilder();
        builder.append("当前时段签到奖励-->").append(record.seconds).append("\t").append(record.coin);
        final int seconds = record.seconds;
        int left = seconds - signinTime;
        if (left <= 0) {
            if (mRootView != null) {
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        SigninEvent event = new SigninEvent(1001, record);
                        EventBus.getDefault().post(event);
                    }
                });
            } else {
                Observable.timer(1000L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) throws Exception {
                            SigninEvent event = new SigninEvent(1001, record);
                            EventBus.getDefault().post(event);
                        }
                    });
            }
            return;
        }

        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // Each tick adds one to signinTime and saves it, so a countdown stopped part-way resumes
        // from the saved value after loadSigninState reads it back. take(left) ends the stream
        // after the last second. Example: seconds = 600 and signinTime = 590 give 10 ticks, and
        // the tenth posts 1000 with 0 and then 1001. Ticks run on the main thread, where a sign-in
        // result resets signinTime too.
        countdownDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
            .take(left)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    // Ticks that arrive after the subscription has been disposed change nothing.
                    if (!countdownDisposable.isDisposed()) {
                        signinTime++;
                        SpHelper.put("key_home_sigin_time", signinTime);
                        int left = seconds - signinTime;
                        SigninEvent event = new SigninEvent(1000, left);
                        EventBus.getDefault().post(event);
                        // Code 1001 follows the last tick, when left reaches 0, so the button
                        // turns collectable right as the countdown ends.
                        if (left == 0) {
                            SigninEvent endEvent = new SigninEvent(1001, record);
                            EventBus.getDefault().post(endEvent);
                        }
                    }
                }
            });
    }

    /**
     * Restores the saved count before asking the controller, so the countdown that the listener
     * then starts subtracts the time already counted.
     */
    private void loadSigninState() {
        signinTime = (int) SpHelper.get("key_home_sigin_time", 0);
        SigninController.Manager.getInstance().refreshSignin(false, null, signinCallback);
    }

    /**
     * Ignores results without a record. The saved count is zeroed so the next period starts fresh.
     * refreshSignin gets true only for code 10001, the expired-date path in onClick, and false for
     * 10002, the task-request path.
     */
    public final void onSigninResult(SigninResult result) {
        SigninRecord record = result.record;
        if (record == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("签到成功-->").append(record.coin);

        signinTime = 0;
        SpHelper.put("key_home_sigin_time", signinTime);
        SigninController.Manager.getInstance().refreshSignin(result.code == 10001,
            currentSignin,
            signinCallback);
    }

    /**
     * Dismisses an open award dialog and stops the animation and countdown, so no further ticks
     * post events. The controller listener and callback fields are cleared.
     */
    @Override
    public void onDestroy() {
        if (signinAwardDialog != null) {
            signinAwardDialog.dismiss();
        }
        super.onDestroy();
        dismissSigninAnimation();
        signinListener = null;
        signinCallback = null;
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Does nothing before the animation has first been created.
     */
    private void dismissSigninAnimation() {
        if (signinAnimation != null) {
            signinAnimation.stop();
        }
    }

    /**
     * Builds the 57-frame animation on the first call. repeatCount is set to 1 before every start.
     */
    private void startSigninAnimation() {
        if (signinAnimation == null) {
            final int[] resources = new int[]{
                R.drawable.signin_award_00000,
                R.drawable.signin_award_00001,
                R.drawable.signin_award_00002,
                R.drawable.signin_award_00003,
                R.drawable.signin_award_00004,
                R.drawable.signin_award_00005,
                R.drawable.signin_award_00006,
                R.drawable.signin_award_00007,
                R.drawable.signin_award_00008,
                R.drawable.signin_award_00009,
                R.drawable.signin_award_00010,
                R.drawable.signin_award_00011,
                R.drawable.signin_award_00012,
                R.drawable.signin_award_00013,
                R.drawable.signin_award_00014,
                R.drawable.signin_award_00015,
                R.drawable.signin_award_00016,
                R.drawable.signin_award_00017,
                R.drawable.signin_award_00018,
                R.drawable.signin_award_00019,
                R.drawable.signin_award_00020,
                R.drawable.signin_award_00021,
                R.drawable.signin_award_00022,
                R.drawable.signin_award_00023,
                R.drawable.signin_award_00024,
                R.drawable.signin_award_00025,
                R.drawable.signin_award_00026,
                R.drawable.signin_award_00027,
                R.drawable.signin_award_00028,
                R.drawable.signin_award_00029,
                R.drawable.signin_award_00030,
                R.drawable.signin_award_00031,
                R.drawable.signin_award_00032,
                R.drawable.signin_award_00033,
                R.drawable.signin_award_00034,
                R.drawable.signin_award_00035,
                R.drawable.signin_award_00036,
                R.drawable.signin_award_00037,
                R.drawable.signin_award_00038,
                R.drawable.signin_award_00039,
                R.drawable.signin_award_00040,
                R.drawable.signin_award_00041,
                R.drawable.signin_award_00042,
                R.drawable.signin_award_00043,
                R.drawable.signin_award_00044,
                R.drawable.signin_award_00045,
                R.drawable.signin_award_00046,
                R.drawable.signin_award_00047,
                R.drawable.signin_award_00048,
                R.drawable.signin_award_00049,
                R.drawable.signin_award_00050,
                R.drawable.signin_award_00051,
                R.drawable.signin_award_00052,
                R.drawable.signin_award_00053,
                R.drawable.signin_award_00054,
                R.drawable.signin_award_00055,
                R.drawable.signin_award_00056};
            signinAnimation = new SigninAnimation(ivSignin, resources);
        }
        signinAnimation.repeatCount = 1;
        signinAnimation.start();
    }

    /**
     * Sign-in flow: a logged-out user goes to login with request code 1001. A stored start date
     * that differs from today shows an expiry toast and takes the 10001 path. Otherwise it needs
     * signinReady and a record, clears signinReady to block repeat taps, and sends the task
     * request.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_signin:
                if (!UserManager.getInstance().isLoggedIn()) {
                    signinReady = true;
                    LoginNavigator.gotoLogin(getActivity(), 1001);
                    return;
                }
                // Both sides must use the same date format, or the expiry branch fires on every
                // click.
                String lastTime = (String) SpHelper.get("key_app_last_start_date", "");
                String currentTime = DateFormatter.formatDate(System.currentTimeMillis());
                if (!currentTime.equals(lastTime)) {
                    ToastUtils.show("签到已过期");
                    onSigninResult(new SigninResult(10001, signinRecord));
                    return;
                }
                if (!(signinReady && signinRecord != null)) {
                    return;
                }
                signinReady = false;

                if (!UserManager.getInstance().isLoggedIn()) {
                    signinReady = true;
                    LoginNavigator.gotoLogin(getActivity(), 1001);
                    return;
                }

                // The task request runs on an IO scheduler. On success the server's coin replaces
                // the record's coin and the result is passed on as 10002.
                ApiRequest.create("/yuedu/yuedutask/simple")
                    .addParam("task_id", "60022")
                    .build()
                    .parseAs(TaskRepostResponse.class)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseCallback<TaskRepostResponse>() {
                        @Override
                        public void onSuccess(@NonNull TaskRepostResponse data) {
                            if (data != null && signinRecord != null) {
                                signinRecord.coin = data.coin;
                                onSigninResult(
                                    new SigninResult(10002, signinRecord));
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, @NonNull String errorMessage) {
                            super.onFailure(errorCode, errorMessage);
                            // Error 9002 still counts as a sign-in, with 0 coins. Any other error
                            // sets signinReady again so the user can retry.
                            if (errorCode == 9002) {
                                signinRecord.coin = 0;
                                onSigninResult(
                                    new SigninResult(10002, signinRecord));
                            } else {
                                signinReady = true;
                            }

                        }

                    });
                break;
        }
    }

    /**
     * Turns controller callbacks into a listener notification, and reports a failure as
     * unsuccessful.
     */
    private SigninController.Callback signinCallback = new SigninController.Callback() {
        @Override
        public void onResult(boolean isSuccess) {
            SigninController.Manager.getInstance().notifyListener(signinListener, isSuccess);
        }

        @Override
        public void onFailure() {
            SigninController.Manager.getInstance().notifyListener(signinListener, false);
        }
    };

    /**
     * onSigninChanged shifts the records, posts the pair when the record changed and the call
     * succeeded, and always restarts the countdown. record must be non-null, because equals is
     * called on it.
     */
    private SigninController.Listener signinListener = new SigninController.Listener() {
        @Override
        public void onSigninChanged(SigninRecord record, boolean isSuccess) {
            previousSignin = currentSignin;
            currentSignin = record;
            if (!currentSignin.equals(previousSignin) && isSuccess) {
                SigninEvent<SigninRecord> eventData = new SigninEvent<>(previousSignin, currentSignin);
                EventBus.getDefault().post(eventData);
            }
            startCountdown(record);
        }

        // Posts to the main thread. It marks the state as loaded, posts an empty event, then posts
        // the current record as both the previous and the current value.
        @Override
        public void onSigninRefresh() {
            if (null == mRootView) {
                return;
            }
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    signinLoaded.set(true);

                    SigninEvent<SigninRecord> partEventData = new SigninEvent<>();
                    EventBus.getDefault().post(partEventData);

                    previousSignin = currentSignin;
                    SigninEvent<SigninRecord> eventData = new SigninEvent<>(previousSignin, currentSignin);
                    EventBus.getDefault().post(eventData);
                }
            });
        }
    };

    /**
     * Instance initialisers run in source order during construction, so the zone is set before any
     * method can format with it.
     */
    private SimpleDateFormat countdownFormat = new SimpleDateFormat("mm:ss");
    {
        // The seconds left are a length of time, not a time of day: no zone offset applies.
        countdownFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
