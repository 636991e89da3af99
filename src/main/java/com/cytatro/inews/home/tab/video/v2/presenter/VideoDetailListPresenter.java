package com.cytatro.inews.home.tab.video.v2.presenter;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.home.list.model.EmptyObject;
import com.cytatro.inews.home.tab.video.v2.contract.IVideoDetailListContract;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdPosition;
import unnamed.CollectionUtils;
import unnamed.DateFormatter;
import unnamed.FeedAdLoader;
import unnamed.HomeView;
import unnamed.ListItem;
import unnamed.ReadTaskUploader;
import unnamed.ReadTimeManager;
import unnamed.SpHelper;
import unnamed.UserManager;
import unnamed.VideoDetailListModelImpl;

public class VideoDetailListPresenter
        extends IVideoDetailListContract.AbstractVideoDetailListPresenter {
    /**
     * Bound to the Looper of the thread that builds the presenter. Pending uploads are dropped in
     * onStop and onDestroy.
     */
    private Handler handler;
    /**
     * Uses elapsedRealtime, so changes to the wall clock do not distort the measured read time.
     */
    private long readStartTime;
    public IVideoDetailListContract.VideoDetailListModel model;

    /**
     * Null until onCreate. It is shared with the callbacks, which clear it and insert ads into it.
     */
    public List<ListItem> videoList;
    /** How many times the ring filled on this page. */
    public int page;
    /** The video on this page, and its address once the page plays it. */
    private String cate;
    private int id;
    private String videoUrl;

    public VideoDetailListPresenter(@NonNull final HomeView<?, IVideoDetailListContract.View> view) {
        super(view);
        handler = new Handler();
    }

    /**
     * 加载广告
     *
     * @param placement 广告位对象
     * @param refreshPosition 本次刷新真实的position
     */
    final void loadAd(final AdPosition placement, final int refreshPosition) {
        model.loadAd(placement, new FeedAdLoader.Callback() {
            @Override
            public final void onAdLoaded(@NonNull List<AbsFeedListAdModel> adModelList) {
                if (view == null) {
                    return;
                }

                // Worked out only when the ads arrive, because ads from other placements may
                // already have shifted the list.
                int realPosition = FeedAdLoader.getInsertPosition(videoList, placement, refreshPosition);

                final String tag = AdPosition.TAG;
                // 超过数据长度，直接先拼上去
                if (realPosition >= CollectionUtils.size(videoList)) {
                    videoList.addAll(adModelList);
                } else {
                    videoList.addAll(realPosition, adModelList);
                }
                view.showItems(videoList);
            }

            @Override
            public final void onFailure(final String message) {
                super.onFailure(message);
                final String tag = AdPosition.TAG;
            }
        });
    }

    @Override
    public final void onDestroy(@NonNull final LifecycleOwner owner) {
        super.onDestroy(owner);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        model.release();
    }

    @Override
    public final void createModel() {
        videoList = new ArrayList<>();
        model = new VideoDetailListModelImpl();
    }

    /** Asks whether the video of cate and id was already read, and loads the videos related to it. */
    public final void onLoadList(final String cate, final int id) {
        this.cate = cate;
        this.id = id;
        model.checkArticleReaded(cate, id, new ArticleReadedCallback(this, cate, id));
        model.loadVideoList(String.valueOf(id), new VideoDetailListCallback(this));
    }

    /** Shows the placeholder row until the related videos arrive. */
    public final void showPlaceholder() {
        videoList.clear();
        videoList.add(EmptyObject.INSTANCE);
        view.showItems(videoList);
    }

    /** The page plays the video at url: its watching time goes into the play report. */
    public final void onLoadVideo(final String url) {
        videoUrl = url;
    }

    /** Claims the award of the video for the watching that began at startTime (elapsed ms). */
    public final void onLoadAward(final String cate, final int id, final int awardType, final long startTime) {
        model.startReadTask(cate, id, awardType, startTime, new ReadProgressListener(this));
    }

    @Override
    public final void onStart(@NonNull final LifecycleOwner owner) {
        // The start is recorded even when logged out, and onStop checks login again.
        readStartTime = SystemClock.elapsedRealtime();

        final StringBuilder sb = new StringBuilder();
        sb.append("【onstart uploadRead5MinDurationsDelay】");
        if (!UserManager.getInstance()
                .isLoggedIn()) {
            sb.append("，没有登录不上报");
            return;
        }

        final long curTimeMillis = (Long) SpHelper.get("key_video_task_cur_read_timemillis_yuedu", 0L);
        if (curTimeMillis >= ReadTimeManager.MAX_DAILY_READ_MILLIS) {
            sb.append("，今天已读时间超过了5分钟，只能算一次有效阅读，已读时长：")
                    .append(curTimeMillis)
                    .append("，今天：")
                    .append(DateFormatter.formatDate(System.currentTimeMillis()));
            return;
        }
        // If the cap is 300000 ms and 120000 ms have been read today, the upload fires 180000 ms
        // after start.
        final long residue = ReadTimeManager.MAX_DAILY_READ_MILLIS - curTimeMillis;
        sb.append("，【今天已读时长未满5分钟，现在开始上报】【")
                .append(residue)
                .append("ms后开始上报】，上次阅读了时长：")
                .append(curTimeMillis)
                .append("ms");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The watching that reached the cap is recorded first, so the report carries it.
                onStop(owner);
                ReadTimeManager.upload();
            }
        }, residue);
    }

    @Override
    public final void onStop(@NonNull final LifecycleOwner owner) {
        // The upload that onStart scheduled is for a watching that ends here.
        handler.removeCallbacksAndMessages(null);
        // Time spent between onStart and onStop. Values of zero or less are not stored.
        final long computeMillis = SystemClock.elapsedRealtime() - readStartTime;

        if (!UserManager.getInstance()
                .isLoggedIn() || computeMillis <= 0) {
            return;
        }
        // 当前已读时长
        final long curTimeMillis = (Long) SpHelper.get("key_video_task_cur_read_timemillis_yuedu", 0L);
        // 检查当前已读时长是否未满5分钟，未满才记录本次时长
        if (curTimeMillis >= ReadTimeManager.MAX_DAILY_READ_MILLIS) {
            return;
        }
        if (videoUrl != null) {
            // Only the watching within the day's cap is reported.
            ReadTaskUploader.recordPlay(cate, id, Math.min(computeMillis, ReadTimeManager.MAX_DAILY_READ_MILLIS - curTimeMillis), 1);
        }

        // 把本次时长存储到本地记录当中
        final long curMaxTimeMillis = computeMillis + curTimeMillis;
        SpHelper.put("key_video_task_cur_read_timemillis_yuedu", curMaxTimeMillis);

    }
}
