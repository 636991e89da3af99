/*
 * Shows a video detail page: an optional player header above a related-video list, plus a
 * countdown ring that earns a reading award. initArguments reads the item and award settings from
 * the bundle built by newInstance. initViews wires the list, starts the ring and adds the player,
 * and loadData asks the presenter for the list, a placeholder and the video. The presenter answers
 * through showItems, showHint, showAward, resetRing and setLoading. The loading flag is shared by
 * the ring listener and the scroll listener; while it is true, ring completions and scroll guides
 * are ignored.
 */
package com.cytatro.inews.home.tab.video.v2.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cytatro.common.widget.InewsLinearLayoutManager;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.common.widget.ringbar.RingProgressBar;
import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.home.list.model.CategoryListModel;
import com.cytatro.inews.home.list.model.EmptyObject;
import com.cytatro.inews.home.tab.video.v2.contract.IVideoDetailListContract;
import com.cytatro.inews.home.tab.video.v2.model.entity.VideoDetailListEntity;
import com.cytatro.inews.home.tab.video.v2.presenter.VideoDetailListPresenter;
import com.cytatro.inews.widget.VideoPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.AutoDisposer;
import unnamed.AwardStatistics;
import unnamed.BaseMvpFragment;
import unnamed.BaseRecyclerAdapter;
import unnamed.CategoryConfigParcel;
import unnamed.ConfigManager;
import unnamed.LifecycleHelper;
import unnamed.ListItem;
import unnamed.ResourceHelper;
import unnamed.UserManager;
import unnamed.VideoDetailAdapter;
import unnamed.VideoDetailHelper;
import unnamed.VideoNavigator;
import unnamed.ViewHelper;
import unnamed.ContextHost;
import unnamed.StringUtils;

public class VideoDetailListFragment extends BaseMvpFragment implements IVideoDetailListContract.View, BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.rvVideoBtmList)
    RecyclerView        rvVideoBtmList;
    @BindView(R.id.tvProgressHint)
    InewsTextView       tvProgressHint;
    @BindView(R.id.mRingProgressBar)
    RingProgressBar mRingProgressBar;

    /**
     * The item opened on this page; category, categoryId and videoUrl are copied from it in
     * initArguments.
     */
    private       CategoryListModel.CategoryListDataBean bean;
    private       VideoPlayView                          playView;
    private       VideoDetailAdapter                     adapter;
    /**
     * Same list instance the adapter was built with, so showItems refills it in place instead of
     * replacing it.
     */
    private       List<ListItem>                         items;

    private       String                                 category;
    private       int                                    categoryId;
    /**
     * When empty, initViews creates no player header and playView stays null.
     */
    private       String                                 videoUrl;
    /**
     * Elapsed-realtime timestamp taken when the views are built; it is passed unchanged to
     * onLoadAward on the first accepted ring completion.
     */
    private       long                                   startTime;
    /**
     * 初始化还在 loading 数据的时候，不需要翻页做处理
     * <p>
     * loading 的时候，不走 onProgressComplete
     */
    private       boolean                                loading  = true;
    /**
     * Minimum scroll step in pixels before the guide can show; set in init from the system's
     * scaled touch slop, and zero until then.
     */
    private       int                                    touchSlop;

    @Override
    public final @NonNull
    ContextHost getMvpView() {
        return this;
    }

    @Override
    public final void onLoadStart() {

    }

    @NonNull
    @Override
    public final BasePresenter createPresenter() {
        return new VideoDetailListPresenter(this);
    }

    @Override
    public final void onLoadEnd() {
    }

    /**
     * Both come from the arguments; newInstance sets them to false and 1.
     */
    private boolean                    hasDoubleAward;
    private int                        awardType;
    /**
     * Runs each time the ring fills; it acts only once loading is false and the user is logged in.
     */
    private RingProgressBar.OnProgressListener progressListener = new RingProgressBar.OnProgressListener() {
        @Override
        public void onProgressChanged(float ratio, float currentProgress) {
        }

        @Override
        public void onProgressComplete(@NonNull RingProgressBar ring) {
            // 初始化还在 loading 数据的时候，不需要翻页做处理
            if (loading)
                return;
            // The fields are copied to locals first; the presenter's view may be null, so each
            // call through it is guarded.
            VideoDetailListPresenter presenter = (VideoDetailListPresenter) getPresenter();
            boolean hasDoubleAward = VideoDetailListFragment.this.hasDoubleAward;
            String category = VideoDetailListFragment.this.category;
            int categoryId = VideoDetailListFragment.this.categoryId;
            int awardType = VideoDetailListFragment.this.awardType;
            long startTime = VideoDetailListFragment.this.startTime;
            // Login is checked after loading, so a logged-out user gets the hint on every
            // completion while the page counter never moves.
            if (!UserManager.getInstance().isLoggedIn()) {
                if (presenter.view != null) {
                    presenter.view.showHint(ResourceHelper.getString(R.string.article_detail_read_award_no_login_hint_text));
                }
                // 没有登录的话，滚动 Ring 没有用
                return;
            }
            // Each accepted completion raises the presenter's page by one, and the new value picks
            // the branch: reaching 1 requests the award and restarts the ring, reaching 2 with a
            // double award records it and shows a hint, and any other value does nothing.
            presenter.page++;

            if (presenter.page == 1) {
                presenter.onLoadAward(category, categoryId, awardType, startTime);
                if (presenter.view != null) {
                    presenter.view.resetRing();
                }
            } else {
                if (hasDoubleAward && presenter.page == 2) {
                    AwardStatistics.recordAward();
                    if (presenter.view != null) {
                        presenter.view.showHint(ResourceHelper.getString(R.string.article_detail_read_award_no_hint_text));
                    }
                }
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The player exists only when videoUrl was non-empty, so it may be null here.
        if (playView != null) {
            playView.onSaveInstanceState(outState);
        }
    }


    /**
     * Builds the bundle that initArguments reads back: the wrapped item under key_read_data, no
     * double award and award type 1.
     */
    public static VideoDetailListFragment newInstance(CategoryListModel.CategoryListDataBean info) {
        VideoDetailListFragment fragment = new VideoDetailListFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_read_data", CategoryConfigParcel.wrap(info));
        args.putBoolean("key_read_has_double_award", false);
        args.putInt("key_read_award_type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_video_detail_list;
    }

    @Override
    public final String getPageName() {
        return "视频详情单贴页";
    }

    @Override
    public final void initArguments(@NonNull Bundle args) {
        super.initArguments(args);
        // A missing item closes the hosting activity and returns early, leaving category,
        // categoryId and videoUrl unset.
        bean = CategoryConfigParcel.unwrap(args.getParcelable("key_read_data"));
        if (bean == null) {
            getActivity().finish();
            return;
        }
        hasDoubleAward = args.getBoolean("key_read_has_double_award");
        awardType = args.getInt("key_read_award_type");

        category = bean.cate;
        categoryId = bean.id;
        videoUrl = bean.videoUrl;
    }

    @Override
    public final void initViews(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        rvVideoBtmList.setLayoutManager(new InewsLinearLayoutManager(getContext()));
        items = new ArrayList<>();
        // Adapter and fragment share the items list; headers added to the adapter sit before it,
        // which is why click positions and change ranges are offset by the header count.
        adapter = new VideoDetailAdapter(items);
        rvVideoBtmList.setAdapter(adapter);
        adapter.setItemClickListener(this);
        rvVideoBtmList.setHasFixedSize(true);
        rvVideoBtmList.setItemAnimator(null);
        // Set before the ring starts; completions that arrive while loading is still true are
        // dropped.
        mRingProgressBar.setOnProgressListener(progressListener);
        // The ring fills over the config's video read time, in seconds.
        mRingProgressBar.start((long) (ConfigManager.getVideoReadAwardTime() * 1000));
        // 记录时间
        // 进入详情页面时间戳
        startTime = SystemClock.elapsedRealtime();
        mRingProgressBar.setVisibility(View.VISIBLE);
        // The player is added as an adapter header only for pages with a video URL; it restores
        // from savedInstanceState and is registered as a lifecycle observer so it follows this
        // fragment's lifecycle events.
        if (StringUtils.isNotEmpty(videoUrl)) {
            playView = new VideoPlayView(getContext());
            playView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            playView.setData(bean);
            playView.onCreate(savedInstanceState);
            playView.setActivity(getActivity());
            getLifecycle().addObserver(playView);
            adapter.addHeader(playView, -1);
        }
        // Shows the ring guide on a downward scroll step at least touchSlop long, once the first
        // visible position is past 0 and the list holds real items rather than an EmptyObject
        // placeholder; with a slop of 24 px, dy = 30 shows it, while dy = 10 or dy = -30 does not.
        rvVideoBtmList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float distanceY = dy * 1.0f;
                LinearLayoutManager manager = (LinearLayoutManager) rvVideoBtmList.getLayoutManager();
                int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
                boolean isVisible = firstVisibleItemPosition > 0;
                boolean hasContent = items.size() > 0 && !(items.get(0) instanceof EmptyObject);
                if (Math.abs(distanceY) >= touchSlop && isVisible && hasContent) {
                    if (dy > 0) {
                        if (loading) {
                            return;
                        }
                        VideoDetailHelper.Guide guide = VideoDetailHelper.Guide.getInstance();
                        guide.show(mRingProgressBar);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ring is shown in portrait and removed from layout in landscape; other orientations
        // leave it unchanged, and the player is told of every change.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mRingProgressBar!=null) {
                mRingProgressBar.setVisibility(View.VISIBLE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mRingProgressBar != null) {
                mRingProgressBar.setVisibility(View.GONE);
            }
        }
        if (playView != null) {
            playView.handleConfigurationChanged(newConfig);
        }
    }


    @Override
    public final void init() {
        super.init();
        // The slop scales with screen density, so the threshold is in device pixels.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressListener = null;
    }


    @Override
    public final void loadData() {
        // Order matters: the list request goes first, then the placeholder, then the video load
        // of this page's video.
        super.loadData();
        ((VideoDetailListPresenter) getPresenter()).onLoadList(category, categoryId);
        ((VideoDetailListPresenter) getPresenter()).showPlaceholder();
        ((VideoDetailListPresenter) getPresenter()).onLoadVideo(videoUrl);
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void showItems(List<ListItem> items) {
        // Refills the shared list in place and notifies from the first position after the headers,
        // covering everything after them; with one header and getItemCount of 11, positions 1 to
        // 10 are notified and the player is left alone.
        this.items.clear();
        this.items.addAll(items);
        int headerCount = adapter.getHeaderCount();
        int footerCount = adapter.getItemCount() - headerCount;
        adapter.notifyItemRangeChanged(headerCount, footerCount);
    }

    @Override
    public final void showHint(String hint) {
        ViewHelper.setVisibility(tvProgressHint, View.VISIBLE);
        ViewHelper.setText(tvProgressHint, hint);
        // The hint hides itself after 5 seconds on the main thread; each call starts its own
        // timer, and the subscription is bound to this fragment's lifecycle through AutoDisposer.
        Observable.timer(5000L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AutoDisposer.bind(LifecycleHelper.from(this)))
                .subscribe(tick -> hideHint());
    }

    private void hideHint() {
        ViewHelper.setVisibility(tvProgressHint, View.GONE);
    }

    @Override
    public final void showAward(int coin, int awardsLeft, String label) {
        VideoDetailHelper.showAward(getActivity(), coin, awardsLeft, label);
    }

    @Override
    public final void resetRing() {
        // Called from the ring listener through presenter.view once the page counter reaches 1.
        mRingProgressBar.reset();
    }

    @Override
    public final void setLoading(boolean loading) {
        // While true, ring completions and scroll guides are ignored; the field starts true.
        this.loading = loading;
    }


    @Override
    public final void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
        // The position counts the player header.
        ListItem item = items.get(position - this.adapter.getHeaderCount());
        // Only video-list entries navigate: the next detail page opens and this activity finishes
        // so pages do not stack; the adapter still receives every click afterwards.
        if (item instanceof VideoDetailListEntity) {
            VideoDetailListEntity entity = (VideoDetailListEntity) item;
            if (item.getItemType() == VideoDetailListEntity.ITEM_TYPE_VIDEO_LIST) {
                VideoNavigator.openDetail(view.getContext(), entity);
                if (getActivity() != null)
                    getActivity().finish();
            }
        }
        this.adapter.onItemClick(adapter, view, position);
    }
}
