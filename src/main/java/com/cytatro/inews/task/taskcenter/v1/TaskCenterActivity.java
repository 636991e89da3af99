/*
 * Shows the task center page: a seven-day sign-in strip of red packets, a list of expandable task
 * rows, and a red-packet countdown button. startNetworkService posts two independent requests
 * whose callbacks mark signed days and finished reading tasks, and record userTaskType, which
 * later decides which panel the new-task row expands. onStart rebuilds the countdown from the time
 * stored under key_task_center_red_packet_get_last_time, and onStop writes lastGetPacketTime back
 * and hands any remaining time to TaskRedPacketService so the reminder still fires after the page
 * is gone. onResume and onPause start and stop the scrolling text and refresh the invite-code and
 * WeChat rows.
 */
package com.cytatro.inews.task.taskcenter.v1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.common.widget.RedPacketTextView;
import com.cytatro.common.widget.TaskItemView;
import com.cytatro.common.widget.autoverticaltextview.AutoVerticalTextview;
import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.splash.SplashActivity;
import com.cytatro.inews.task.taskcenter.TaskRedPacketService;
import com.cytatro.inews.task.disciple.DiscipleAwardActivity;
import com.cytatro.inews.task.invite.v2.view.EnterInviteV2Activity;
import com.cytatro.inews.task.model.ReadTaskInfoRequest;
import com.cytatro.inews.task.model.ReadTaskInfoResponse;
import com.cytatro.inews.task.model.RedPacketSignRequest;
import com.cytatro.inews.task.model.SignRedPacketResponse;
import com.cytatro.inews.task.read.ContinueReadDetailActivity;
import com.cytatro.inews.widget.RedPacketTimerButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.AutoVerticalTextHelper;
import unnamed.ColorSpanItem;
import unnamed.HomeNavigator;
import unnamed.ResourceHelper;
import unnamed.ScreenUtils;
import unnamed.SpHelper;
import unnamed.SpanBuilder;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.WxApiHolder;

/**
 * 任务中心页面Activity(已弃用)
 */
@Deprecated
public class TaskCenterActivity extends BaseActivity {

    static final String TAG = LogTag.TASK.tagName;

    /**
     * Countdown period between red packets: 120000 ms (2 minutes) in debug builds, 14400000 ms (4
     * hours) otherwise; TaskRedPacketService uses it as its default too.
     */
    public static final long COUNT_TIME_MILLIS = AppContext.debug ? 120000L : 14400000L;

    @BindView(R.id.common_head_view)
    CommonHeadView mCommonHeadView;

    @BindView(R.id.tv_task_center_next_time_text)
    InewsTextView mTvNextTime;

    @BindView(R.id.circleTimeTextView)
    RedPacketTimerButton mBtnGetPacket;

    @BindView(R.id.tv_day01)
    RedPacketTextView mTvRedPacket01;
    @BindView(R.id.tv_day02)
    RedPacketTextView mTvRedPacket02;
    @BindView(R.id.tv_day03)
    RedPacketTextView mTvRedPacket03;
    @BindView(R.id.tv_day04)
    RedPacketTextView mTvRedPacket04;
    @BindView(R.id.tv_day05)
    RedPacketTextView mTvRedPacket05;
    @BindView(R.id.tv_day06)
    RedPacketTextView mTvRedPacket06;
    @BindView(R.id.tv_day07)
    RedPacketTextView mTvRedPacket07;

    @BindView(R.id.auto_vertical_text_view)
    AutoVerticalTextview mAutoVerticalTextview;

    @BindView(R.id.tiv_task_item_bind_wx)
    TaskItemView mItemBindWx;
    @BindView(R.id.tiv_task_item_enter_invitation_code)
    TaskItemView mItemEnterInvitationCode;
    @BindView(R.id.tiv_task_item_invite_pupil)
    TaskItemView mItemInvitePupil;
    @BindView(R.id.tiv_task_item_read_award)
    TaskItemView mItemReadAwardOld;
    @BindView(R.id.tiv_task_item_read_news)
    TaskItemView mItemReadNews;
    @BindView(R.id.tiv_task_item_read_award_day01)
    TaskItemView mItemReadAwardDay01;
    @BindView(R.id.tiv_task_item_read_award_day03)
    TaskItemView mItemReadAwardDay03;
    @BindView(R.id.tiv_task_item_read_award_day06)
    TaskItemView mItemReadAwardDay06;
    @BindView(R.id.tiv_task_item_read_award_day09)
    TaskItemView mItemReadAwardDay09;
    @BindView(R.id.tiv_task_item_read_award_day12)
    TaskItemView mItemReadAwardDay12;
    @BindView(R.id.tiv_task_item_read_award_day15)
    TaskItemView mItemReadAwardDay15;
    @BindView(R.id.tiv_task_item_read_award_day18)
    TaskItemView mItemReadAwardDay18;
    @BindView(R.id.tiv_task_item_read_award_day21)
    TaskItemView mItemReadAwardDay21;
    @BindView(R.id.tiv_task_item_read_award_day30)
    TaskItemView mItemReadAwardDay30;
    @BindView(R.id.tiv_task_item_read_award_new_task)
    TaskItemView mItemReadAwardNewTask;
    @BindView(R.id.tiv_task_item_read_award_new_task1)
    TaskItemView mItemReadAwardNewTask1;
    @BindView(R.id.tiv_task_item_read_award_new_task2)
    TaskItemView mItemReadAwardNewTask2;
    @BindView(R.id.tiv_task_item_read_award_new_task3)
    TaskItemView mItemReadAwardNewTask3;
    @BindView(R.id.tiv_task_item_read_award_new_task4)
    TaskItemView mItemReadAwardNewTask4;
    @BindView(R.id.tiv_task_item_read_award_new_task5)
    TaskItemView mItemReadAwardNewTask5;
    @BindView(R.id.tiv_task_item_read_award_new_task6)
    TaskItemView mItemReadAwardNewTask6;
    @BindView(R.id.tiv_task_item_read_award_new_task7)
    TaskItemView mItemReadAwardNewTask7;
    @BindView(R.id.tiv_task_item_receive_red_packet_rule)
    TaskItemView mItemRedPacketRule;

    @BindView(R.id.iv_task_center_red_packet_icon)
    InewsImageView mIvRedPacketIcon;

    @BindView(R.id.tv_broadcast_info)
    InewsTextView mTvBroadcastInfo;

    @BindView(R.id.layout_view_bind_wx)
    View mLayoutViewBindWx;
    @BindView(R.id.layout_view_invite_code)
    View mLayoutViewInviteCode;
    @BindView(R.id.layout_view_invite_pupil)
    View mLayoutViewInvitePupil;
    @BindView(R.id.layout_view_read_award)
    View mLayoutViewReadAward;
    @BindView(R.id.layout_view_read_award_new_task)
    View mLayoutViewReadAwardNewTask;
    @BindView(R.id.layout_view_read_award_new_task_lock)
    View mLayoutViewReadAwardNewTaskLock;
    @BindView(R.id.layout_view_read_news)
    View mLayoutViewReadNews;
    @BindView(R.id.layout_view_red_packet_rule)
    View mLayoutRedPacketRule;

    @BindView(R.id.v_task_center_get_red_packet)
    View mViewGetRedPacket;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Set from the reading-task response; stays 0 until that response arrives, so an early tap on
     * the new-task row falls to the default branch in onViewClicked.
     */
    int userTaskType;
    /**
     * Base time of the running countdown, written only by onStart when the countdown has not yet
     * finished and read by saveLastGetPacketTime; 0 means none was set in this instance.
     */
    long lastGetPacketTime;
    /**
     * Remembered so finish() can tell whether the page was opened from the reminder notification
     * (1002).
     */
    private int whereFrom;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    public final CommonHeadView getHeadView() {
        return mCommonHeadView;
    }

    @Override
    public final void handleIntent(@NonNull Intent intent) {
        super.handleIntent(intent);
        // Defaults to 1000 when the extra is absent; 1003 and 1004 only add a toast about the
        // WeChat binding result, and other values show nothing.
        whereFrom = intent.getIntExtra("where_from", 1000);
        switch (whereFrom) {
            case 1003:
                ToastUtils.show(R.string.with_draw_bind_wx_success_toast_text);
                break;
            case 1004:
                ToastUtils.show(R.string.with_draw_bind_wx_failed_toast_text);
                break;
        }
    }

    @Override
    public final void startNetworkService() {
        super.startNetworkService();

        // The two requests below are sent together and their callbacks may run in either order;
        // each only touches its own views.
        RedPacketSignRequest request = RedPacketSignRequest.emptyInstance;
        ApiClient.post("/yuedu/redpacket",
                request,
                SignRedPacketResponse.class,
                getRequestTag(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String url, Object response, String rawResponse) {
                        final SignRedPacketResponse signRedPacketResponse = (SignRedPacketResponse) response;

                        // Days up to the streak count are marked, capped at seven: day 3 marks 01
                        // to 03, day 9 falls to the else branch and marks all seven, and 0 or a
                        // negative value marks none.
                        int day = signRedPacketResponse.signInUninterruptedDay;
                        if (day > 0) {
                            if (day == 1) {
                                mTvRedPacket01.markSigned();
                            } else if (day == 2) {
                                mTvRedPacket01.markSigned();
                                mTvRedPacket02.markSigned();
                            } else if (day == 3) {
                                mTvRedPacket01.markSigned();
                                mTvRedPacket02.markSigned();
                                mTvRedPacket03.markSigned();
                            } else if (day == 4) {
                                mTvRedPacket01.markSigned();
                                mTvRedPacket02.markSigned();
                                mTvRedPacket03.markSigned();
                                mTvRedPacket04.markSigned();
                            } else if (day == 5) {
                                mTvRedPacket01.markSigned();
                                mTvRedPacket02.markSigned();
                                mTvRedPacket03.markSigned();
                                mTvRedPacket04.markSigned();
                                mTvRedPacket05.markSigned();
                            } else if (day == 6) {
                                mTvRedPacket01.markSigned();
                                mTvRedPacket02.markSigned();
                                mTvRedPacket03.markSigned();
                                mTvRedPacket04.markSigned();
                                mTvRedPacket05.markSigned();
                                mTvRedPacket06.markSigned();
                            } else {
                                mTvRedPacket01.markSigned();
                                mTvRedPacket02.markSigned();
                                mTvRedPacket03.markSigned();
                                mTvRedPacket04.markSigned();
                                mTvRedPacket05.markSigned();
                                mTvRedPacket06.markSigned();
                                mTvRedPacket07.markSigned();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String url, int errCode, String reason) {
                        // Failures are only passed to the base callback, so the strip keeps its
                        // unsigned look.
                        super.onFailure(url, errCode, reason);
                    }
                });

        ReadTaskInfoRequest readTaskRequest = ReadTaskInfoRequest.emptyInstance;
        ApiClient.post("/yuedu/yuedutask",
                readTaskRequest,
                ReadTaskInfoResponse.class,
                getRequestTag(),
                new ApiCallback() {
                    @Override
                    public void onSuccess(String url, Object response, String rawResponse) {
                        final ReadTaskInfoResponse readTaskInfoResponse = (ReadTaskInfoResponse) response;

                        // Stored on the field, not just used here, because onViewClicked reads it
                        // later to pick the panel for the new-task row.
                        userTaskType = readTaskInfoResponse.userTaskType;
                        // Only the old reading-award row is changed here; type 1 hides it, types 2
                        // and 3 show it with a small text status and no icon, type 4 shows it
                        // unchanged, and any other value leaves it as laid out.
                        switch (userTaskType) {
                            case 1:
                                mItemReadAwardOld.setVisibility(View.GONE);
                                break;
                            case 2: //连读中断
                                mItemReadAwardOld.setVisibility(View.VISIBLE);
                                mItemReadAwardOld.setDesc("连续阅读已中断");
                                mItemReadAwardOld.setDescTextSize(ResourceHelper.getDimen(R.dimen.text_size_12));
                                mItemReadAwardOld.setDescIconVisible(false);
                                break;
                            case 3: //连读已完成
                                mItemReadAwardOld.setVisibility(View.VISIBLE);
                                mItemReadAwardOld.setDesc("任务已完成");
                                mItemReadAwardOld.setDescTextSize(ResourceHelper.getDimen(R.dimen.text_size_12));
                                mItemReadAwardOld.setDescIconVisible(false);
                                break;
                            case 4:
                                mItemReadAwardOld.setVisibility(View.VISIBLE);
                                break;
                            default:
                                break;
                        }

                        // Each finished task only gets the signed look; unfinished ones are left
                        // as they are, so a refresh never reverts a row.
                        if (readTaskInfoResponse.isTask10001Finished()) {
                            markTaskSigned(mItemReadAwardDay01);
                        }

                        if (readTaskInfoResponse.isTask10002Finished()) {
                            markTaskSigned(mItemReadAwardDay03);
                        }

                        if (readTaskInfoResponse.isTask10003Finished()) {
                            markTaskSigned(mItemReadAwardDay06);
                        }

                        if (readTaskInfoResponse.isTask10004Finished()) {
                            markTaskSigned(mItemReadAwardDay09);
                        }

                        if (readTaskInfoResponse.isTask10005Finished()) {
                            markTaskSigned(mItemReadAwardDay12);
                        }

                        if (readTaskInfoResponse.isTask10006Finished()) {
                            markTaskSigned(mItemReadAwardDay15);
                        }

                        if (readTaskInfoResponse.isTask10007Finished()) {
                            markTaskSigned(mItemReadAwardDay18);
                        }

                        if (readTaskInfoResponse.isTask10008Finished()) {
                            markTaskSigned(mItemReadAwardDay21);
                        }

                        if (readTaskInfoResponse.isTask10009Finished()) {
                            markTaskSigned(mItemReadAwardDay30);
                        }

                        // The new-task checks map the ids ending 7 down to 1 onto NewTask7 down to
                        // NewTask1; the order has no effect since each check is independent.
                        if (readTaskInfoResponse.isTask101017Finished()) {
                            markTaskSigned(mItemReadAwardNewTask7);
                        }

                        if (readTaskInfoResponse.isTask101016Finished()) {
                            markTaskSigned(mItemReadAwardNewTask6);
                        }

                        if (readTaskInfoResponse.isTask101015Finished()) {
                            markTaskSigned(mItemReadAwardNewTask5);
                        }

                        if (readTaskInfoResponse.isTask101014Finished()) {
                            markTaskSigned(mItemReadAwardNewTask4);
                        }

                        if (readTaskInfoResponse.isTask101013Finished()) {
                            markTaskSigned(mItemReadAwardNewTask3);
                        }

                        if (readTaskInfoResponse.isTask101012Finished()) {
                            markTaskSigned(mItemReadAwardNewTask2);
                        }

                        if (readTaskInfoResponse.isTask101011Finished()) {
                            markTaskSigned(mItemReadAwardNewTask1);
                        }
                    }

                    @Override
                    public void onFailure(String url, int errCode, String reason) {
                        super.onFailure(url, errCode, reason);
                    }
                });
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 更新倒计时描述
        String refreshTime = ResourceHelper.getString(R.string.task_center_red_packet_refresh_time_4h_text);
        // The template gets the refresh-time text inserted, and the span below recolors that same
        // substring, so both must come from the same string.
        mTvNextTime.setText(String.format(
                ResourceHelper.getString(R.string.task_center_red_packet_refresh_time_text), refreshTime));
        List<ColorSpanItem> highlightTimes = new ArrayList<>();
        ColorSpanItem highlightTime = new ColorSpanItem(refreshTime);
        // Highlight only changes color, with no underline.
        highlightTime.underline = false;
        highlightTime.color = Color.parseColor("#FF966D");
        highlightTimes.add(highlightTime);
        SpanBuilder.with(mTvNextTime).setItems(highlightTimes).build();

        AutoVerticalTextHelper.bind(mAutoVerticalTextview);

        // First pass uses only the user check; onResume narrows it further with the stored
        // key_enter_invite_code flag.
        setInviteCodeVisible(UserManager.getInstance().canEnterInviteCode());

        // 设置最新标签
        mItemReadAwardNewTask.setTitleBadge("新");
        // Fires on each initView, that is each time the page is created.
        Analytics.onEvent("task_center_click");
    }

    /**
     * Greys out title and description and swaps the description icon to the signed mark; it does
     * not change visibility or click handling.
     */
    private static void markTaskSigned(TaskItemView view) {
        view.setDescIcon(R.drawable.ic_red_packet_signed);
        view.setDescColor(ResourceHelper.getColor(R.color.main_text_color4));
        view.setTitleColor(ResourceHelper.getColor(R.color.main_text_color4));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Debug builds set the button's full period to the short debug value; release builds keep
        // the button's own default.
        if (AppContext.debug) {
            mBtnGetPacket.setCountTimeMillis(COUNT_TIME_MILLIS);
        }

        // Listener callbacks are empty, so the button's countdown has no side effect on the page.
        mBtnGetPacket.setOnTimerListener(new RedPacketTimerButton.OnTimerListener() {
            @Override
            public void onTimerStart() {
            }

            @Override
            public void onTimerFinish() {
            }

            @Override
            public void onTimerTick(long left) {
            }
        });

        //++ 是否显示红包倒计时
        long timeInterval = 1000;
        // This local shadows the field; the field is only updated below when a countdown is still
        // running.
        long lastGetPacketTime = (long) SpHelper.get(
                "key_task_center_red_packet_get_last_time",
                0L);

        // Moves the base one second later, so the elapsed time comes out one second shorter; with
        // a stored 0 the base becomes 1000 and the interval is large enough that the button shows
        // finished.
        lastGetPacketTime += timeInterval;
        long now = System.currentTimeMillis();
        // 当前时间早于上次领取时间时按0计算
        long interval = Math.max(now - lastGetPacketTime, 0);
        // Example in release: stored T, now T + 1000 + 3600000, so interval 3600000 is below
        // 14400000 and the button counts down the remaining 10800000 ms.
        boolean readyForGetPacket = interval >= COUNT_TIME_MILLIS;
        if (!readyForGetPacket) {
            // 未到获取红包时间
            this.lastGetPacketTime = lastGetPacketTime;
            mBtnGetPacket.setCountTimeMillis(COUNT_TIME_MILLIS - interval);
            mBtnGetPacket.startTimer();
        } else {
            // Countdown already over: the button shows its finished state and the field keeps
            // whatever value it held.
            mBtnGetPacket.finishTimer();
        }
        //-- 是否显示红包倒计时
    }

    @Override
    public void onResume() {
        // Rows are recomputed on every resume so that state changed while the page was hidden
        // shows on return.
        super.onResume();
        // 判断是否已输入邀请码
        setInviteCodeVisible(((Boolean) SpHelper.get("key_enter_invite_code", true))
                && UserManager.getInstance().canEnterInviteCode());

        // 判断是否显示微信
        boolean isBindWX = UserManager.getInstance().isWxBound();
        mItemBindWx.setVisibility(isBindWX ? View.GONE : View.VISIBLE);
        if (isBindWX) {
            // Hiding the row also hides its expanded panel so no orphan panel stays visible.
            mLayoutViewBindWx.setVisibility(View.GONE);
        }

        // Paired with stopAutoScroll in onPause so the text only scrolls while the page is in
        // front.
        mAutoVerticalTextview.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAutoVerticalTextview.stopAutoScroll();
    }

    /**
     * Hiding also collapses the panel; showing the row leaves the panel as it was.
     */
    private void setInviteCodeVisible(boolean visible) {
        mItemEnterInvitationCode.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            mLayoutViewInviteCode.setVisibility(View.GONE);
        }
    }

    @OnClick({
            R.id.tiv_task_item_read_award,
            R.id.tiv_task_item_read_award_new_task,
            R.id.tiv_task_item_read_news,
            R.id.tiv_task_item_bind_wx,
            R.id.tiv_task_item_enter_invitation_code,
            R.id.tiv_task_item_invite_pupil,
            R.id.tiv_task_item_receive_red_packet_rule,
            R.id.btn_task_item_read_award,
            R.id.btn_task_item_read_award_new_task,
            R.id.btn_task_item_read_news,
            R.id.btn_task_item_bind_wx,
            R.id.btn_task_item_enter_invitation_code,
            R.id.btn_task_item_invite_pupil
    })
    public void onViewClicked(View view) {
        // Row ids toggle their detail panel; btn ids open another screen or start the WeChat
        // request.
        switch (view.getId()) {
            case R.id.tiv_task_item_read_award:
                toggleViewVisibility(mLayoutViewReadAward);
                break;
            case R.id.tiv_task_item_read_award_new_task:
                // Type 4 expands the lock panel; every other value, including 0 before the
                // response, expands the normal panel.
                switch (userTaskType) {
                    case 1:
                    case 2:
                    case 3:
                        toggleViewVisibility(mLayoutViewReadAwardNewTask);
                        break;
                    case 4:
                        toggleViewVisibility(mLayoutViewReadAwardNewTaskLock);
                        break;
                    default:
                        toggleViewVisibility(mLayoutViewReadAwardNewTask);
                        break;
                }
                break;
            case R.id.tiv_task_item_read_news:
                toggleViewVisibility(mLayoutViewReadNews);
                break;
            case R.id.tiv_task_item_invite_pupil:
                toggleViewVisibility(mLayoutViewInvitePupil);
                break;
            case R.id.tiv_task_item_bind_wx:
                toggleViewVisibility(mLayoutViewBindWx);
                break;
            case R.id.tiv_task_item_enter_invitation_code:
                toggleViewVisibility(mLayoutViewInviteCode);
                break;
            case R.id.btn_task_item_read_award:
                // The boolean picks between the older reading award (false) and the new-task one
                // (true) on the same detail screen.
                ContinueReadDetailActivity.start(this, false);
                break;
            case R.id.btn_task_item_read_award_new_task:
                ContinueReadDetailActivity.start(this, true);
                break;
            case R.id.btn_task_item_read_news:
                HomeActivity.startHomeActivity(this, 1000);
                break;
            case R.id.btn_task_item_bind_wx:
                WxApiHolder wxLoginHelper = WxApiHolder.getInstance();
                // Without the WeChat app installed the request is not sent and a toast is shown
                // instead.
                if (!wxLoginHelper.api.isWXAppInstalled()) {
                    ToastUtils.show(ResourceHelper.getString(R.string.login_wx_not_installed));
                    return;
                }

                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The scope asks for user info, and the state carries the current time so each
                // request gets a distinct value.
                req.state = "app_wechat_login_" + System.currentTimeMillis();
                wxLoginHelper.api.sendReq(req);

                break;
            case R.id.btn_task_item_enter_invitation_code:
                EnterInviteV2Activity.start(this);
                break;
            case R.id.btn_task_item_invite_pupil:
                DiscipleAwardActivity.start(this);
                break;
            case R.id.tiv_task_item_receive_red_packet_rule:
                toggleViewVisibility(mLayoutRedPacketRule);
                break;
        }
    }

    private void toggleViewVisibility(View view) {
        // Only the collapse-to-expand direction scrolls; collapsing leaves the scroll position
        // alone.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            scrollToView(mScrollView, view);
        }
    }

    /**
     * 滚动ScrollView到某一个可见的View的位置上
     *
     * @param scrollView scrollview容器
     * @param target     需要滚动到的View
     */
    private void scrollToView(final ScrollView scrollView, final View target) {
        // Posting to a Handler created on the main thread runs the scroll after the current pass,
        // once the newly shown view has been laid out and getTop is valid.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scrollView == null || target == null) {
                    return;
                }

                // 目标View顶部减去状态栏和标题栏高度后的滚动位置
                int top = target.getTop() - ScreenUtils.getStatusBarHeight(getApplicationContext()) - ResourceHelper.getDimen(R.dimen.toolbar_bar_height_size);

                scrollView.smoothScrollTo(0, top);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving here, not in onPause, means the countdown is handed off only when the page is no
        // longer visible.
        saveLastGetPacketTime();
    }

    /**
     * 保存上次抢红包时间
     */
    public final void saveLastGetPacketTime() {
        // Writes the field as is, so 0 is stored when onStart found the countdown finished and
        // never set it, which onStart later treats as ready.
        SpHelper.put(
                "key_task_center_red_packet_get_last_time",
                lastGetPacketTime);
        // A countdown under way goes on in the reminder service, which posts its notification when
        // it ends.
        if (lastGetPacketTime > 0) {
            // Example: base T, now T + 3600000 gives 14400000 - 3600000 = 10800000 ms for the
            // service; a base in the future counts as zero elapsed, so the full period is used.
            TaskRedPacketService.start(this, COUNT_TIME_MILLIS - Math.max(System.currentTimeMillis() - lastGetPacketTime, 0));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Closing a page opened with where_from 1002 while the home screen is gone starts
        // SplashActivity.
        if (whereFrom == 1002 && !HomeNavigator.opened) {
            SplashActivity.start(this);
        }
    }
}
