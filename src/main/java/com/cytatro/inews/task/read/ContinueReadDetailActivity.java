/*
 * Shows a reading-detail page. start() puts a boolean in the intent, and handleIntent stores it in
 * newTaskUser. startNetworkService posts one request, and its response fills the award texts and
 * the read-history list. On failure only the award views are filled, with zeros; the history list
 * is left as the layout built it. bindAwardViews reads newTaskUser to choose its texts and whether
 * to show the rules panel, so the flag must be set before the response is bound. The continue
 * button opens the home screen and closes this one.
 */
package com.cytatro.inews.task.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.common.widget.TaskItemView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.home.HomeActivity;
import com.cytatro.inews.task.model.ReadTaskInfoRequest;
import com.cytatro.inews.task.model.ReadTaskInfoResponse;
import com.cytatro.inews.widget.RecyclerListView;

import java.util.Collections;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.Analytics;
import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ColorSpanItem;
import unnamed.ReadHistoryAdapter;
import unnamed.ResourceHelper;
import unnamed.SpanBuilder;
import unnamed.StringUtils;

/**
 * 继续阅读进入的用户阅读明细页
 */
@Deprecated
public class ContinueReadDetailActivity extends BaseActivity
{
    static final String logTag = LogTag.TASK.tagName;
    @BindView(R.id.chv_head_view)
    CommonHeadView mChvHeadView;
    @BindView(R.id.iv_read_detail_img)
    InewsImageView mIvReadDetailImg;
    @BindView(R.id.tv_read_detail_money)
    InewsTextView mTvReadDetailMoney;
    @BindView(R.id.tv_read_detail_today_award)
    InewsTextView mTvReadDetailTodayAward;
    @BindView(R.id.tv_read_detail_avg_days)
    InewsTextView mTvReadDetailAvgDays;
    @BindView(R.id.tv_read_detail_desc_hint)
    InewsTextView mTvReadDetailDescHint;
    @BindView(R.id.rv_read_detail)
    RecyclerListView mRvReadDetail;
    @BindView(R.id.tv_read_detail_valid_days)
    InewsTextView mTvReadDetailValidDays;
    @BindView(R.id.tv_read_history_detail_hint)
    InewsTextView mTvReadHistoryDetailHint;
    /**
     * 是否是非老用户
     */
    boolean newTaskUser;
    @BindView(R.id.tiv_task_item_new_task_rules)
    TaskItemView mTivTaskItemNewTaskRules;
    @BindView(R.id.tv_task_item_new_task_rules_hint)
    InewsTextView mTvTaskItemNewTaskRulesHint;

    /**
     * Opens the page. The boolean goes under the same extra key that handleIntent reads, so the
     * two keys must stay identical.
     */
    public static void start(@NonNull Context context, boolean newTaskUser)
    {
        Intent i = new Intent(context, ContinueReadDetailActivity.class);
        i.putExtra("new_task_user", newTaskUser);
        context.startActivity(i);
    }

    @Override
    public final CommonHeadView getHeadView()
    {
        return mChvHeadView;
    }

    @Override
    public final void handleIntent(@NonNull Intent intentData)
    {
        super.handleIntent(intentData);
        // A missing extra defaults to true, so a launch that skips start() gets the new-user
        // layout.
        this.newTaskUser = intentData.getBooleanExtra("new_task_user", true);
    }

    @OnClick(R.id.btn_continue_read)
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_continue_read:
                // The code 1005 is passed on unchanged, and finish() removes this page from the
                // back stack after home is opened.
                HomeActivity.startHomeActivity(this, 1005);
                finish();
                break;
        }
    }

    @Override
    public final void startNetworkService()
    {
        super.startNetworkService();
        // Sends the shared empty request instance. Both callbacks bind views, so the award area is
        // filled on either outcome.
        ApiClient.post("/yuedu/yuedutask/readed_list",
               ReadTaskInfoRequest.emptyInstance,
               ReadTaskInfoResponse.class,
               getRequestTag(),
               new ApiCallback<ReadTaskInfoResponse>()
               {
                   @Override
                   public void onSuccess(String url, ReadTaskInfoResponse readTaskInfoResponse, String dataInfo)
                   {
                       bindAwardViews(readTaskInfoResponse.allMoney,
                                      readTaskInfoResponse.todayReadedMoney,
                                      readTaskInfoResponse.recentDiscipleCount,
                                      readTaskInfoResponse.avgDayReaded);
                       bindReadHistory(readTaskInfoResponse);
                   }

                   @Override
                   public void onFailure(String url, int code, String errMsg)
                   {
                       super.onFailure(url, code, errMsg);
                       // Every counter shows zero. For example, the today line reads 0.0 followed
                       // by the yuan unit, because the int 0 widens to a double. The history list
                       // is not touched on this path.
                       bindAwardViews(0, 0, 0, 0);
                   }
               });
        // The event is logged as soon as the request is sent, not when it succeeds.
        Analytics.onEvent("continue_read_detail_click");
    }

    /**
     * Builds one span item for textContent, without underline and in #FF4B00, and applies it to
     * textView. Every caller sets the view's text first and passes a piece of that text.
     */
    private static void applyLinkStyle(TextView textView, String textContent)
    {
        ColorSpanItem style = new ColorSpanItem(textContent);
        style.underline = false;
        style.color = Color.parseColor("#FF4B00");
        SpanBuilder.with(textView).setItems(Collections.singletonList(style)).build();
    }

    /**
     * Fills the summary area. The total decides the image and whether the amount shows, and the
     * today line is always set. newTaskUser chooses between two sets of texts: the disciple count
     * with the rules panel shown, or the daily average with the panel hidden.
     */
    private void bindAwardViews(double allMoney,
                                double todayReadedMoney,
                                int recentDiscipleCount,
                                int avgDayReaded)
    {
        // 累计收益
        if (allMoney <= 0)
        {
            mIvReadDetailImg.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the amount's space in the layout when the total is
            // zero or negative.
            mTvReadDetailMoney.setVisibility(View.INVISIBLE);
            mIvReadDetailImg.setImageResource(R.drawable.ic_red_packet_award_got_no_money);
        }
        else
        {
            mIvReadDetailImg.setVisibility(View.VISIBLE);
            mTvReadDetailMoney.setVisibility(View.VISIBLE);
            // The double is concatenated with Java's default formatting, so 12.5 shows as 12.5 and
            // 3 shows as 3.0, each followed by the yuan unit.
            mTvReadDetailMoney.setText(allMoney + ResourceHelper.getString(R.string.common_unit_yuan));
            mIvReadDetailImg.setImageResource(R.drawable.ic_red_packet_award_got);
        }

        // 今日新产生的收益
        String spanText = (todayReadedMoney + ResourceHelper.getString(R.string.common_unit_yuan));
        mTvReadDetailTodayAward.setText(StringUtils.formatRes(R.string.task_center_continue_read_desc0_today_money_text, spanText));
        // The same spanText is passed here, so the amount inside the formatted sentence is the
        // part that gets colored.
        applyLinkStyle(mTvReadDetailTodayAward, spanText);

        if(newTaskUser)
        {
            // 最近收徒是几个
            spanText = (recentDiscipleCount + ResourceHelper.getString(R.string.common_unit_one));
            // In this branch the view named for average days holds the recent disciple count, for
            // example 2 followed by the unit string.
            mTvReadDetailAvgDays.setText(StringUtils.formatRes(R.string.task_center_continue_read_new_task_accept_disciple_text,
                                                       spanText));
            applyLinkStyle(mTvReadDetailAvgDays, spanText);
            spanText = ResourceHelper.getString(R.string.task_center_continue_read_remind_text);
            // 温馨提示
            mTvReadDetailDescHint.setText(StringUtils.formatRes(R.string.task_center_continue_read_new_task_hint_text,
                                                        spanText));
            applyLinkStyle(mTvReadDetailDescHint, spanText);

            // 给新用户显示规则区域
            mTivTaskItemNewTaskRules.setVisibility(View.VISIBLE);
            // A new listener is set on each bind. It switches the rules hint between VISIBLE and
            // GONE.
            mTivTaskItemNewTaskRules.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (mTvTaskItemNewTaskRulesHint.getVisibility() == View.VISIBLE)
                    {
                        mTvTaskItemNewTaskRulesHint.setVisibility(View.GONE);
                    }
                    else
                    {
                        mTvTaskItemNewTaskRulesHint.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The hint starts collapsed on every bind, whatever state the toggle left it in.
            mTvTaskItemNewTaskRulesHint.setVisibility(View.GONE);
            mTvTaskItemNewTaskRulesHint.setText(ResourceHelper.getString(R.string.task_center_continue_read_new_task_rules_hint_text));
            // Two fixed phrases inside the rules hint are colored, one span item per call.
            applyLinkStyle(mTvTaskItemNewTaskRulesHint, "绑定微信");
            applyLinkStyle(mTvTaskItemNewTaskRulesHint, "温馨提示：");
        }
        else
        {
            // 日均阅读
            spanText = (avgDayReaded + ResourceHelper.getString(R.string.common_unit_piecp));
            mTvReadDetailAvgDays.setText(StringUtils.formatRes(R.string.task_center_continue_read_desc2_avg_text,
                                                       spanText));
            applyLinkStyle(mTvReadDetailAvgDays, spanText);

            // 温馨提示
            spanText = ResourceHelper.getString(R.string.task_center_continue_read_remind_text);
            mTvReadDetailDescHint.setText(StringUtils.formatRes(R.string.task_center_continue_read_hint_text, spanText));
            applyLinkStyle(mTvReadDetailDescHint, spanText);
            // Users who are not new never see the rules panel or its hint.
            mTivTaskItemNewTaskRules.setVisibility(View.GONE);
            mTvTaskItemNewTaskRulesHint.setVisibility(View.GONE);
        }
    }

    /**
     * Only the success path calls this. An empty list hides the history heading and returns before
     * the list view is configured.
     */
    private void bindReadHistory(ReadTaskInfoResponse response)
    {
        List<ReadTaskInfoResponse.ReadHistory>  dataSource = response.readedHistory;
        if (CollectionUtils.isEmpty(dataSource))
        {
            mTvReadHistoryDetailHint.setVisibility(View.GONE);
            return;
        }
        mTvReadHistoryDetailHint.setVisibility(View.VISIBLE);
        mRvReadDetail.setNestedScrollingEnabled(false);
        mRvReadDetail.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on each call, wrapping the response's own list.
        mRvReadDetail.setAdapter(new ReadHistoryAdapter(dataSource));
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.activity_continue_read_detail;
    }
}
