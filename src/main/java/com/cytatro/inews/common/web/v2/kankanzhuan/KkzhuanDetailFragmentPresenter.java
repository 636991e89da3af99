/*
 * Drives a detail page that shows a web page and advances a reading task as the user swipes.
 * onCreate loads the entity's URL, appending common and device parameters for the app's own URLs,
 * and requestTaskInfo fetches the task and shows a tip. Each onSlide raises slideCount, and each
 * reportProgress call that the shared requesting flag lets through waits a fixed stay time and
 * then advances slideProgress by one. Every slideTimes steps it reports the task to the server and
 * refreshes the tip. While taskInfo is missing, reportProgress fetches it instead, for at most
 * three calls.
 */
package com.cytatro.inews.common.web.v2.kankanzhuan;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;

import com.cytatro.inews.common.http.net.CommonParams;
import com.cytatro.inews.common.web.v2.base.model.KkZhuanWebEntity;
import com.cytatro.inews.home.read.upload.TaskRepostReqeuest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppContext;
import unnamed.DeviceIdUtils;
import unnamed.HomeView;
import unnamed.TaskInfo;
import unnamed.TaskModelImpl;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.WxApiHolder;

/**
 * 看看赚详情页
 * 负责请求任务信息、按划动进度上报任务并显示提示文字
 */
public class KkzhuanDetailFragmentPresenter extends KkzhuanDetailFragmentContract.AbstractKkzhuanDetailPresenter {
    /**
     * Assigned only in createModel and null until then, so fetching and reporting depend on
     * createModel having run.
     */
    private KkzhuanDetailFragmentContract.TaskModel taskModel;

    /**
     * Last task fetched, null until requestTaskInfo succeeds; reportProgress takes null as its cue
     * to fetch. Its viewed count is raised locally after each successful report.
     */
    TaskInfo taskInfo;
    // 剩余可看篇数
    private int remainingSlides;

    public KkzhuanDetailFragmentPresenter(@NonNull HomeView<?, KkzhuanDetailFragmentContract.DetailView> view) {
        super(view);
    }

    /**
     * 拿到看看赚页面
     */
    public final KkzhuanDetailFragmentContract.DetailView getDetailView() {
        // Returns null when the view is not a DetailView, and isDetached relies on that.
        return view instanceof KkzhuanDetailFragmentContract.DetailView ? (KkzhuanDetailFragmentContract.DetailView) view : null;
    }

    @Override
    public final void onCreate(@NonNull Bundle saved) {
        super.onCreate(saved);
        // Stops when the entity or the detail view is missing, since both are dereferenced below.
        if (isDetached()) return;

        String url = getWebEntity().url;
        getDetailView().setTitle(getWebEntity().title);
        // 附加公共参数到url尾部
        if (getWebEntity().isNeedCommonParams && getWebEntity().isOwnrUrl()) {
            // Common parameters go in first, so any key put below with the same name replaces
            // them.
            Map<String, String> newParams = new HashMap<>();
            newParams.putAll(CommonParams.getCommonParams());
            // 获取并拼接邀请码
            newParams.put("invite_code", UserManager.getInstance().getInviteCode());
            // Flags are sent as 1 or 0, e.g. enabled notifications give notify=1.
            newParams.put("notify", String.valueOf(
                    NotificationManagerCompat.from(AppContext.context).areNotificationsEnabled() ? 1 : 0));
            newParams.put("env", String.valueOf(
                    AppContext.testEnv ? 1 : 0));
            newParams.put("isWxInstalled", String.valueOf(
                    WxApiHolder.getInstance().api.isWXAppInstalled() ? 1 : 0));
            newParams.put("did", DeviceIdUtils.getDeviceId(AppContext.context));
            url = CommonParams.buildUrl(url, newParams);

        }
        getDetailView().loadUrl(url);
    }

    /**
     * slideCount counts swipes from onSlide; slideProgress counts finished stay ticks.
     * reportProgress keeps slideProgress below slideCount * slideTimes, so ticks only run while
     * there are swipes left to cover.
     */
    protected int slideCount = 0;
    protected int slideProgress = 0;
    /**
     * 每次划动后的停留时间（毫秒），第一次计算后复用
     */
    private long stayMillis = -1;
    /**
     * 在业务层控制请求并发
     */
    private Boolean requesting = false;
    /**
     * 请求任务信息的重试次数
     */
    private int retryCount = 0;

    /**
     * 请求任务信息，用于拿取划过次数
     */
    public final void requestTaskInfo() {
        if (isDetached()) return;
        // Loading is hidden, and requesting cleared, both in the success mapping and in the error
        // handler, so reportProgress can run again either way.
        getDetailView().showLoading();
        taskModel.fetchTask("/yuedu/yuedutask/simple", getWebEntity().hotWordId)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        TaskInfo taskInfo = (TaskInfo) o;
                        getDetailView().hideLoading();
                        requesting = false;
                        if (taskInfo == null) {
                            ToastUtils.show("网络错误");
                            taskInfo = null;
                        }
                        return taskInfo;
                    }
                }).compose(bindLifecycle())
                .subscribe(new Consumer<TaskInfo>() {
                    @Override
                    public void accept(TaskInfo taskInfo) throws Exception {
                        KkzhuanDetailFragmentPresenter.this.taskInfo = taskInfo;
                        // Articles still unread, e.g. total 5 with viewed 2 gives 3;
                        // reportProgress uses it to cap slideProgress.
                        remainingSlides = taskInfo.total - taskInfo.viewed;
                        // true selects the first-display wording, so an already finished task
                        // reads as completed rather than as a reward.
                        showTaskTip(true);
                    }
                }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                                getDetailView().hideLoading();
                                requesting = false;
                                ToastUtils.show("网络错误");
                        }
                });
    }

    public final void reportProgress() {
        // Only one delayed tick or task request runs at a time. The flag is cleared when
        // requestTaskInfo answers or fails, or when the tick fires.
        if (requesting) return;  // 防止并发修改变量值问题
        if (taskInfo == null) {
            // Each call without task info uses up one retry; from the fourth such call on, the
            // method returns without doing anything.
            if (++retryCount <= 3) {  // 最多重试3次
                requesting = true;
                requestTaskInfo();
            }
            return;
        }

        int slideTimes = taskInfo.getSlideTimes();
        long stayTime;
        // Once the stay time has been computed, a detached presenter gets a delay of
        // Integer.MAX_VALUE ms, about 24.8 days, so the tick practically never fires.
        if (isDetached() && stayMillis != -1) {
            // 终止循环
            stayTime = Integer.MAX_VALUE;
        } else {
            // 拿到划过后停留时间，之后的每次划动的进度停留时间都是一样的
            if (stayMillis == -1) {
                // Floating division keeps the fraction until the final cast, e.g. stayTotal 10 and
                // slideTimes 3 give 3333 ms per tick. It is computed once, so later changes to
                // taskInfo do not alter it.
                stayMillis = (long) (1.0 * taskInfo.getStayTotal() / slideTimes * 1000);
            }
            stayTime = stayMillis;
        }

        // 已划次数已达到任务次数，没有领取状态，无法领取
        if (slideProgress == remainingSlides * slideTimes) {
            // Example: 3 unread articles at 4 ticks each stop progress at exactly 12.
            return;
        }

        // 还可划次数已达到可领取次数，不请求
        if (slideProgress >= slideCount * slideTimes) {
            // Example: after 2 swipes with slideTimes 4, ticks stop at 8 until onSlide is called
            // again.
            return;
        }

        // 还有可领取的奖励可领，请求
        requesting = true;
        new StringBuilder("开始走进度--->slideTimes=").append(slideTimes).append("\tstayTime=").append(stayTime);
        // The tick is delivered on the main thread and bound to the page lifecycle; requesting is
        // cleared only when it fires.
        Observable.timer(stayTime, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(bindLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requesting = false;
                        slideProgress++;
                        // Every slideTimes-th tick counts as one article read, e.g. with
                        // slideTimes 4 ticks 4 and 8 each send one report.
                        if (slideProgress % slideTimes == 0) {
                            // 划过范围区域最边边后，最后一次划动上报任务
                            if (!isDetached() && !(taskInfo != null && taskInfo.isFinished())) {
                                String hotWordId = getWebEntity().hotWordId;
                                TaskRepostReqeuest.newInstance(hotWordId);
                                // On success viewed is raised locally rather than read from
                                // reportResponse, and the next tip is computed from that count.
                                taskModel.reportTask("/yuedu/yuedutask/simple", hotWordId)
                                        .subscribeOn(Schedulers.io())
                                        .compose(bindLifecycle())
                                        .subscribe(new Consumer<TaskInfo>() {
                                            @Override
                                            public void accept(TaskInfo reportResponse) throws Exception {
                                                // 上报成功
                                                taskInfo.viewed += 1;
                                                // 再次显示提示文字
                                                showTaskTip(false);
                                            }
                                        }, new Consumer<Throwable>() {
                                            // A failed report leaves viewed unchanged, so the tip
                                            // keeps its previous count.
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                if (throwable != null) {
                                                    new StringBuilder("上报任务失败，taskId:").append(hotWordId)
                                                            .append("，taskInfo：errCode：").append(throwable.getMessage());
                                                }
                                            }
                                        });
                            }

                        }
                    }
                });

    }

    /**
     * Only raises the ceiling that reportProgress checks; it starts no tick by itself.
     */
    public final void onSlide() {
        // 滑动总数加1
        slideCount++;
    }

    final KkZhuanWebEntity getWebEntity() {
        // Null when the entity is another type, which isDetached treats as detached.
        return entity instanceof KkZhuanWebEntity ? (KkZhuanWebEntity) entity : null;
    }

    final boolean isDetached() {
        return getWebEntity() == null || getDetailView() == null;
    }

    @Override
    public final void createModel() {
        // Must run before requestTaskInfo or reportProgress, both of which call taskModel.
        taskModel = new TaskModelImpl();
    }

    // 根据任务进度显示提示文字，isInitial 为请求任务信息后首次显示
    private void showTaskTip(boolean isInitial) {
        // taskInfo is read without a null check; both callers invoke this only after it has been
        // set.
        if (isDetached()) return;
        int viewed = taskInfo.viewed;
        int total = taskInfo.total;
        int reward = taskInfo.reward;
        // total above 1 is a multi-article task, e.g. total 3, viewed 1, reward 50 prompts to read
        // 3 articles for 50 coins with 1 already read; once viewed reaches total, a report shows
        // the reward and a fresh fetch shows completion.
        if (total > 1) {
            if (viewed < total) {
                StringBuffer sb = new StringBuffer();
                sb.append("看" + total + "篇即可得" + reward + "金币，");
                if (viewed > 0) {
                    sb.append("已看" + viewed + "篇");
                } else {
                    sb.append("仔细阅读试试");
                }
                getDetailView().showTip(sb.toString());
            } else if (isInitial) {
                getDetailView().showTip("任务已完成");
            } else {
                getDetailView().showTip(String.format("恭喜，获得%d金币", reward));
            }
        } else {
            // A single-article task keeps prompting while viewed is 0, then shows completion or
            // the reward depending on isInitial.
            if (viewed == 0) {
                getDetailView().showTip(
                        String.format("点击感兴趣的内容，仔细阅读试试，可以获得%d金币哟", reward));
            } else if (isInitial) {
                getDetailView().showTip("任务已完成");
            } else {
                getDetailView().showTip(String.format("恭喜，获得%d金币", reward));
            }
        }
    }
}
