/*
 * Shows one news or video category as a feed list in a RecyclerView with pull-to-refresh, backed
 * by the shared `dataList` that the adapter and click listener both read. On start, `initData`
 * fills ten placeholder rows and reads the cached first page on an IO thread. If the cache has
 * rows they are shown; otherwise a first network load runs. `loadData` posts the category request,
 * optionally swaps in third-party articles at configured positions, then calls `fillData`.
 * `fillData` builds and inserts the page through `buildFillResult` and `insertItems`, then caches
 * the head of the list and marks the tab refreshed. It then starts the ad loads and the read-award
 * request, which is always followed by the gaojia insertion. The `refreshMode` field decides the
 * insert direction: "1" prepends a fresh page, and any other value appends a further page.
 */
package com.cytatro.inews.home.list;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.cytatro.common.widget.InewsLinearLayoutManager;
import com.cytatro.inews.R;
import com.cytatro.inews.base.App;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.list.model.CategoryListReadHistory;
import com.cytatro.inews.home.list.model.CategoryListRequest;
import com.cytatro.inews.home.list.model.CategoryListResponse;
import com.cytatro.inews.home.list.model.EmptyObject;
import com.cytatro.inews.home.list.model.HeaderObject;
import com.cytatro.inews.home.list.model.NewArticleReadAwardListModel;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.GaojiaResponeEntity;
import com.cytatro.inews.home.tab.image.ImgsBean;
import com.cytatro.inews.splash.config.model.ConfigModel;
import com.cytatro.inews.widget.RecyclerListView;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.AdPosition;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.ArticleAwardEvent;
import unnamed.ArticleConfigHolder;
import unnamed.ArticleEntity;
import unnamed.AutoDisposer;
import unnamed.BaseFragment;
import unnamed.CategoryAdapter;
import unnamed.CategoryConfigParcel;
import unnamed.CateKeyProvider;
import unnamed.CollectionUtils;
import unnamed.ConfigManager;
import unnamed.EventLog;
import unnamed.FeedAdLoader;
import unnamed.FeedAdRegistry;
import unnamed.FloatViewEvent;
import unnamed.GaojiaHelper;
import unnamed.GaojiaLoader;
import unnamed.IntegerListType;
import unnamed.IoExecutor;
import unnamed.ItemClickListener;
import unnamed.LifecycleHelper;
import unnamed.ListEventListener;
import unnamed.ListPresenter;
import unnamed.LoginEvent;
import unnamed.NetworkUtils;
import unnamed.OnScrollCallback;
import unnamed.PresenterView;
import unnamed.RefreshFlags;
import unnamed.ResourceHelper;
import unnamed.ResponseHandler;
import unnamed.ScrollEvent;
import unnamed.SpHelper;
import unnamed.StringUtils;
import unnamed.TabRefreshEvent;
import unnamed.ToastUtils;

@SuppressWarnings("unused")
public class CategoryBaseListFragment extends BaseFragment implements PresenterView, CategoryAdapter.Callback, CateKeyProvider {

    /**
     * Prefix for the titles built by `formatLog` and for the `TAG` passed into its callers'
     * titles.
     */
    public static final String TAG = LogTag.CATEGORY.tagName;

    /**
     * Unwrapped from the arguments in `initArguments`, and rebuilt by `loadData` if still null.
     * `getPageName` and the scroll listener check it for null, but `formatLog`, `insertItems` and
     * the insert methods dereference it directly, so it must be set before they run.
     */
    private TabConfig tabConfig;

    /**
     * Config for the gaojia feed; used only as the argument to `GaojiaHelper` fetch in
     * `insertGaojiaArticles`.
     */
    private TabConfig gaojiaTabConfig;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.srl_refresh_category_list)
    SwipeRefreshLayout swipeRefreshLayout;

    @SuppressWarnings("WeakerAccess")
    @BindView(R.id.rv_category_list)
    RecyclerListView recyclerView;

    /**
     * Created without a view. `onRegister` sets its view and `onUnregister` clears it. It is used
     * here only for `loadCache` in `initData` and `saveCache` in `fillData`.
     */
    @SuppressWarnings("WeakerAccess")
    ListPresenter presenter = ListPresenter.create(null);

    /**
     * Single mutable backing list for the adapter (set in `initData`) and for `ItemClickListener`.
     * It mixes placeholders, the read-history marker, feed models, ads, read-award rows and gaojia
     * entities. Every mutation must be followed by an adapter notify on the main thread.
     */
    @SuppressWarnings("WeakerAccess")
    List<Object> dataList = new ArrayList<>();

    @SuppressWarnings("WeakerAccess")
    CategoryAdapter adapter;
    /**
     * Page index of this category. Index 0 gets the cate-first switch and clears the
     * "key_cate_first" flag after a successful fill; tab re-click events are matched against it.
     */
    @SuppressWarnings("WeakerAccess")
    int cateIndex;
    /**
     * Mode of the latest `loadData` call, read later by `buildFillResult`, `insertItems` and
     * `fillData` when a response arrives. It is assigned before `loadData`'s in-flight check, so a
     * call that sends no request still changes it.
     */
    private String refreshMode;

    private ItemClickListener itemClickListener;
    /**
     * While true, `insertItems` adds every item. When false, items already in `dataList` by
     * `equals` are skipped in both directions.
     */
    private boolean canDuplicated = true;
    @SuppressWarnings("WeakerAccess")
    View rootView;
    /**
     * Static, so all instances share it. It posts the cache fill, the first network load, delayed
     * auto refresh and the header status reset.
     */
    static Handler handler = new Handler();
    /**
     * True from the main request's `onStart` to its `onFinish`; `loadData` uses it to skip
     * overlapping requests. `onUnregister` resets it so a later load is not blocked.
     */
    private boolean refreshing = false;

    /**
     * Held so the gaojia load keeps a reference to its callback. It is replaced on each
     * `insertGaojiaArticles` call and set to null in `onUnregister`.
     */
    private GaojiaLoader.Callback<List<GaojiaResponeEntity>> gaojiaCallback;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_category_base_list;
    }

    @Override
    public String getPageName() {
        return (tabConfig != null) ? tabConfig.pageName() : super.getPageName();
    }

    /**
     * Stores both configs, wrapped by `CategoryConfigParcel`, together with the index under the
     * keys that `initArguments` reads back. The three keys must stay in step with that method.
     */
    public static CategoryBaseListFragment newInstance(@NonNull TabConfig tabConfig, int cateIndex, TabConfig gaojiaTabConfig) {
        CategoryBaseListFragment fragment = new CategoryBaseListFragment();
        Bundle bundleArgs = new Bundle();
        Parcelable configParcel = CategoryConfigParcel.wrap(tabConfig);
        bundleArgs.putParcelable("key", configParcel);
        Parcelable gaojiaConfigParcel = CategoryConfigParcel.wrap(gaojiaTabConfig);
        bundleArgs.putParcelable("key_gaojia_tab_config", gaojiaConfigParcel);
        bundleArgs.putInt("key_cate_index", cateIndex);
        fragment.setArguments(bundleArgs);
        return fragment;
    }

    @Override
    public final void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);

        // Keeps the base class's content view under this fragment's own field.
        rootView = contentView;

        swipeRefreshLayout.setColorSchemeColors(ResourceHelper.getColor(R.color.colorAccent));
        InewsLinearLayoutManager manager = new InewsLinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        // With no item animator, the range inserts and full data-set notifies made later redraw
        // without animation.
        recyclerView.setItemAnimator(null);
        // `scrollListener` is a field initializer, so it is already built here. It only reacts to
        // drag and settle state changes.
        recyclerView.addOnScrollListener(scrollListener);

        adapter = new CategoryAdapter(recyclerView, new ListEventListener(this));
        recyclerView.setAdapter(adapter);
        // Reposts every scroll delta as a `ScrollEvent` on the default EventBus, with `dx` and
        // `dy` passed unchanged.
        recyclerView.addOnScrollListener(new OnScrollCallback() {
            @Override
            public final void onScrolled(int dx, int dy) {
                ScrollEvent<ScrollEvent.Payload> scrollEvent = new ScrollEvent<>(new ScrollEvent.Payload(
                        dx, dy));
                EventBus.getDefault().post(scrollEvent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onActivityCreated() {
        super.onActivityCreated();

        // The click listener needs `adapter.listAdapter`, which `initViews` creates, so
        // `initViews` must have run before this.
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        itemClickListener = new ItemClickListener(this, dataList, adapter.listAdapter);
        // Sets the listener's `clickMode` field to 1 before it is attached to the list.
        itemClickListener.clickMode = 1;
        recyclerView.setOnItemClickListener(itemClickListener);
        // Lets the adapter call back into `onLoadMoreRequested` and `onRetryRequested`, which both
        // route to `loadMore`.
        adapter.callback = this;
    }

    @Override
    public final void initArguments(@NonNull Bundle arguments) {
        super.initArguments(arguments);

        tabConfig = (TabConfig) CategoryConfigParcel.unwrap(arguments.getParcelable("key"));
        gaojiaTabConfig = (TabConfig) CategoryConfigParcel.unwrap(arguments.getParcelable("key_gaojia_tab_config"));
        cateIndex = arguments.getInt("key_cate_index", 0);

        // Only the first article category switches config. "key_cate_first" defaults to true and
        // becomes false after the first successful fill at index 0, so first installs use
        // `setCateFirst` and later launches use `setCateIndex`.
        if (tabConfig.isArticleTab() && cateIndex == 0) {
            @SuppressWarnings("unchecked")
            boolean isArticleCateFirst = (boolean) SpHelper.get("key_cate_first", true);
            if (isArticleCateFirst) {
                tabConfig.setCateFirst();
            } else {
                tabConfig.setCateIndex();
            }
        }
    }

    @Override
    public final void onRegister() {
        super.onRegister();
        // The view must be assigned before `attachPresenter`, so the presenter has its view as
        // soon as it is attached.
        presenter.view = this;
        attachPresenter();
    }


    @Override
    public final void initData() {
        super.initData();

        // Ten placeholders show blank rows until data arrives. `buildFillResult` clears the whole
        // list when it sees one, `loadMore` refuses to run while any remain, and `autoRefresh`
        // strips them when no refresh is due.
        for (int i = 0; i < 10; i++) {
            dataList.add(EmptyObject.INSTANCE);
        }

        adapter.setItems(dataList);
        adapter.setFooter(3);
        // The cache read runs on the IO executor to keep disk work off the main thread. Non-empty
        // results are delivered on the main thread and bound to the fragment lifecycle. An empty
        // or null cache instead posts a network load.
        IoExecutor.getInstance().execute(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                final List<CategoryListModel> datas = presenter.loadCache(CategoryBaseListFragment.this);
                Observable<List<CategoryListModel>> task = null;
                if (!CollectionUtils.isEmpty(datas)) {
                    task = Observable.just(datas);
                }
                if (task != null) {
                    task.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(AutoDisposer.<List<CategoryListModel>>bind(LifecycleHelper.from(CategoryBaseListFragment.this)))
                            .subscribe(new Observer<List<CategoryListModel>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(List<CategoryListModel> specs) {
                                    if (CollectionUtils.isEmpty(specs)) {
                                        return;
                                    }
                                    // `response.data` is typed `ArrayList`, so a non-ArrayList
                                    // result is copied first; this keeps the cast below valid.
                                    final List<CategoryListModel> list = specs instanceof ArrayList ? specs : new ArrayList<>(specs);
                                    CategoryListResponse response = new CategoryListResponse();
                                    response.err = 0;
                                    response.data = (ArrayList<CategoryListModel>) list;
                                    // If no `loadData` has run yet, `refreshMode` is still null.
                                    // `buildFillResult` then takes the append path with no header,
                                    // after the placeholders are cleared. Example: 12 cached rows
                                    // replace the 10 blanks and end up at positions 0 to 11.
                                    handler.post(() -> {
                                        // 界面销毁做判断
                                        if (!CategoryBaseListFragment.this.isViewAttached()) {
                                            return;
                                        }
                                        CategoryBaseListFragment.this.buildFillResult(response, false);
                                        // Placeholders were cleared, so old positions no longer
                                        // exist and only a full data-set notify is correct here.
                                        CategoryBaseListFragment.this.adapter.listAdapter.notifyDataSetChanged();
                                        CategoryBaseListFragment.this.adapter.finishLoad();
                                        CategoryBaseListFragment.this.formatLog(TAG + "列表页数据初始化initDatas()", "加载历史数据:" + CollectionUtils.size(response.data));
                                    });

                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                } else {
                    handler.post(() -> {
                        // 第一次进来，没有历史数据，开始联网刷新数据
                        loadData("1", false, true);
                        formatLog(TAG + "列表页数据初始化initDatas()", "第一次进来，没有历史数据，开始联网刷新数据，没有已读记录的");

                    });
                }
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh("1");
        }
    };

    /**
     * Guarded because the layout may already be gone when a response arrives. It logs a refresh
     * event both when showing and when hiding the spinner.
     */
    private void showRefreshing(boolean visible) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(visible);
            EventLog.log(getPageName(), "刷新了页面");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        // Only this event code starts a user-style top reload; all other login events are ignored.
        if (event.code == 1001) {
            loadData("1", true, false);
        }
    }

    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        formatLog(TAG + "列表页自动刷新onUserVisible()", "是否需要刷新：" + RefreshFlags.shouldRefresh(tabConfig));
        autoRefresh();
    }

    @Override
    public final void onFirstUserVisible() {
        super.onFirstUserVisible();
        formatLog(TAG + "列表页自动刷新onFirstUserVisible()", "是否需要刷新：" + RefreshFlags.shouldRefresh(tabConfig));
        autoRefresh();
    }

    /**
     * While "key_cate_first" is still true, this does nothing, so a fresh install keeps its first
     * load. Otherwise it either schedules a top refresh 200 ms later or, when no refresh is due,
     * removes the placeholders. Example: the flag is false and no refresh is due with only 10
     * blanks present, so the list becomes empty.
     */
    private void autoRefresh() {
        @SuppressWarnings("unchecked")
        boolean isArticleCateFirst = (boolean) SpHelper.get("key_cate_first", true);
        if (isArticleCateFirst) {
            formatLog(TAG + "列表页自动刷新autoRefresh()", "第一次安装，应用启动，不自动刷新");
            return;
        }
        if ((RefreshFlags.shouldRefresh(tabConfig))) {
            formatLog(TAG + "列表页自动刷新autoRefresh()", "应用重新启动，是否需要自动下拉刷新：" + RefreshFlags.shouldRefresh(tabConfig) + "，为true延迟200ms触发下拉刷新");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh("1");
                }
            }, 200);

        } else {
            if (dataList.contains(EmptyObject.INSTANCE)) {
                // Uses the iterator's `remove` because removing through the list inside a for-each
                // loop would throw `ConcurrentModificationException`.
                Iterator<Object> iterator = dataList.iterator();
                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    if (item instanceof EmptyObject) {
                        iterator.remove();
                    }
                }
            }
            adapter.listAdapter.notifyDataSetChanged();
        }
    }

    /***
     * tab的二次点击事件，点击的是当前分类时从顶部刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataFromNetByTabClick(TabRefreshEvent tabClickEvent) {
        // Reloads only the fragment whose cateIndex matches the page of the tapped tab.
        int refreshIndex = tabClickEvent.index;
        if (refreshIndex == this.cateIndex) {
            loadData("1", true, false);
        }
    }


    @SuppressWarnings({"unchecked", "SameParameterValue"})
    public final void loadData(String refreshMode, final boolean isUserTriggerRefresh, boolean isFirst) {
        // Stored before the early returns, so the response handlers read the mode of the most
        // recent call.
        this.refreshMode = refreshMode;

        // Covers calls that arrive before `initArguments`, such as event-driven reloads. Without
        // arguments it gives up; otherwise it rebuilds the configs.
        if (tabConfig == null) {
            if (getArguments() == null) {
                return;
            }
            initArguments(getArguments());
        }

        // An overlapping request is skipped only while the network is available. Offline, a new
        // request is still sent and ends in the error header path.
        if (refreshing && NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        // Shows the spinner only for non-first top refreshes; load-more and the very first load
        // show none here.
        if (!isFirst && TextUtils.equals(refreshMode, "1")) {
            showRefreshing(true);
        }
        // Re-checked on every load because the "key_cate_first" flag flips once the first fill
        // succeeds. Only the first article category switches, as in initArguments.
        if (tabConfig.isArticleTab() && this.cateIndex == 0) {
            @SuppressWarnings("unchecked")
            boolean isArticleCateFirst = (boolean) SpHelper.get("key_cate_first", true);
            if (isArticleCateFirst) {
                tabConfig.setCateFirst();
            } else {
                tabConfig.setCateIndex();
            }
        }
        // The server receives the current cate, its ignore list and the mode, so the cate-first
        // switch above must happen before this.
        CategoryListRequest request = new CategoryListRequest();
        request.cate = tabConfig.getCate();
        request.ignores = tabConfig.getIgnores();
        request.refreshMode = refreshMode;

        new TypeToken<List<CategoryListModel>>() {
        };
        String requestTag = getRequestTag();
        ResponseHandler responseHandler = new ResponseHandler(new ApiCallback<List<CategoryListModel>>() {
            @Override
            public final void onStart() {
                super.onStart();
                // `refreshing` is set and cleared by these two callbacks, so it tracks exactly the
                // lifetime of this request.
                refreshing = true;
            }

            @Override
            public final void onFinish() {
                super.onFinish();
                refreshing = false;
            }

            @Override
            public final void onSuccess(String url, final List<CategoryListModel> spec, final String data_info) {
                formatLog(TAG + "列表页网络请求数据成功", "更新size：" + CollectionUtils.size(spec));
                CategoryListResponse response = new CategoryListResponse();
                // The response copies the list. The third-party replacement below then changes
                // that copy in place through `list`, which is the same object as `response.data`.
                response.data = new ArrayList<>(spec);
                response.err = 0;
                response.data_length = spec.size();
                response.data_info = data_info;


                final ArrayList<CategoryListModel> list = response.data;
                //三方文章-待替换文章
                ConfigModel.ThreeArticleConfig config = ArticleConfigHolder.Holder.INSTANCE.getConfig();
                //获取第三方文章，并替换
                if (tabConfig.isArticleTab() && config != null && config.replacePosition != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("count", "" + config.replacePosition.size());
                    params.put("cate", "" + tabConfig.getCate());
                    String tag = getRequestTag();
                    ApiCallback<List<CategoryListModel>> apiCallback = new ApiCallback<List<CategoryListModel>>() {
                        @Override
                        public final void onSuccess(String url, List<CategoryListModel> spec, String data_info) {
                            formatLog(TAG + "列表页网络请求第三方文章成功", "更新size：" + CollectionUtils.size(spec));
                            if (spec != null && spec.size() > 0) {
                                ConfigModel.ThreeArticleConfig config = ArticleConfigHolder.Holder.INSTANCE.getConfig();
                                if (config != null && config.replacePosition != null) {

                                    ConfigModel.ThreeArticleConfig openMapConfig = ArticleConfigHolder.Holder.INSTANCE.getConfig();
                                    Map<Integer, Boolean> article4gOpenMap = null;
                                    if (openMapConfig != null && openMapConfig.article4gOpenMap != null) {
                                        article4gOpenMap = openMapConfig.article4gOpenMap;
                                    }

                                    // `index` walks the returned articles in order. A position is
                                    // replaced only if it lies inside the page and an article
                                    // remains. Example: positions [2, 5, 30] with a 20-item page
                                    // and 3 articles set `list[2]` and `list[5]`; 30 is skipped
                                    // and the third article goes unused.
                                    int index = 0;
                                    for (Integer position : config.replacePosition) {
                                        if (position >= 0 && list.size() > position && spec.size() > index) {
                                            CategoryListModel item = spec.get(index);
                                            if (item.data != null) {
                                                // Display type is chosen from the image count: three
                                                // or more images give 3, fewer give 1. A null image
                                                // list leaves the type unchanged. The row type is
                                                // forced to "article".
                                                if (item.data.imgs != null) {
                                                    if (item.data.imgs.size() >= 3) {
                                                        item.showType = 3;
                                                    } else {
                                                        item.showType = 1;
                                                    }
                                                }
                                                item.type = "article";
                                            }

                                            // The 4G flag map is keyed by the same list position
                                            // as the replacement.
                                            if (item.data != null && article4gOpenMap != null && article4gOpenMap.keySet().contains(position)) {
                                                item.data.open4gArticle = article4gOpenMap.get(position);
                                            }
                                            list.set(position, item);
                                            index++;
                                        }
                                    }
                                }
                            }
                            fillData(list, response, isUserTriggerRefresh, refreshMode);
                        }

                        @Override
                        public final void onFailure(String url, int errCode, String errMsg) {
                            super.onFailure(url, errCode, errMsg);
                            formatLog(TAG + "列表页网络请求第三方文章成功", String.valueOf(errMsg));
                            // On failure the page is still filled with the original, unmodified
                            // rows.
                            fillData(list, response, isUserTriggerRefresh, refreshMode);
                        }
                    };
                    ApiClient.post("/yuedu/api/feed/bkarticle",
                            params, CategoryListModel.class, tag, new ResponseHandler<List<CategoryListModel>>(apiCallback));
                } else {
                    fillData(list, response, isUserTriggerRefresh, refreshMode);
                }
            }

            @Override
            public final void onFailure(String url, int errCode, String errMsg) {
                super.onFailure(url, errCode, errMsg);
                // Touches views only if still attached. It sets the bottom status, stops the
                // spinner, shows the network error header at the top, scrolls up, and schedules
                // the header status reset.
                if (isViewAttached()) {
                    adapter.setBottomStatus(2);
                    showRefreshing(false);
                    String text = getString(R.string.network_err);
                    HeaderObject headerObject = dataList.size() > 0
                            ? new HeaderObject(text, 1)
                            : new HeaderObject(text, 1);
                    adapter.setHeader(headerObject);
                    recyclerView.scrollToPosition(0);
                    delayFooterIdle();
                }
            }

            @Override
            public final void onError() {
                super.onError();
                if (isViewAttached()) {
                    adapter.setBottomStatus(2);
                    showRefreshing(false);
                    String text = getString(R.string.network_err);
                    HeaderObject headerObject = dataList.size() > 0
                            ? new HeaderObject(text, 1)
                            : new HeaderObject(text, 1);
                    adapter.setHeader(headerObject);
                    recyclerView.scrollToPosition(0);
                    delayFooterIdle();
                }
            }

        });

        // Sent to the tab's category path; every outcome arrives through `responseHandler` above.
        ApiClient.post(tabConfig.getCatePathUrl(),
                request, CategoryListModel.class, requestTag, responseHandler);
    }

    @SuppressWarnings("CodeBlock2Expr")
    final void fillData(final List<CategoryListModel> spec,
                        final CategoryListResponse response,
                        boolean isUserTriggerRefresh,
                        String refreshMode) {

        boolean suc = false;

        // A detached view leaves `suc` false. The method then only stops the spinner and returns,
        // so no caching, refresh flag, ads or extra rows follow.
        if (isViewAttached()) {

            showRefreshing(false);
            final FillResult result = buildFillResult(response, isUserTriggerRefresh);
            adapter.finishLoad();
            if (result != null) {
                final boolean hasHeader = result.header != null;
                // When placeholders were removed, the returned range does not describe the change,
                // so a full notify replaces it.
                if (result.clearedEmpty) {
                    // 移除了空白页之后需要更新整个数据源
                    adapter.listAdapter.notifyDataSetChanged();
                } else {
                    if (hasHeader) {
                        adapter.setHeader(result.header);
                    }
                    final int[] range = result.range;
                    if (range != null && adapter != null) {
                        final int positionStart = range[0];
                        final int positionEnd = range[1];
                        // The inserted row count is the range width, plus one on a top refresh
                        // when the read-history marker is in the list. For example, a top refresh
                        // that adds 8 items above a new marker gives range [0, 8], so 9 rows are
                        // notified from position 0.
                        int insertCount = range[1] - range[0];
                        // An empty range means nothing was inserted. Example: load-more with an
                        // empty page gives start = end = old size.
                        if (positionStart >= positionEnd) {
                            adapter.setBottomStatus(4);
                        } else {
                            if (TextUtils.equals(this.refreshMode, "1")
                                    && dataList.contains(CategoryListReadHistory.INSTANCE)) {
                                insertCount++;
                            }
                            final int finalInsertCount = insertCount;
                            RecyclerListView recycler = recyclerView;
                            if (recycler != null) {
                                recycler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 视图可能已销毁，需先判断
                                        if (recyclerView != null) {
                                            adapter.listAdapter.notifyItemRangeInserted(positionStart, finalInsertCount);
                                        }

                                    }
                                });
                            }
                        }
                    }
                    // Only top refreshes jump back to the top, posted so it runs after the pending
                    // insert notify.
                    if (TextUtils.equals(this.refreshMode, "1")) {
                        if (recyclerView != null) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (recyclerView != null) {
                                        recyclerView.scrollToPosition(0);
                                    }
                                }
                            });
                        }
                    }
                }
                if (hasHeader) {
                    // 下拉刷新完成之后保持 header 一段时间
                    delayFooterIdle();
                    formatLog(TAG + "网络请求完毕fillDataInner()", "有头，移除header布局");
                }
                // Marks the fill as done so the caching, refresh flag, ads and read-award steps
                // below run.
                suc = true;
            } else {
                formatLog(TAG + "网络请求完毕fillDataInner()", "result为null");
                suc = false;
            }
        }


        if (!suc) {
            // 结束掉全部可能存在的加载动画
            showRefreshing(false);
            return;
        }

        // 缓存列表前若干条数据, as they are now: the main thread goes on changing the list.
        final List<Object> rows = new ArrayList<>(dataList);
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    // Only feed models among the first 17 positions are cached, so markers and ads
                    // there lower the count. Example: the marker at 0 and an ad at 9 leave models
                    // 1 to 8 and 10 to 16, so 15 rows are saved.
                    final int maxSize = 17;
                    ArrayList<CategoryListModel> list = new ArrayList<>();
                    for (int i = 0; i < maxSize; i++) {
                        if (i < CollectionUtils.size(rows) && (rows.get(i) instanceof CategoryListModel)) {
                            // 只缓存底层 Model 的条目
                            CategoryListModel model = (CategoryListModel) rows.get(i);
                            list.add(model);
                        }
                    }
                    // This is what `initData`'s `loadCache` reads on the next start.
                    presenter.saveCache(CategoryBaseListFragment.this, list);
                    formatLog("列表页持久化数据", "保存的最大maxSize：" + maxSize + "<---->当前列表数据大小：" + rows.size());
                } catch (IOException e) {
                    // 缓存失败时忽略
                }
            }
        });
        // Only a top refresh that returned items marks the tab refreshed; `autoRefresh` reads this
        // state through `shouldRefresh`.
        if (TextUtils.equals(refreshMode, "1") && !CollectionUtils.isEmpty(spec)) {
            RefreshFlags.markRefreshed(tabConfig);
        }
        // Any tab at index 0, not only article tabs, clears "key_cate_first" on success. After
        // that, loads use `setCateIndex` and `autoRefresh` stops skipping. The write is done on an
        // IO thread.
        if (this.cateIndex == 0) {
            Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    SpHelper.put("key_cate_first", false);
                }
            });
        }

        /**
         * 插入广告
         */
        if (TextUtils.equals(refreshMode, "1")) {
            // The ad insert direction follows `refreshMode`, not this method's
            // `isUserTriggerRefresh` argument.
            insertAds(spec, true);
        } else {
            insertAds(spec, false);
        }

        /**
         * 插入新闻答题
         */
        insertReadAwardArticles(spec, refreshMode);


    }


    /**
     * Read-award positions come from a JSON integer list in preferences. Insertion runs only for
     * article tabs whose cate is "index" or "first", and only on top refresh. Old award rows are
     * removed first, then fresh articles are requested and placed. Every path, success, failure or
     * skipped, ends in `insertGaojiaArticles`.
     */
    private void insertReadAwardArticles(final List<CategoryListModel> models, final String refreshMode) {
        //新闻答题
        ConfigManager configManager = ConfigManager.getInstance();
        String newsReadAwardConfig = (String) SpHelper.get("new_article_read_award_config", "");
        List<Integer> read_award_articles = new ArrayList<>();
        if (StringUtils.isEmpty(newsReadAwardConfig)) {
            read_award_articles = new ArrayList<>();
        } else {
            read_award_articles = App.sharedHelper.fromJson(newsReadAwardConfig, new IntegerListType(configManager).getType());
        }
        final List<Integer> readAwardIds = read_award_articles;
        boolean isIndex = StringUtils.equals(tabConfig.getCate(), "index");
        boolean isFirst = StringUtils.equals(tabConfig.getCate(), "first");
        //插入答题文章
        if (!CollectionUtils.isEmpty(readAwardIds) && tabConfig.isArticleTab() && (isIndex || isFirst) && TextUtils.equals(refreshMode, "1")) {
            List<Object> readAwardArticlesList = new ArrayList<>();
            for (Object dataItem : dataList) {
                if (dataItem instanceof NewArticleReadAwardListModel) {
                    readAwardArticlesList.add(dataItem);
                }
            }
            // Clearing earlier award rows keeps repeated top refreshes from piling up copies.
            dataList.removeAll(readAwardArticlesList);
            adapter.listAdapter.notifyDataSetChanged();
            Map<String, String> params = new HashMap<>();
            params.put("count", "" + readAwardIds.size());
            //获取答题的id
            params.put("TaskHelp_id", "" + 60020);
            ApiClient.post("/yuedu/api/articlelist", params, ArticleEntity.class, getRequestTag(), new ApiCallback<List<ArticleEntity>>() {
                @Override
                public final void onSuccess(String url, List<ArticleEntity> articles, String msg) {
                    if (articles != null && !CollectionUtils.isEmpty(articles)) {
                        // Pairs each configured position with the article at the same index;
                        // positions beyond the returned count are ignored. Example: positions [3,
                        // 8] with one article place only the row for position 3.
                        for (int i = 0; i < readAwardIds.size(); i++) {
                            if (articles.size() > i) {
                                int index = readAwardIds.get(i);
                                //根据category_index计算，插入位置
                                int position = GaojiaHelper.positionOf(dataList, index, models.size(), TextUtils.equals(refreshMode, "1"));
                                if (position >= 0) {
                                    ArticleEntity articleEntity = articles.get(i);
                                    if (articleEntity != null) {
                                        // Articles without a share URL or any picture are skipped,
                                        // since the row needs both a link and a thumbnail.
                                        boolean isEmpty = StringUtils.isEmpty(articleEntity.shareUrl) || CollectionUtils.isEmpty(articleEntity.picUrls);
                                        if (!isEmpty) {
                                            //构造新闻答题Model
                                            NewArticleReadAwardListModel model = new NewArticleReadAwardListModel();
                                            model.type = "new_read_article";
                                            CategoryListModel.CategoryListDataBean data = new CategoryListModel.CategoryListDataBean();
                                            model.data = data;
                                            data.title = articleEntity.title;
                                            data.url = articleEntity.shareUrl;
                                            List<ImgsBean> imgsBean = new ArrayList<>();
                                            ImgsBean itemImg = new ImgsBean();
                                            // The row shows only the first picture.
                                            itemImg.imgUrl = articleEntity.picUrls.get(0);
                                            imgsBean.add(itemImg);
                                            data.imgs = imgsBean;
                                            data.id = articleEntity.id;
                                            model.readAwardCount = articleEntity.readAwardCount;
                                            model.readTime = articleEntity.readTime;
                                            dataList.add(position, model);
                                        }
                                    }
                                }
                                adapter.listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    insertGaojiaArticles(models, refreshMode);
                }

                @Override
                public final void onFailure(String url, int errCode, String errMsg) {
                    super.onFailure(url, errCode, errMsg);
                    insertGaojiaArticles(models, refreshMode);
                }
            });
        } else {
            insertGaojiaArticles(models, refreshMode);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeNewReadAwardArticleItem(ArticleAwardEvent event) {

        // Handles only type 1 events with an id. It marks the first matching award row as having
        // its award, and the row stays in the list.
        if (event.type == 1 && !StringUtils.isEmpty(event.articleId)) {
            for (Object dataItem : dataList) {
                if (dataItem instanceof NewArticleReadAwardListModel) {
                    NewArticleReadAwardListModel item = (NewArticleReadAwardListModel) dataItem;
                    // Ids are compared as strings, so the numeric id is converted with "" + before
                    // matching.
                    if (StringUtils.equals("" + item.data.id, event.articleId)) {
                        item.isGotAward = true;
                        adapter.listAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs only for article tabs with a non-empty gaojia map. Each map key picks an entity from
     * the response by index. Each value is the category index that `positionOf` turns into a list
     * position. Keys with no matching entity are skipped.
     */
    private void insertGaojiaArticles(final List<CategoryListModel> models, String refreshMode) {
        /** 高价置入插入 */
        ConfigModel.ThreeArticleConfig config = ArticleConfigHolder.Holder.INSTANCE.getConfig();
        if (tabConfig.isArticleTab() && config != null
                && config.gaojiaAddPositionMap != null
                && config.gaojiaAddPositionMap.size() != 0) {
            final Map<Integer, Integer> gaojiaAddPositionMap = config.gaojiaAddPositionMap;
            this.gaojiaCallback = new GaojiaLoader.Callback<List<GaojiaResponeEntity>>() {
                @Override
                public final void onSuccess(@NonNull List<GaojiaResponeEntity> params, String errMsg) {
                    super.onSuccess(params, errMsg);

                    for (Object dataItem : gaojiaAddPositionMap.keySet()) {
                        int index = (int) dataItem;
                        //判断是否返回足够数据
                        if (params.size() > index) {
                            int category_index = gaojiaAddPositionMap.get(dataItem);
                            //根据category_index计算，插入位置
                            int position = GaojiaHelper.positionOf(dataList, category_index, models.size(), TextUtils.equals(refreshMode, "1"));
                            if (position < 0) {
                                continue;
                            }
                            GaojiaResponeEntity item = params.get(index);
                            item.type = "gaojia";
                            item.showType = 3;
                            // Each insert shifts later rows, and later positions are computed
                            // against the updated list.
                            dataList.add(position, item);
                        }
                    }
                    adapter.listAdapter.notifyDataSetChanged();
                }

                @Override
                public final void onFailure(String errMsg, int errCode) {
                    super.onFailure(errMsg, errCode);
                }
            };
            // Loads the gaojia feed for its own tab config and inserts it when the callback fires,
            // so it can land after the ads.
            GaojiaHelper.Holder.INSTANCE.fetch(gaojiaTabConfig).load(this.gaojiaCallback);
        }
    }

    /**
     * 新闻tab和视频tab插入广告
     */
    private void insertAds(List<CategoryListModel> spec, boolean isUserTriggerRefresh) {
        // A global ad block skips all slots.
        if (AppConfig.Holder.getInstance().isAdBlocked()) {
            return;
        }
        // Count of items in this page only, used by `loadAd` to offset the slot position on
        // load-more.
        int itemCount = CollectionUtils.size(spec);
        // Article and video tabs each request five slots, and other tabs get none. Each slot
        // inserts from its own callback, so the order of insertion follows the order in which the
        // loads finish.
        if (tabConfig.isArticleTab()) {
            //首页文章流广告1
            loadAd(FeedAdRegistry.getInstance().articleSlot1(), itemCount, isUserTriggerRefresh);
            //首页文章流广告2
            loadAd(FeedAdRegistry.getInstance().articleSlot2(), itemCount, isUserTriggerRefresh);
            //首页文章流广告3
            loadAd(FeedAdRegistry.getInstance().articleSlot3(), itemCount, isUserTriggerRefresh);
            //首页文章流广告4
            loadAd(FeedAdRegistry.getInstance().articleSlot4(), itemCount, isUserTriggerRefresh);
            //首页文章流广告5
            loadAd(FeedAdRegistry.getInstance().articleSlot5(), itemCount, isUserTriggerRefresh);
        } else if (tabConfig.isVideoTab()) {
            //视频流广告-1
            loadAd(FeedAdRegistry.getInstance().videoSlot1(), itemCount, isUserTriggerRefresh);
            //视频流广告-2
            loadAd(FeedAdRegistry.getInstance().videoSlot2(), itemCount, isUserTriggerRefresh);
            //视频流广告-3
            loadAd(FeedAdRegistry.getInstance().videoSlot3(), itemCount, isUserTriggerRefresh);
            //视频流广告-4
            loadAd(FeedAdRegistry.getInstance().videoSlot4(), itemCount, isUserTriggerRefresh);
            //视频流广告-5
            loadAd(FeedAdRegistry.getInstance().videoSlot5(), itemCount, isUserTriggerRefresh);
        }
    }


    /**
     * 信息流插入广告算法：
     * 1.下啦刷新，插入的第1条广告的位置是由广告配置决定的，位置不会根据数据大小而改变。
     * e.g.下啦刷新，广告位1配置的在位置2插入广告，则第1条广告始终插入到其他数据的下标为2的位置。
     * 2.上拉加载更多，插入的第1条广告的位置不固定，受已经加载到数据的影响。
     * e.g.上拉加载更多，之前下拉刷新数据有7条，位置2处已经有广告1了，则其后面的数据继续从下标为2的位置往后插入数据。
     **/
    private void loadAd(final AdPosition slot, final int itemCount, final boolean isUserTriggerRefresh) {
        // Returns with no loader. The activity is checked both before and after the async ad load.
        FeedAdLoader manager = FeedAdLoader.getInstance();
        if (manager == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        manager.load(getActivity(), slot, new FeedAdLoader.Callback() {
            @Override
            public final void onAdLoaded(@NonNull List<AbsFeedListAdModel> realData) {
                if (getActivity() == null) {
                    return;
                }

                //真实位置，根据位置偏移量核算出来的，如果没有偏移量，配置位置即为真实位置
                int realPosition = FeedAdLoader.getInsertPosition(dataList, slot, itemCount);

                // On top refresh the ad goes at the computed position, or at the end if that
                // position is past the list.
                if (isUserTriggerRefresh) {
                    //--------------------【下拉刷新，从顶部刷新】----------------------
                    if (realPosition >= CollectionUtils.size(dataList)) {
                        dataList.addAll(realData);
                    } else {
                        dataList.addAll(realPosition, realData);
                    }
                } else {
                    //--------------------【上拉加载，动态设置realPosition】----------------------
                    //这里不需要删除Ads，每次累积插入就行

                    // 上拉加载时之前的数据保留，实际插入位置需加上现有数据大小与本次数据大小的差值，越界则不插入
                    int finalRealPosition = realPosition + (CollectionUtils.size(dataList) - itemCount);
                    if (finalRealPosition < 0 || finalRealPosition > CollectionUtils.size(dataList)) {
                        return;
                    }
                    dataList.addAll(finalRealPosition, realData);
                }

                // One load may return several ads at a varying position, so the whole list is
                // refreshed.
                adapter.listAdapter.notifyDataSetChanged();
                if (isUserTriggerRefresh) {
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            }
        });
    }


    /**
     * After 1000 ms, if still attached, sets the adapter's header status to 2. It is used after
     * both successful top refreshes and errors.
     */
    private void delayFooterIdle() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    adapter.setHeaderStatus(2);
                }
            }
        }, 1000);
    }


    @UiThread
    protected final FillResult buildFillResult(CategoryListResponse response, boolean isUserTriggerRefresh) {
        // 如果数据错误则不填充，提示错误消息
        if (response.err != 0) {
            ToastUtils.show(response.err_msg);
            return null;
        }

        final FillResult result = new FillResult();

        // 如果当前条目中包含空白页，先清空数据
        result.clearedEmpty = dataList.contains(EmptyObject.INSTANCE);
        if (result.clearedEmpty) {
            dataList.clear();
        }

        // A successful top refresh shows `data_info` as the header hint. When user-triggered, the
        // read-history marker moves to index 0, so the new rows inserted at 0 sit above it,
        // separating new from old.
        if (response.isSuccess() && TextUtils.equals(refreshMode, "1")) {
            final String hint = response.data_info;
            result.header = new HeaderObject(hint, 0);
            if (isUserTriggerRefresh) {
                if (dataList.contains(CategoryListReadHistory.INSTANCE)) {
                    dataList.remove(CategoryListReadHistory.INSTANCE);
                }
                dataList.add(0, CategoryListReadHistory.INSTANCE);
            }
        }

        result.range = insertItems(response.data);

        return result;
    }


    /***
     * 更新是插入数据，返回插入的数据的开始位置和结束位置
     */
    private int[] insertItems(List<CategoryListModel> spec) {
        // `range` is [start, end). For a top refresh, end counts only the rows actually added.
        int[] range = new int[2];
        final int itemsSize = spec.size();
        /**
         * 上拉加载，要统计之前的老数据
         */
        final int positionStart = dataList.size();    // 更新数据的起始位置
        int realTotal = 0;
        // Walks the page backwards and inserts each item at 0, or at 1 if a `HeaderObject` heads
        // the list, so page order is kept. Example: [A, B, C] into [R, X] gives [A, B, C, R, X]
        // and range [0, 3]. Only this branch sets `classify`.
        if (TextUtils.equals(refreshMode, "1")) {
            /**
             * 检查是否需要做头部
             */
            boolean needHeader = dataList.size() > 0 && dataList.get(0) instanceof HeaderObject;
            for (int i = itemsSize - 1; i >= 0; i--) {
                CategoryListModel item = spec.get(i);
                item.classify = tabConfig.getCateKey();

                if (!canDuplicated && dataList.contains(item)) {
                    // 如果有相同项目则不添加
                } else {
                    dataList.add(needHeader ? 1 : 0, item);
                    realTotal = realTotal + 1;
                }
            }
            range[0] = 0;
            range[1] = realTotal;
        } else {


            for (int i = 0; i < itemsSize; i++) {
                CategoryListModel item = spec.get(i);

                // 根据 canDuplicated 进行筛选
                if (!canDuplicated && dataList.contains(item)) {
                    // 如果有相同项目则不添加
                } else {
                    dataList.add(item);
                }
            }

            // Appended rows occupy positions from the old size to the new size.
            range[0] = positionStart;
            range[1] = dataList.size();
        }

        return range;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Posts a `FloatViewEvent` while the list is dragged or settling, only for article and
            // video tabs.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                if (tabConfig != null && (tabConfig.isArticleTab() || tabConfig.isVideoTab())) {
                    FloatViewEvent floatViewEvent = new FloatViewEvent(1000);
                    EventBus.getDefault().post(floatViewEvent);
                }
            }
        }
    };


    @Override
    public final String getRequestUrl() {
        return tabConfig.getCateFullUrl();
    }

    @Override
    public final String getClassifyKey(CateKeyProvider provider) {
        return tabConfig.getCateKey();
    }


    private void loadMore() {
        // Load-more is blocked while placeholders remain, since `buildFillResult` would wipe the
        // list.
        if (dataList.contains(EmptyObject.INSTANCE)) {
            return;
        }
        EventLog.log(getPageName(), "页面加载更多");
        loadData("2", true, false);
    }

    @Override
    public final void onLoadMoreRequested() {
        loadMore();
    }

    @Override
    public final void onRetryRequested() {
        loadMore();
    }



    @Override
    public final void onUnregister() {
        super.onUnregister();
        detachListeners();
        presenter.view = null;
        // Reset so a request cut off by unregistering does not block the next `loadData`.
        refreshing = false;
        formatLog("列表页unRegister：", "unRegister，isRefreshStatus:" + refreshing + "，cateIndex:" + cateIndex);
        gaojiaCallback = null;
    }

    private String formatLog(String title, String content) {
        // Builds a tagged message from the category title, tab type and position; it needs a
        // non-null `tabConfig`.
        return "【" + title + "--" + tabConfig.getCateTitle() + "-" + tabConfig.getTabType() + "-" + tabConfig.getPosition() + "】" + content;
    }

    /**
     * Always user-triggered and never first, so the spinner shows for a top refresh and the
     * read-history marker is placed.
     */
    public final void refresh(String refreshMode) {
        loadData(refreshMode, true, false);
    }

    /**
     * Result of one fill. `header` is set only for a successful top refresh, `range` is the
     * inserted [start, end) span, and `clearedEmpty` tells `fillData` to notify the whole list.
     */
    final static class FillResult {
        HeaderObject header;
        int[] range;
        boolean clearedEmpty;
    }

}
