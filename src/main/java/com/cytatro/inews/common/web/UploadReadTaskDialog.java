/*
 * Shows a short-lived popup with a reward message and a pulsing offer to share. newInstance packs
 * the coin, message and share amount into arguments, and parseArguments reads them back.
 * onSetupViews binds the views, fills the texts and starts three animations. The animator sets and
 * the frame animator are kept in fields so dismiss can stop each one before closing. The popup
 * closes itself 2000 ms after setup, or at once when the share button is tapped. In that case
 * onViewClicked first posts a TaskEvent so a subscriber can open the share sheet.
 */
package com.cytatro.inews.common.web;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseDialogFragment;
import unnamed.ConfigManager;
import unnamed.FrameAnimator;
import unnamed.MoneyUtils;
import unnamed.Analytics;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.TaskEvent;

/**
 * 展示完成阅读任务
 */
public class UploadReadTaskDialog extends BaseDialogFragment {

    /**
     * These views are assigned by UploadReadTaskDialog_ViewBinding. They are null before
     * onSetupViews binds them and after onDestroyView unbinds them.
     */
    InewsTextView tvUploadTaskTypeMsg;
    View mClUploadTask;
    InewsTextView btnClickShare;
    InewsImageView mInewsImageView;
    Unbinder unbinder;
    private int coin;
    private String msg;
    private int shareCoin;
    /**
     * Held so dismiss can stop the animations. Both stay null if dismiss runs before onSetupViews.
     */
    private AnimatorSet appearAnimatorSet;
    private AnimatorSet shareButtonAnimatorSet;
    private FrameAnimator mFrameAnimator;

    /**
     * The bundle keys must match those read in parseArguments. reward is the amount shown after
     * the message, and shareCoin is the amount shown on the share button.
     */
    public static UploadReadTaskDialog newInstance(int reward, String msg, int shareCoin) {
        UploadReadTaskDialog uploadReadTaskDialog = new UploadReadTaskDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("key_coin", reward);
        bundle.putString("key_msg", msg);
        bundle.putInt("key_share_coin", shareCoin);
        uploadReadTaskDialog.setArguments(bundle);
        return uploadReadTaskDialog;
    }

    @Override
    public final void onViewInflated(@Nullable View view) {

    }

    @Override
    public final void parseArguments(@NonNull Bundle arguments) {
        super.parseArguments(arguments);
        // Missing ints default to 0. A missing message reaches String.format in onSetupViews as
        // null and is shown as the text null.
        this.coin = arguments.getInt("key_coin", 0);
        this.msg = arguments.getString("key_msg");
        this.shareCoin = arguments.getInt("key_share_coin", 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tapping outside does not close the popup, so only the timer or the share button closes
        // it.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // With centre gravity the vertical margin is a fraction of the available height, so this
        // lifts the popup 5.5% above centre.
        params.verticalMargin = -0.055f;
        window.setAttributes(params);
    }

    @Override
    public final void onSetupViews(@Nullable View view) {
        unbinder = ButterKnife.bind(this, view);
        ConfigManager.getInstance();
        // The configured award type picks the format and unit: the raw count followed by 金币/位, or
        // otherwise the MoneyUtils-formatted amount followed by 元/位.
        boolean isCoinType = StringUtils.equals(ConfigManager.getShare().showAwardType, "coin");
        String shareText = "点击分享本文" + "+" + (isCoinType ? Integer.valueOf(shareCoin) : MoneyUtils.format(shareCoin));
        String fullText = shareText + (isCoinType ? "金币/位" : "元/位");
        Spannable span = new SpannableString(fullText);
        // Offset 6 is the length of the fixed prefix 点击分享本文, so only the plus sign and amount get
        // the colour and the 20 dp size. For shareCoin 50 in coin mode, shareText is 点击分享本文+50
        // with length 9, so characters 6 to 9 (+50) are styled and the unit suffix stays plain.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_text_color3)), 6, shareText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(20, true), 6, shareText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btnClickShare.setText(span);
        // A tab separates the message from the amount; for message M and coin 10 the line reads M,
        // a tab, then +10.
        tvUploadTaskTypeMsg.setText(String.format("%s\t+%d", this.msg, coin));

        //分享按钮动效
        AnimatorSet shareAnimatorSet = new AnimatorSet();
        ObjectAnimator shareAnimatorSetScaleX = ObjectAnimator.ofFloat(btnClickShare, "scaleX", 1.05f, 0.9f);
        ObjectAnimator shareAnimatorSetScaleY = ObjectAnimator.ofFloat(btnClickShare, "scaleY", 1.05f, 0.9f);
        // Infinite reverse repeats make the button pulse between 105% and 90% scale, 450 ms per
        // leg, until dismiss cancels the set.
        shareAnimatorSetScaleX.setRepeatCount(ValueAnimator.INFINITE);
        shareAnimatorSetScaleY.setRepeatCount(ValueAnimator.INFINITE);
        shareAnimatorSetScaleX.setRepeatMode(ValueAnimator.REVERSE);
        shareAnimatorSetScaleY.setRepeatMode(ValueAnimator.REVERSE);
        shareAnimatorSet.playTogether(shareAnimatorSetScaleX, shareAnimatorSetScaleY);
        shareAnimatorSet.setDuration(450);
        shareAnimatorSet.start();
        shareButtonAnimatorSet = shareAnimatorSet;

        //出场动画
        AnimatorSet myAnimatorSet = new AnimatorSet();
        // Grows the whole dialog view from zero to full size over 300 ms as it appears.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.0f);
        scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
        myAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        myAnimatorSet.setDuration(300);
        myAnimatorSet.start();
        appearAnimatorSet = myAnimatorSet;


        //逐帧动画
        if (mFrameAnimator == null) {
            // The null check keeps one FrameAnimator across repeated view setups. It plays 42
            // drawables in order on the image view.
            mFrameAnimator = new FrameAnimator(mInewsImageView,
                    new int[]{R.drawable.upload_read_task_dialog_00000, R.drawable.upload_read_task_dialog_00001,
                            R.drawable.upload_read_task_dialog_00002, R.drawable.upload_read_task_dialog_00003,
                            R.drawable.upload_read_task_dialog_00004, R.drawable.upload_read_task_dialog_00005,
                            R.drawable.upload_read_task_dialog_00006, R.drawable.upload_read_task_dialog_00007,
                            R.drawable.upload_read_task_dialog_00008, R.drawable.upload_read_task_dialog_00009,
                            R.drawable.upload_read_task_dialog_00010, R.drawable.upload_read_task_dialog_00011,
                            R.drawable.upload_read_task_dialog_00012, R.drawable.upload_read_task_dialog_00013,
                            R.drawable.upload_read_task_dialog_00014, R.drawable.upload_read_task_dialog_00015,
                            R.drawable.upload_read_task_dialog_00016, R.drawable.upload_read_task_dialog_00017,
                            R.drawable.upload_read_task_dialog_00018, R.drawable.upload_read_task_dialog_00019,
                            R.drawable.upload_read_task_dialog_00020, R.drawable.upload_read_task_dialog_00021,
                            R.drawable.upload_read_task_dialog_00022, R.drawable.upload_read_task_dialog_00023,
                            R.drawable.upload_read_task_dialog_00024, R.drawable.upload_read_task_dialog_00025,
                            R.drawable.upload_read_task_dialog_00026, R.drawable.upload_read_task_dialog_00027,
                            R.drawable.upload_read_task_dialog_00028, R.drawable.upload_read_task_dialog_00029,
                            R.drawable.upload_read_task_dialog_00030, R.drawable.upload_read_task_dialog_00031,
                            R.drawable.upload_read_task_dialog_00032, R.drawable.upload_read_task_dialog_00033,
                            R.drawable.upload_read_task_dialog_00034, R.drawable.upload_read_task_dialog_00035,
                            R.drawable.upload_read_task_dialog_00036, R.drawable.upload_read_task_dialog_00037,
                            R.drawable.upload_read_task_dialog_00038, R.drawable.upload_read_task_dialog_00039,
                            R.drawable.upload_read_task_dialog_00040, R.drawable.upload_read_task_dialog_00041});
        }
        mFrameAnimator.start();

        //定时关闭dialog
        mClUploadTask.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, because it was posted on a bound view, 2000 ms after
                // setup and closes the popup through the overridden dismiss.
                dismiss();
            }
        }, 2000);
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void dismiss() {

        //取消分享动画
        if (shareButtonAnimatorSet != null) {
            // Calling cancel and then end stops each set at once. The null checks cover a dismiss
            // that happens before onSetupViews.
            shareButtonAnimatorSet.cancel();
            shareButtonAnimatorSet.end();
        }
        //取消出场动画
        if (appearAnimatorSet != null) {
            appearAnimatorSet.cancel();
            appearAnimatorSet.end();
        }
        //取消逐帧动画
        if (mFrameAnimator != null) {
            mFrameAnimator.stop();
        }
        // super.dismiss is called only after the animations above are stopped.
        super.dismiss();

    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_upload_read_task;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must come after onSetupViews has bound the views, because unbinding a binding a second
        // time throws.
        unbinder.unbind();
    }

    /**
     * The binding class wires this to the share button. It reports the click, then posts TaskEvent
     * type 10004, which WebActivity.onTaskEvent answers by opening the share sheet. Finally it
     * closes the popup.
     */
    public void onViewClicked() {
        StatsReporter.report("article_read_award_dialog_click");
        Analytics.onEvent("article_read_award_dialog_click", "动效阅读奖励提示点击分享按钮的用户数");
        EventBus.getDefault().post(new TaskEvent(10004, (byte) 0));
        dismiss();
    }
}
