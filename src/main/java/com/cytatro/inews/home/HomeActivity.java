/*
 * Runs the app's bottom-tab home screen. It builds one tab view and fragment entry per entry in
 * HomeTabManager's static tab lists, and picks the starting tab from intent extras, a data URI or
 * a deep-link flag. Each tab change refreshes or hides the float view, posts EventBus events, and
 * on the me tab may show a configured dialog. It also moves an inline video into a full-screen
 * PlayerView on VideoBlowEvent, shows update, new-user, home-config and exit dialogs, and
 * intercepts back presses. initTabs reads the tabPage and whereFrom fields that handleIntent sets.
 * currentTabId and currentTabIndex, written by selectTab and the tab listener, decide between
 * switching and refreshing and whether the float view shows.
 */
package com.cytatro.inews.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;

import butterknife.BindView;

import com.baidu.mobads.production.BaiduXAdSDKContext;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.common.service.NetworkChangedService;
import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.cytatro.inews.home.contract.HomeContract;
import com.cytatro.inews.home.dialog.exitapp.ExitAppDialog;
import com.cytatro.inews.home.dialog.exitapp.ExitDialogModel;
import com.cytatro.inews.home.dialog.exitapp.HomeExitConfigDialogManager;
import com.cytatro.inews.home.dialog.update.UpdateAppDialog;
import com.cytatro.inews.home.dialog.update.UpdateCheckerModel;
import com.cytatro.inews.home.floatview.HomeFloatView;
import com.cytatro.inews.home.floatview.HomeFloatViewResponse;
import com.cytatro.inews.home.presenter.HomePresenter;
import com.cytatro.inews.home.tab.HomeTabView;
import com.cytatro.inews.home.tab.me.dialog.MeTabDialogManager;
import com.cytatro.inews.splash.config.model.ConfigModel;
import com.cytatro.inews.video.BaseVideoPlayerActivity;
import com.cytatro.inews.video.VideoData;
import com.cytatro.inews.widget.HomeFragmentTabHost;
import com.cytatro.video.BaseVideoPlayer;
import com.cytatro.video.DefaultFullVideoController;
import com.cytatro.video.DefaultVideoController;
import com.cytatro.video.PlayerView;
import com.cytatro.video.PlayerViewSizeTask;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ActivityChecker;
import unnamed.ActivityTabConfigHolder;
import unnamed.AppContext;
import unnamed.AppUpdateController;
import unnamed.BannerAdManager;
import unnamed.BaseFragment;
import unnamed.CategoryConfigParcel;
import unnamed.CodeEvent;
import unnamed.CoinAwardEvent;
import unnamed.CollectionUtils;
import unnamed.ConfigManager;
import unnamed.ContextHost;
import unnamed.FloatViewEvent;
import unnamed.FloatViewRepository;
import unnamed.HomeConfigDialog;
import unnamed.HomeConfigDialogFactory;
import unnamed.HomeConfigListType;
import unnamed.HomeNavigator;
import unnamed.HomeTabManager;
import unnamed.HomeTabManagerCallback;
import unnamed.HomeView;
import unnamed.JsonConverter;
import unnamed.LoginNavigator;
import unnamed.MeDialogBuilder;
import unnamed.NewUserDialog;
import unnamed.PlayerEvent;
import unnamed.PlayerManager;
import unnamed.ResourceHelper;
import unnamed.SpHelper;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.TabSelectEvent;
import unnamed.UserManager;
import unnamed.VideoAutoPlayEvent;
import unnamed.VideoBlowEvent;
import unnamed.VideoStats;
import unnamed.WebPageCallback;
import unnamed.WebPageHolder;
import unnamed.WebPageSource;
import unnamed.WindowBrightness;
import unnamed.WorkerService;
import unnamed.Analytics;

/**
 * Home Main Activity
 */
public class HomeActivity extends BaseVideoPlayerActivity implements HomeContract.View,
        DefaultVideoController.OnBlowUpOrShrinkClickListener, DefaultVideoController.OnControllerClickListener {

    /**
     * Shares HomeTabManager's tag, so both classes log under one tag.
     */
    public static final String TAG = HomeTabManager.TAG;

    /**
     * start other activity from home
     *
     * @param context
     * @param whereFrom
     */
    public static void startHomeActivity(Context context, int whereFrom) {
        // This form always requests tab page 0. Because KEY_TAB_PAGE is present, handleIntent uses
        // these extras and does not parse the intent's data URI.
        Intent intent = new Intent(context, HomeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt(HomeNavigator.KEY_WHERE_FROM, whereFrom);
        bundle.putInt(HomeNavigator.KEY_TAB_PAGE, 0);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * start other activity from other source activity
     *
     * @param context
     * @param tabPage
     * @param whereFrom
     */
    public static void startHomeActivity(Context context, int tabPage, int whereFrom) {
        // Same as the two-argument form, but forwards the caller's tabPage. initTabs passes it to
        // the category tabs as key_cate_type, and handleIntent puts it in the TabSelectEvent.
        Intent intent = new Intent(context, HomeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt(HomeNavigator.KEY_WHERE_FROM, whereFrom);
        bundle.putInt(HomeNavigator.KEY_TAB_PAGE, tabPage);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /* view */
    @BindView(R.id.fragment_tab_host)
    HomeFragmentTabHost mTabHost;
    @BindView(R.id.tab_content) View mTabContentView;
    @BindView(R.id.home_float_view)
    HomeFloatView mHomeFloatView;
    @BindView(R.id.v_root_view) View mRootView;
    @BindView(R.id.tv_video_award_toast)
    InewsTextView mTVVideoAwardToast;
    /* manager */
    private HomeTabManager homeTabManager;
    /**
     * Created in initView and registered as a lifecycle observer; the me-tab branch of
     * onTabChanged shows no dialog while it is null.
     */
    private MeTabDialogManager meTabDialogManager;
    private HomeNavigator homeNavigator;
    /**
     * Created lazily by showUpdateDialog, reused for later update checks, and dropped in
     * onRelease.
     */
    private AppUpdateController updateDialogHolder; // update app dialog
    /* data */
    private String currentTabId; // tab id
    /**
     * Written by selectTab and onTabChanged; onStart shows the float view only when it is 0 or 1.
     */
    private int currentTabIndex;
    /**
     * Entry-source code from the intent extras, defaulting to 1000 when the key is missing.
     * selectTabByWhereFrom and handleIntent map it to a tab index.
     */
    private int whereFrom;
    /**
     * Inner page index for the category tabs; it defaults to 0 and is set from a deep link's
     * childTabIndex.
     */
    private int tabPage;
    /**
     * Holds the last banner config passed to bannerClickListener, whether or not the user was
     * logged in.
     */
    private HomeConfigResponse homeConfigResponse;
    /**
     * Keyed by bottom-tab index and filled by setTabRefresher. A second click on the tab that is
     * already shown looks up its refresher here.
     */
    private SparseArray<TabRefreshListener> tabRefreshers = new SparseArray<>();
    /* video player */
    private PlayerView playerView;
    /**
     * Drives the full-screen PlayerView and reports blow-up/shrink and control clicks back to this
     * activity.
     */
    private DefaultFullVideoController fullVideoController;

    @Override
    public final void onInit() {
        super.onInit();


        // manager
        homeTabManager = HomeTabManager.getInstance();
        // The navigator keeps this activity and a handler; onRelease clears both and removes
        // pending handler messages.
        homeNavigator = new HomeNavigator(this);
        // The singleton is obtained before start. onDestroy later unlinks and unbinds through this
        // same instance's binder and connection.
        WorkerService.getInstance();
        WorkerService.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unlinking the death recipient and unbinding happen only when a binder exists. Any
        // exception is printed and ignored, so the player detach and log close below still run.
        WorkerService workerService = WorkerService.getInstance();
        if (workerService.binder != null) {
            try {
                workerService.binder.unlinkToDeath(workerService, 0);
                AppContext.context.unbindService(WorkerService.serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // detach activity from player
        PlayerManager.getPlayer(getApplicationContext()).detachActivity(this);

        // Closes the xlog appender after all other teardown, so nothing later in this method
        // writes to a closed log.
        Log.appenderClose();

    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // setup must run before any tab is added, because initTabs adds specs and fragment entries
        // to this host.
        mTabHost.setup(this, getSupportFragmentManager());
        mTabHost.setOnTabChangedListener(new TabChangeListener());
        // With no divider drawable, no separators are drawn between the custom HomeTabView
        // indicators.
        mTabHost.getTabWidget().setDividerDrawable(null);

        // float view
        mHomeFloatView.onFloatClickListener = floatViewClickListener;

        // me tab dialogs
        meTabDialogManager = MeTabDialogManager.newInstance();

        // player
        playerView = findViewById(R.id.pv_full);
        // The controller is reused for every blow-up event; handleVideoBlowUpOrBlowDown updates
        // its title and window each time.
        fullVideoController = new DefaultFullVideoController(this);
        fullVideoController.setOnVideoBlowUpOrShrinkClick(this);
        fullVideoController.setOnVideoControllerClickListener(this);

        // Registering the dialog manager as an observer lets it follow this activity's lifecycle
        // without explicit calls here.
        getLifecycle().addObserver(meTabDialogManager);

    }

    @Override
    public final void startNetworkService() {
        super.startNetworkService();

        releaseResources();

        // A failure to start the network-change service is swallowed, so the home screen still
        // opens without it.
        try {
            NetworkChangedService.start(this);
        } catch (Exception ignored) {
        }
    }

    @Override public final void handleIntent(@NonNull Intent intent) {
        super.handleIntent(intent);


        // Extras without KEY_TAB_PAGE count as an external launch, and the tab is then taken from
        // the intent's data URI. Intents built by startHomeActivity always carry the key.
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.keySet().contains(HomeNavigator.KEY_TAB_PAGE)) {
            // 用于解析外部的tab跳转
            extras = parseDeepLinkBundle();
        }

        // With neither extras nor a data URI, tabPage and whereFrom keep their current values and
        // no tab or event is sent.
        if (extras == null) return;

        // Missing keys fall back to page 0 and source 1000. Source 1000 reaches the default
        // branches below, so tab 0 is selected.
        tabPage = extras.getInt(HomeNavigator.KEY_TAB_PAGE, 0);
        whereFrom = extras.getInt(HomeNavigator.KEY_WHERE_FROM, 1000);

        selectTabByWhereFrom(whereFrom);

        // Reads getIntent() rather than the intent argument, so the deep-link flag comes from
        // whatever intent the activity currently holds.
        handleDeepLinkIntent(getIntent());

        // Repeats selectTabByWhereFrom's mapping to build the event index. For example, 30003
        // gives TAB_ME and any unlisted code gives 0, so the two switches must stay in step.
        int tagIndex;
        switch (whereFrom) {
            case 3000: {
                tagIndex = HomeTabManager.TAB_MAKE_MONEY;
                break;
            }
            case 30002: {
                tagIndex = 1;
                break;
            }
            case 30003: {
                tagIndex = HomeTabManager.TAB_ME;
                break;
            }
            case 30004: {
                tagIndex = HomeTabManager.TAB_MAKE_MONEY;
                break;
            }
            default: {
                tagIndex = 0;
                break;
            }
        }

        // Subscribers get both the bottom-tab index and the inner page. An articles link with
        // childTabIndex=2 posts TabSelectEvent(0, 2).
        EventBus.getDefault().post(new TabSelectEvent(tagIndex, tabPage));

    }

    /**
     * 用于处理外部网页跳转到APP的tab
     *
     * @return
     */
    private Bundle parseDeepLinkBundle() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Only a tab query parameter of me or articles fills the bundle. Any other URI returns an
        // empty bundle, which handleIntent reads as page 0 and source 1000.
        if (data == null) return null;

        Bundle bundle = new Bundle();
        try {
            if (!StringUtils.isEmpty(data.getQueryParameter("tab"))) {
                if ("me".equals(data.getQueryParameter("tab"))) {
                    // 我的tab
                    boolean isLogin = UserManager.getInstance().isLoggedIn();
                    // A logged-out me link opens login and leaves the bundle empty, so the home
                    // screen falls back to tab 0 behind the login page.
                    if (!isLogin) { // 未登录，则跳转登录页
                        LoginNavigator.gotoLogin(this, 1006);
                        overridePendingTransition(R.anim.anim_activity_enter, 0);
                    } else {
                        // 去我的tab
                        bundle.putInt(HomeNavigator.KEY_WHERE_FROM, 30003);
                    }
                } else if ("articles".equals(data.getQueryParameter("tab"))) {
                    // 资讯tab
                    String childTabIndex = data.getQueryParameter("childTabIndex");
                    if (StringUtils.isNotEmpty(childTabIndex)) {
                        // A non-numeric childTabIndex throws here and is caught below.
                        // KEY_WHERE_FROM is then never stored, so the bundle yields the defaults.
                        int childIndex = Integer.parseInt(childTabIndex);
                        bundle.putInt(HomeNavigator.KEY_TAB_PAGE, childIndex);
                    }
                    // selectTabByWhereFrom has no case for 3001, so articles links select tab 0
                    // through its default branch.
                    bundle.putInt(HomeNavigator.KEY_WHERE_FROM, 3001);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bundle;
    }

    private void handleDeepLinkIntent(@NonNull Intent intent) {
        // Only intents flagged with is_deep_link_flag are handled, and the tab name comes from the
        // string extra tab, not from the URI.
        boolean isDeepLinkIntent = intent.getBooleanExtra("is_deep_link_flag", false);
        if (!isDeepLinkIntent) return;

        // Extras cannot be null here, because the true flag above was read from them.
        String tab = intent.getExtras().getString("tab");

        // A missing or empty name is treated as articles, which selects tab 0, as does any unknown
        // name.
        if (StringUtils.isEmpty(tab)) {
            tab = "articles";
        }

        switch (tab) {
            case "me": {
                selectTab(HomeTabManager.TAB_ME);
                break;
            }
            case "videos": {
                selectTab(1);
                break;
            }
            case "articles": {
                selectTab(0);
                break;
            }
            case "makemoney": {
                selectTab(HomeTabManager.TAB_MAKE_MONEY);
                break;
            }
            default: {
                selectTab(0);
                break;
            }
        }
    }

    /**
     * 根据外部入口信息，选中某个tab
     *
     * @param whereFrom
     */
    private void selectTabByWhereFrom(int whereFrom) {
        // Every unlisted code, including 1000 and 3001, reaches the default branch and selects tab
        // 0.
        switch (whereFrom) {
            case 3000:
                selectTab(HomeTabManager.TAB_MAKE_MONEY);
                break;
            case 30002:
                selectTab(1);
                break;
            case 30003: // 我
                selectTab(HomeTabManager.TAB_ME);
                break;
            case 30004:
                selectTab(HomeTabManager.TAB_MAKE_MONEY);
                break;
            default:
                selectTab(0);
                break;
        }
    }

    @Override
    public final void initTabs() {
        super.initTabs();

        // Copies the tabPage that handleIntent stored and passes it unchanged as key_cate_type to
        // tabs 0 through 2.
        int catePage = tabPage;
        HomeTabManager manager = homeTabManager;
        HomeFragmentTabHost tabHost = this.mTabHost;
        // Categories are reloaded only when either list is empty; otherwise tabs 0 and 1 get the
        // lists the manager already holds.
        if (CollectionUtils.isEmpty(manager.articleCategories) || CollectionUtils.isEmpty(manager.videoCategories)) {
            manager.loadCategories();
        }
        // The tag list sets the tab count. Titles, icons and fragment classes are read at the same
        // index, so each list must be at least this long.
        int tabCount = CollectionUtils.size(HomeTabManager.getTabTags());
        manager.tabViews = new ArrayList<>(tabCount);
        for (int index = 0; index < tabCount; index++) {
            HomeTabView view = new HomeTabView(manager.context);
            view.setTabTitle((String) HomeTabManager.getTabTitles().get(index));
            view.setTabIcon((Drawable) HomeTabManager.getTabIcons().get(index));
            view.setTag(HomeTabManager.getTabTags().get(index));
            view.setTabIndex(index);
            Bundle bundle = new Bundle();
            // only the first three tabs carry category arguments
            if (index <= 2) {
                // The tab's title is stored under the tab's own tag as the bundle key.
                bundle.putString((String) HomeTabManager.getTabTags().get(index), (String) HomeTabManager.getTabTitles().get(index));
                // Tab 0 gets a copy of the article categories and tab 1 a copy of the video
                // categories. Tab 2 gets an empty list but still receives the other keys.
                List list = new ArrayList<>();
                if (index == 0) {
                    list.addAll(manager.articleCategories);
                } else if (index == 1) {
                    list.addAll(manager.videoCategories);
                }
                bundle.putParcelable("key_category_tab_config", CategoryConfigParcel.wrap(list));
                bundle.putInt("key_category_type", index);
                bundle.putInt("key_cate_type", catePage);
                bundle.putString("key_tab_tag", (String) HomeTabManager.getTabTags().get(index));
            }
            // The me and make-money tabs start with a dot, which onTabChanged hides once that tab
            // is selected.
            if (index == HomeTabManager.TAB_ME || index == HomeTabManager.TAB_MAKE_MONEY) {
                view.setDotVisible(true);
            }
            TabHost.TabSpec spec = tabHost.newTabSpec((String) HomeTabManager.getTabTags().get(index)).setIndicator(view);
            manager.tabViews.add(view);
            Class fragmentClass = (Class) HomeTabManager.getTabFragments().get(index);
            // The empty content factory only supplies a placeholder view; the page itself is the
            // fragment class held in the TabEntry.
            spec.setContent(new HomeFragmentTabHost.EmptyContentFactory(tabHost.context));
            String tag = spec.getTag();
            HomeFragmentTabHost.TabEntry entry = new HomeFragmentTabHost.TabEntry(tag, fragmentClass, bundle);
            // detach a fragment restored by the fragment manager
            if (tabHost.attached) {
                entry.fragment = tabHost.fragmentManager.findFragmentByTag(tag);
                if (entry.fragment != null && !entry.fragment.isDetached()) {
                    FragmentTransaction transaction = tabHost.fragmentManager.beginTransaction();
                    transaction.detach(entry.fragment);
                    transaction.commitAllowingStateLoss();
                }
            }
            // The entry joins the host's list before addTab, so the host already knows the tab's
            // fragment class and arguments when the tab is added.
            tabHost.tabs.add(entry);
            tabHost.addTab(spec);
            // While the manager's needsSync flag is set, syncTabs runs after each tab is added,
            // not once at the end.
            if (manager.needsSync) {
                manager.syncTabs(tabHost);
            }
        }
        // The activity web tab is prepared only outside audit mode, and only when a web view
        // exists and isNull reports false. WebPageSource runs on an io thread and WebPageCallback
        // receives its result on the main thread.
        if (!HomeTabManager.isAuditMode() && HomeTabManager.hasActivityTab) {
            WebPageHolder holder = WebPageHolder.Holder.INSTANCE;
            HomeTabManagerCallback callback = new HomeTabManagerCallback(manager, tabHost);
            if (holder.webView != null && !holder.webView.isNull()) {
                Observable.fromCallable(new WebPageSource(holder))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WebPageCallback(holder, callback));
            }
        }
        // Click listeners are attached once every indicator exists; onRelease detaches them again.
        for (int i = 0; i < this.mTabHost.getTabWidget().getChildCount(); i++) {
            ((HomeTabView) this.mTabHost.getTabWidget().getChildAt(i)).setOnHomeViewClickListener(tabViewClickListener);
        }

        // The selection from the intent is applied again now that the tabs exist, because
        // selectTab clamps against the current indicator count.
        selectTabByWhereFrom(whereFrom);
        handleDeepLinkIntent(getIntent());

    }

    /**
     * 切换底部导航tab
     *
     * @param index
     */
    private void selectTab(int index) {
        // Indices past the last tab are clamped; with four tabs, index 5 selects tab 3. With no
        // tabs, the index becomes -1.
        int childCount = mTabHost.getTabWidget().getChildCount();
        if (index >= childCount) {
            index = childCount - 1;
        }
        mTabHost.setCurrentTab(index);
        // Stored here as well because TabHost does not call the change listener when the requested
        // tab is already current.
        currentTabIndex = index;
    }
    /**
     * Lets onTabChanged skip the mainpage analytics event for the very first tab selection only.
     */
    private boolean isFirstTabSelect = true;
    /**
     * 切换tab的監聽器
     */
    final class TabChangeListener implements TabHost.OnTabChangeListener {

        @Override
        public final void onTabChanged(String tabId) {
            // Both fields are set before any handling, so the float-view helpers and the click
            // listener see the new tab.
            currentTabId = tabId;
            currentTabIndex = HomeTabManager.getTabIndex(tabId);


            switch (tabId) {
                case "articles":
                case "videos": {
                    break;
                }
                // 赚钱
                case "makemoney": {
                    refreshFloatView();
                    // The make-money tab posts CodeEvent 1001 on every selection; the activity tab
                    // posts the same code only when ActivityChecker.check returns false.
                    EventBus.getDefault().post(new CodeEvent<>(1001));
                    break;
                }
                // 我的
                case "me": {
                    refreshFloatView();
                    // isShowing is static, so once a me-tab dialog is shown no other is offered
                    // while it stays true.
                    if (meTabDialogManager == null || MeTabDialogManager.isShowing) {
                        break;
                    }
                    ConfigManager configManager = ConfigManager.getInstance();
                    List list = new ArrayList<>();
                    // Configs are a JSON string stored under key_config_me_dialog; the empty
                    // default skips parsing, so the candidate list stays empty.
                    String json = (String) SpHelper.get("key_config_me_dialog", "");
                    if (!StringUtils.isEmpty(json)) {
                        List configs = new Gson().fromJson(json, new HomeConfigListType(configManager).getType());
                        if (!CollectionUtils.isEmpty(configs)) {
                            // keep the open dialogs that are inside their time range and have uri and image
                            for (HomeConfigResponse config : (List<HomeConfigResponse>) configs) {
                                boolean isClose = config.isClose;
                                String adImageUrl = config.adImageUrl;
                                String uri = config.uri;
                                // Config times are in seconds and are scaled to milliseconds to
                                // compare with currentTimeMillis; a startTime of 60 becomes 60000.
                                long startTime = config.startTime * 1000L;
                                long endTime = config.endTime * 1000L;
                                if (isClose) {
                                    continue;
                                }
                                long now = System.currentTimeMillis();
                                // Both bounds are inclusive. A config outside the window, or one
                                // missing its uri or image URL, is not a candidate.
                                if (now >= startTime && now <= endTime) {
                                    if (StringUtils.isEmpty(uri)) {
                                        continue;
                                    }
                                    if (StringUtils.isEmpty(adImageUrl)) {
                                        continue;
                                    }
                                    list.add(config);
                                    continue;
                                }
                            }
                            StringBuilder before = new StringBuilder();
                            for (HomeConfigResponse config : (List<HomeConfigResponse>) list) {
                                before.append(config.title);
                                before.append(" ");
                            }
                            new StringBuilder("\u6211tab\u5f39\u7a97\u6392\u5e8f\u524d\uff1a").append(before.toString());
                            // This uses HomeConfigResponse's own ordering. findIndex then chooses
                            // from the sorted list and must return an index inside it.
                            Collections.sort(list);
                            StringBuilder after = new StringBuilder();
                            for (HomeConfigResponse config : (List<HomeConfigResponse>) list) {
                                after.append(config.title);
                                after.append("--");
                                after.append(config.position);
                                after.append(" ");
                            }
                            new StringBuilder("\u6211tab\u5f39\u7a97\u6392\u5e8f\u540e\uff1a").append(after.toString());
                        }
                    }
                    HomeConfigResponse meDialog;
                    // With no candidate, nothing is shown and isShowing is not set, so the next
                    // me-tab selection checks again.
                    if (CollectionUtils.isEmpty(list)) {
                        meDialog = null;
                    } else {
                        meDialog = (HomeConfigResponse) list.get(MeTabDialogManager.findIndex(list));
                    }
                    if (meDialog != null) {
                        // The dialog is built from the chosen config, and the show is reported to
                        // both analytics services with the config title.
                        MeDialogBuilder.build(meDialog).show(HomeActivity.this);
                        Analytics.onEvent("home_invitedisciple_show", meDialog.title);
                        Map<String, Object> map = new HashMap<>();
                        map.put("config_title", meDialog.title);
                        StatsReporter.report("me_tab_config_dialog_show", map);

                        // The shown config is handed to MeTabDialogManager before the static
                        // showing flag is raised.
                        MeTabDialogManager.saveClickedItem(meDialog);
                        MeTabDialogManager.isShowing = true;
                    }
                    break;
                }
                case "activity": {
                    // check is given the cached web view. A false result posts CodeEvent 1001 just
                    // as the make-money tab does, then the float view refreshes.
                    if (!ActivityChecker.check(HomeActivity.this, WebPageHolder.Holder.INSTANCE.getWebView())) {
                        EventBus.getDefault().post(new CodeEvent<>(1001));
                    }
                    refreshFloatView();
                    break;
                }
                default: {
                    refreshFloatView();
                    break;
                }
            }

            // auto play or stop video
            if ("videos".equals(tabId)) {
                EventBus.getDefault().post(new VideoAutoPlayEvent(10001));
            } else {
                EventBus.getDefault().post(new VideoAutoPlayEvent(10002));
            }

            // 其他操作
            if (isFirstTabSelect) {
                isFirstTabSelect = false;
            } else {
                Analytics.onEvent("mainpage", currentTabId);
            }

            // 根据不同tab改变字体颜色以及小圆点显示
            for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                HomeTabView view = (HomeTabView) mTabHost.getTabWidget().getChildAt(i);
                int viewTabIndex = view.getTabIndex();
                // selected
                if (StringUtils.equals(tabId, view.getTag().toString())) {
                    // set float view style and text
                    switch (tabId) {
                        case "me": {
                            setFloatViewVisible(false);
                            // The bounds check skips restoring the title when the view's index is
                            // past the end of the titles list.
                            if (viewTabIndex < CollectionUtils.size(HomeTabManager.getTabTitles())) {
                                view.setTabTitle((String) HomeTabManager.getTabTitles().get(viewTabIndex));
                            }
                            break;
                        }
                        case "makemoney": {
                            setFloatViewVisible(false);
                            if (viewTabIndex < CollectionUtils.size(HomeTabManager.getTabTitles())) {
                                view.setTabTitle((String) HomeTabManager.getTabTitles().get(viewTabIndex));
                            }
                            break;
                        }
                        case "activity": {
                            setFloatViewVisible(false);
                            WebPageHolder holder = WebPageHolder.Holder.INSTANCE;
                            Uri uri;
                            boolean needLogin;
                            // needLogin is true only when the cached web view's URL has
                            // login=true. A logged-out user is then sent to login with request
                            // code 1009.
                            if (holder.webView != null && (uri = Uri.parse(holder.webView.getUrl())) != null
                                    && "true".equalsIgnoreCase(uri.getQueryParameter("login"))) {
                                needLogin = true;
                            } else {
                                needLogin = false;
                            }
                            if (needLogin && !UserManager.getInstance().isLoggedIn()) {
                                LoginNavigator.gotoLogin(HomeActivity.this, 1009);
                            }
                            break;
                        }
                        default: {
                            // Articles, videos and any other tag land here. The title becomes the
                            // refresh string, matching the click listener's refresh on a second
                            // click, and the float view is shown.
                            view.setTabTitle(ResourceHelper.getString(R.string.home_tab_title_refresh));
                            setFloatViewVisible(true);
                            showFloatView();
                            break;
                        }
                    }

                    // remove dot view
                    boolean isVisible = view.dotView.getVisibility() == View.VISIBLE;
                    if (isVisible) {
                        view.dotView.setVisibility(View.GONE);
                    }
                } else {
                    // not selected
                    if (viewTabIndex < CollectionUtils.size(HomeTabManager.getTabTitles())) {
                        view.setTabTitle((String) HomeTabManager.getTabTitles().get(viewTabIndex));
                    }
                }
            }

        }
    }

    @Override
    public final void onWindowShown() {
        super.onWindowShown();
        // Refreshes the float view on every window show, subject to the same guards as the other
        // float-view helpers.
        refreshFloatView();

    }

    /**
     * Tab pages that want refresh on a second click implement this and register it with
     * setTabRefresher under their tab index.
     */
    public interface TabRefreshListener {

        /**
         * 刷新
         *
         * @param tabIndex
         * @param param
         */
        void onTabRefresh(int tabIndex, Object param);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only tabs 0 and 1 show the float view on start, matching onTabChanged, which hides it on
        // the me, make-money and activity tabs.
        if (currentTabIndex == 0 || currentTabIndex == 1) {
            showFloatView();
        }

    }

    @Override
    public final void onRelease() {
        super.onRelease();
        releasePlayer();
        // Clearing each tab view's listener stops the views from calling back into this activity
        // after release.
        if (mTabHost != null) {
            for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                ((HomeTabView) mTabHost.getTabWidget().getChildAt(i)).setOnHomeViewClickListener(null);
            }
        }
        if (updateDialogHolder != null) {
            updateDialogHolder = null;
        }
        // Pending handler callbacks are removed before the handler and activity references are
        // nulled, so queued messages cannot run against a released activity.
        HomeNavigator navigator = homeNavigator;
        if (navigator != null) {
            navigator.activity = null;
            navigator.handler.removeCallbacksAndMessages(null);
            navigator.handler = null;
        }
        if (homeTabManager != null) {
            homeTabManager = null;
        }
        HomeNavigator.release();
        // Resets the navigator's static opened flag so a later home instance starts from a closed
        // state.
        HomeNavigator.opened = false;
        BaiduXAdSDKContext.exit();
        newUserDialogListener = null;
    }

    @Override
    public void onBackPressed() {
        // 弹出遮罩的回退事件
        boolean handleBack = false;
        // The first BaseFragment whose onBackPressed returns true ends the search, and later
        // fragments are not asked.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                handleBack = true;
                break;
            }
        }

        if (handleBack) return;

        HomeExitConfigDialogManager dialogManager = new HomeExitConfigDialogManager();
        ConfigManager.getInstance();
        ExitDialogModel exitDialogModel = ConfigManager.getExitDialog();
        ExitAppDialog dialog = null;
        if (exitDialogModel != null) {
            ExitDialogModel.Config alipay = exitDialogModel.alipay; // 支付宝提现退出弹窗配置
            // The alipay config is tried first. wchat is consulted only when alipay is not to be
            // shown, and each is checked under its own stored key.
            if (HomeExitConfigDialogManager.shouldShow(alipay, "key_home_alipay_exit_dialog")) {
                dialog = ExitAppDialog.newInstance(
                        alipay.title, alipay.desc, alipay.desc2, alipay.right, alipay.left, alipay.uri
                );
            } else {
                // 支付宝未显示，看是否微信是否显示
                ExitDialogModel.Config wchat = exitDialogModel.wchat; // 微信提现退出弹窗配置
                if (HomeExitConfigDialogManager.shouldShow(wchat, "key_home_wchat_exit_dialog")) {
                    dialog = ExitAppDialog.newInstance(
                            wchat.title, wchat.desc, wchat.desc2, wchat.right, wchat.left, wchat.uri
                    );
                }
            }
        }

        // With no exit dialog configured or due, back sends the user to the launcher instead of
        // finishing this activity.
        if (dialog == null) {
            goHomeScreen();
        } else {
            dialog.onExitClickListener = exitDialogListener;
            dialog.show(this);
        }

    }

    /**
     * 回到主页
     */
    private void goHomeScreen() {
        try {
            // Starting the home category sends the user to the launcher and leaves this activity
            // in the background. If no launcher resolves, the normal back handling runs instead.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            if (intent.resolveActivity(getPackageManager()) != null)
                startActivity(intent);
            else
                super.onBackPressed();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab click listener
     */
    private HomeTabView.OnTabClickListener tabViewClickListener = new HomeTabView.OnTabClickListener() {
        @Override
        public final void onTabClick(int index, Object param) {
            if (HomeActivity.this == null || HomeActivity.this.isFinishing()) return;
            if (param == null) return;

            String tabId = param.toString();

            // Clicking the me tab while logged out opens login and does not switch tabs.
            if (StringUtils.equals("me", tabId)) {
                boolean isLogin = UserManager.getInstance().isLoggedIn();
                if (!isLogin) {
                    LoginNavigator.gotoLogin(HomeActivity.this, 1006);
                    overridePendingTransition(R.anim.anim_activity_enter, 0);
                    return;
                }
            }
            StringUtils.equals("makemoney", tabId);

            // 如果用户当前选中的tab与点击的tab不同，则切换tab
            // 如果用户当前选中的tab与点击的tab相同，则进行刷新
            if (TextUtils.equals(currentTabId, tabId)) {
                if (tabRefreshers.size() <= 0) return;
                TabRefreshListener refresher = tabRefreshers.get(index);
                if (refresher == null) return;
                refresher.onTabRefresh(index, param);

            } else {
                mTabHost.setCurrentTab(index); // onTabChanged will be called
                mTabHost.requestFocus(View.FOCUS_FORWARD);
                return;
            }

        }
    };

    /**
     * 首页广告点击回调
     */
    private BannerAdManager.OnBannerClickListener bannerClickListener = new BannerAdManager.OnBannerClickListener() {
        @Override
        public final boolean onBannerClick(HomeConfigResponse response, int position, String uri) {
            // The response is stored before the login check, so it is kept even when the user is
            // sent to login instead.
            homeConfigResponse = response;
            Analytics.onEvent("android_start_banner", "[" + position + "]" + response.title);
            StatsReporter.report("android_start_banner", JsonConverter.toMap(response));
            // Returns false after dispatching for a logged-in user and true after opening login;
            // BannerAdManager decides what the flag means.
            if (UserManager.getInstance().isLoggedIn()) {
                openHomeConfig(response);
                return false;
            }
            LoginNavigator.gotoLogin(HomeActivity.this);
            return true;
        }
    };

    private void openHomeConfig(HomeConfigResponse response) {
        if (response != null) {
            HomeNavigator.dispatch(this, response);
        }
    }

    /**
     * 设置某个Tab的刷新器
     *
     * @param index    tab位置
     * @param refresher 监听器
     */
    public final void setTabRefresher(
            int index,
            TabRefreshListener refresher
    ) {
        // A later call for the same index replaces the earlier refresher.
        tabRefreshers.put(index, refresher);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatView(FloatViewEvent event) {
        // Only event type 1000 triggers a refresh; other types are ignored.
        if (event.type != 1000) return;
        // 刷新浮层显示
        refreshFloatView();
    }

    /**
     * 显示浮窗
     */
    private void showFloatView() {
        // 开关判断
        if (ActivityTabConfigHolder.Holder.getInstance().isEnabled()) return;
        // Returns early when the view is missing or already showing, so repeated calls from
        // onStart and onTabChanged do not rebuild it.
        if (!isFloatViewAvailable()) return;
        if (mHomeFloatView.isShowing) return;

        // Kept in a field so onFloatViewClick can report this response's action in its stats
        // event.
        floatViewResponse = FloatViewRepository.getResponse();
        if (floatViewResponse == null) {
            setFloatViewVisible(false);
        } else {
            setFloatViewVisible(true);
            HomeFloatView floatView = mHomeFloatView
                    .setAction(floatViewResponse.action)
                    .setHint(floatViewResponse.hint);
            floatView.response = floatViewResponse;

            // A remote image URL takes precedence; without one, the bundled resource in imgUrlRes
            // is used.
            if (StringUtils.isNotEmpty(floatViewResponse.imgUrl)) {
                floatView
                        .setImageUrl(floatViewResponse.imgUrl);
            } else {
                floatView
                        .setImageRes(floatViewResponse.imgUrlRes);
            }
            mHomeFloatView.show();

            // 打点
            Map<String, Object> map = new HashMap<>();
            map.put("config_title", floatViewResponse.action);
            StatsReporter.report("article_floatview_show", map);
        }
    }

    private void setFloatViewVisible(boolean visible) {
        // While the activity tab config is enabled, visibility is left as it is, matching the
        // early return in showFloatView and refreshFloatView.
        if (ActivityTabConfigHolder.Holder.getInstance().isEnabled()) return;
        if (mHomeFloatView != null) {
            if (visible) {
                mHomeFloatView.setVisibility(View.VISIBLE);
            } else {
                mHomeFloatView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 刷新FloatView
     */
    private void refreshFloatView() {
        // 开关判断
        if (ActivityTabConfigHolder.Holder.getInstance().isEnabled()) return;
        if (!isFloatViewAvailable()) return;

        // Refreshes the view's own content, without the config and showing checks that
        // showFloatView performs.
        mHomeFloatView.refresh();
    }

    private boolean isFloatViewAvailable() {
        return mHomeFloatView != null;
    }

    private void gotoLogin() {
        LoginNavigator.gotoLogin(this);
        overridePendingTransition(R.anim.anim_activity_enter, 0);
    }

    /**
     * 主页浮层点击回调
     *
     * @param v
     * @return return false是消费掉事件
     */
    private boolean onFloatViewClick(View v, HomeFloatViewResponse response) {
        if (response == null) { // 未获取到floatview信息，则消费事件
            return false;
        }

        // The click goes to two services: analytics gets the argument's action, and the stats
        // report reads the action from the floatViewResponse field.
        Map<String, String> map = new HashMap<>();
        map.put("动作", response.action);
        Analytics.onEvent("article_floatview_click", map);
        Map<String, Object> statsMap = new HashMap<>();
        statsMap.put("config_title", floatViewResponse.action);
        StatsReporter.report("article_floatview_click", statsMap);

        // 拦截未登录的用户
        if (!UserManager.getInstance().isLoggedIn()) {
            gotoLogin();
            return true;
        }

        if (StringUtils.isEmpty(response.uri)) return false;
        if (response == null) return false;
        // The action stands in as the page title when the title is empty.
        String title = TextUtils.isEmpty(response.title) ? response.action : response.title;
        HomeNavigator.openUrl(this, response.getUri(), title);
        // Stores uri joined with imgUrl, so a change to either value gives a different stored
        // string.
        SpHelper.put("key_home_float_view_index", response.uri + response.imgUrl);
        return false;
    }

    /**
     * 退出弹窗点击事件
     *
     * @return false will consume the event
     */
    private boolean onExitDialogClick(ExitAppDialog dialog, int type, String uri) {

        // Type -2 goes to the launcher and -1 opens the given URL with an empty title. Any other
        // type does nothing, and every type returns false.
        switch (type) {
            case -2: { // 取消
                // 直接退出
                goHomeScreen();
                break;
            }
            case -1: { // 继续赚钱
                HomeNavigator.openUrl(this, uri, "");
                break;
            }
            default: {
                break;
            }
        }

        return false;
    }

    @Override
    public final void showUpdateDialog(@NonNull UpdateCheckerModel checkerModel) {
        if (updateDialogHolder == null) {
            updateDialogHolder = new AppUpdateController(this);
        }
        AppUpdateController controller = updateDialogHolder;
        boolean forceUpdate = checkerModel.isForceUpdate();
        String vn = checkerModel.vn;
        String change = checkerModel.change;
        String url = checkerModel.url;
        // The dialog is created and shown only while the controller's activity is set and not
        // finishing; otherwise the update check is dropped.
        if (controller.activity != null && !controller.activity.isFinishing()) {
            controller.dialog = UpdateAppDialog.newInstance(forceUpdate, vn, change, url);
            controller.dialog.show(controller.activity);
        }
    }

    @Override public final void showHomeConfigDialog(@NonNull HomeConfigResponse response) {
        Map<String, Object> map = new HashMap<>();
        map.put("config_title", response.title);
        StatsReporter.report("home_config_dialog_show", map);
        HomeConfigDialog dialog = HomeConfigDialogFactory.create(response);
        // A static method reference is used, so the dismiss listener keeps no reference to this
        // activity.
        dialog.onDismissListener = HomeActivity::onHomeConfigDialogDismiss;
        dialog.show(this);
    }

    /**
     * Every dismissal is reported with the same event, whatever closed the dialog.
     */
    private static void onHomeConfigDialogDismiss(DialogInterface dialog) {
        Analytics.onEvent("article_popups_login_close");
    }

    @Override
    public final void showNewUserDialog() {
        NewUserDialog dialog = NewUserDialog.newInstance();
        // The listener field is nulled in onRelease, so a dialog created after release gets a null
        // listener.
        dialog.onNewUserDialogListener = newUserDialogListener;
        dialog.show(this);
    }

    @Override
    public final boolean postPlayerEvent() {
        PlayerEvent playerEvent = new PlayerEvent();
        // Any subscriber to PlayerEvent reacts; this method itself always reports true.
        EventBus.getDefault().post(playerEvent);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVideoBlowUpOrBlowDown(VideoBlowEvent event) {
        switch (event.type) {
            case 10001: { // 放大视频
                VideoData data = event.data;

                // 隐藏状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 更新controller信息
                fullVideoController.setTitle(data.data.title);
                fullVideoController.setAttachWindow(getWindow());

                // 同步播放状态和位置
                BaseVideoPlayer player = PlayerManager.getPlayer(getApplicationContext());
                // The shared player from PlayerManager is kept in playerBinding and handed to the
                // full-screen view, so it continues with the same player object.
                playerBinding = player;
                PlayerView.Config.Builder config = new PlayerView.Config.Builder();
                config.player = player;
                DefaultFullVideoController controller = fullVideoController;
                config.controller = controller;

                // 恢复亮度
                Window attachWindow = controller.getAttachWindow();
                // brightness is kept on a 0–255 scale and converted to 0–1 for the window; 128
                // gives about 0.502.
                WindowBrightness.setBrightness(attachWindow, controller.brightness / 255.0F);
                playerView.setConfig(config);

                // Only while the player is idle is the cover image shown, at the video's width and
                // height.
                if (player.getState() == BaseVideoPlayer.STATE_IDLE) {
                    // 显示封面
                    playerView.showCover(data.data.videoImg, data.data.videoWidth, data.data.videoHeight);
                }
                // Re-sending the current state lets the newly attached full-screen controller show
                // the player's state.
                player.notifyState(player.getState());
                int videoWidth = data.data.videoWidth;
                int videoHeight = data.data.videoHeight;
                // Sizing is posted to the view's queue, so it runs after the view has handled its
                // new config.
                playerView.post(new PlayerViewSizeTask(playerView, videoWidth, videoHeight));
                playerView.setVisibility(View.VISIBLE);
                // 显示controller
                playerView.getVideoController().show();
                break;
            }
            case 10002: {
                // Shrinking restores the status bar and hides the full-screen view; the player is
                // not stopped or detached here.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAwardToast(CoinAwardEvent coinAwardEvent) {
        if (mTVVideoAwardToast != null) {
            // The amount is shown as a plus-prefixed coin count; a reward of 10 reads "+10金币".
            mTVVideoAwardToast.setText(String.format("+%d金币", coinAwardEvent.amount));
            mTVVideoAwardToast.setVisibility(View.VISIBLE);
            // Each event schedules its own hide 2000 ms later, so an earlier pending hide can
            // close a toast shown more recently.
            mTVVideoAwardToast.postDelayed(()->hideAwardToast(), 2000);
        }
    }

    private void hideAwardToast() {
        mTVVideoAwardToast.setVisibility(View.GONE);
    }

    /*点击事件处理*/

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch(v.getId()) {
            case R.id.iv_player_voice: {
                // Only the voice button's id is handled; clicks on any other view are passed to
                // VdsAgent and then ignored.
                VideoStats.getInstance().report("video_sound_btn_click");
                break;

            }
        }
    }

    /**
     * Method references bind these listeners to this instance. The float listener is handed to the
     * view in initView, and the exit listener to each exit dialog in onBackPressed.
     */
    private ExitAppDialog.OnExitClickListener exitDialogListener = this::onExitDialogClick;
    private HomeFloatView.OnFloatClickListener floatViewClickListener = this::onFloatViewClick;

    // new user dialog listener
    private NewUserDialog.OnNewUserDialogListener newUserDialogListener = new NewUserDialog.OnNewUserDialogListener() {
        @Override public final boolean onDetail() {
            // The click is reported with a logged-in or logged-out label before either page opens.
            if (LoginNavigator.isLoggedIn()) {
                Analytics.onEvent("article_1yuanearnmore_click", "已登录");
            } else {
                Analytics.onEvent("article_1yuanearnmore_click", "未登录");
            }
            ConfigManager.getInstance();
            // Without a link configured under newuserdialog, the red-packet page opens instead of
            // a URL.
            ConfigModel.Config shareConfig = ConfigManager.getDialogLink("newuserdialog");
            if (shareConfig == null) {
                HomeNavigator.openRedPacket(HomeActivity.this);
            } else {

                HomeNavigator.openUrl(
                        HomeActivity.this,
                        shareConfig.url,
                        shareConfig.title
                );
            }
            return false;
        }

        @Override public final boolean onConfirm(@NonNull NewUserDialog dialog) {
            // A logged-out user is sent to login and the dialog stays open.
            if (!UserManager.getInstance().isLoggedIn()) {
                gotoLogin();
                return true;
            }

            // 标示已看
            SpHelper.put("key_user_new_user_red_packet", Boolean.TRUE);
            HomeNavigator.openRedPacket(HomeActivity.this);
            dialog.dismiss();
            return true;
        }
    };
    private HomeFloatViewResponse floatViewResponse;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    @NonNull
    public final BasePresenter createPresenter() {
        // The presenter receives this activity through the HomeView cast, so the activity must
        // implement HomeView.
        return HomePresenter.create((HomeView) this);
    }

    @Override
    @NonNull
    public final ContextHost getContextHost() {
        return this;
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        // Swipe-back is off, so leaving goes through onBackPressed and its exit dialogs.
        return false;
    }

    @Override
    public final boolean isImmersive() {
        return true;
    }

    @Override
    public final int getLayoutId() {
        // The layout must contain every view id bound above, including pv_full, which initView
        // looks up directly.
        return R.layout.activity_home;
    }

    @Override
    public final String getPageTitle() {
        return "主页";
    }
}
