/*
 * Screen where the user types an invite code to open a red packet and can copy their own code.
 * Every text change restyles the input, asks the presenter whether the code is acceptable, and
 * enables or disables the submit button to match. Clicks are forwarded to the presenter, which
 * calls back into showRedPacketDialog, showError or goToEarnMoney. refreshViews fills in the
 * user's own code and, outside audit mode, shows or hides the red packet group from the user's
 * state.
 */
package com.cytatro.inews.task.invite.v2.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.view.View;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import com.growingio.android.sdk.collection.GrowingIO;
import com.cytatro.common.widget.InewsButton;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.common.widget.clearedittext.ClearEditText;
import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BaseMvpActivity;
import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.splash.config.model.ConfigModel;
import com.cytatro.inews.task.invite.v2.contract.EnterInviteContract;
import com.cytatro.inews.task.invite.v2.presenter.EnterInvitePresenter;

import unnamed.AutoDisposer;
import unnamed.ClipboardUtils;
import unnamed.ConfigManager;
import unnamed.ContextHost;
import unnamed.HomeNavigator;
import unnamed.HomeTabManager;
import unnamed.HomeView;
import unnamed.Navigator;
import unnamed.RedPacketDialog;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.ViewUtils;

public final class EnterInviteV2Activity extends BaseMvpActivity implements EnterInviteContract.EnterInviteView {

    private static final String logTag = EnterInvitePresenter.TAG;

    /**
     * Tappable area that copies the user's own invite code, not the typed one.
     */
    @BindView(R.id.btn_enter_invite_code_copy)
    ConstraintLayout btn_enter_invite_code_copy;

    /**
     * Submit button, enabled only while the typed code passes the presenter's validation.
     */
    @BindView(R.id.btn_enter_invite_code_open_red_packet)
    InewsButton btn_enter_invite_code_open_red_packet;

    @BindView(R.id.btn_invite_code_go_earn_money)
    InewsButton btn_invite_code_go_earn_money;

    @BindView(R.id.et_enter_invite_code)
    ClearEditText et_enter_invite_code;

    /**
     * Group whose visibility refreshViews sets from whether the user's invite red packet is open.
     */
    @BindView(R.id.gp_enter_invite_red_packet)
    Group gp_enter_invite_red_packet;

    /**
     * Displays the user's own invite code, filled in by refreshViews.
     */
    @BindView(R.id.tv_enter_invite_code_copy2)
    InewsTextView tv_enter_invite_code_copy2;

    @BindView(R.id.tv_invite_friend_text1)
    InewsTextView tv_invite_friend_text1;

    @BindView(R.id.tv_invite_friend_text2)
    InewsTextView tv_invite_friend_text2;

    @BindView(R.id.tv_invite_friend_text3)
    InewsTextView tv_invite_friend_text3;

    @BindView(R.id.tv_what_is_invite_code1)
    InewsTextView tv_what_is_invite_code1;

    /**
     * 开启输入邀请码页面
     */
    public static void start(Context context) {
        // No extras are put on the intent, so callers need only a Context.
        context.startActivity(new Intent(context, EnterInviteV2Activity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        GrowingIO.getInstance().trackEditText(et_enter_invite_code);
        ViewUtils.setText(tv_what_is_invite_code1, R.string.task_center_invite_code_explain_text);
        ViewUtils.setText(tv_invite_friend_text1,
            R.string.task_center_how_to_use1_invite_code_text);
        ViewUtils.setText(tv_invite_friend_text2,
            R.string.task_center_how_to_use2_invite_code_text);
        ViewUtils.setText(tv_invite_friend_text3,
            R.string.task_center_how_to_use3_invite_code_text);

        // Order matters here: the style step passes the text through unchanged, then validation
        // turns it into a Boolean that drives the submit button. AutoDisposer ends the
        // subscription together with this activity.
        RxTextView.textChanges(et_enter_invite_code)
            .map(this::updateInputStyle)
            .map(this::validateInput)
            .compose(AutoDisposer.<Boolean>bind(EnterInviteV2Activity.this))
            .subscribe(this::updateOpenButton);
    }

    /**
     * 邀请码输入时，随着字数不一致，更换不同的EditText样式
     */
    private CharSequence updateInputStyle(CharSequence text) throws Exception {
        // 当内容为空时
        if (StringUtils.isBlank(text)) {
            // Blank text gets a normal face at size 17 and any other text a bold face at size 22,
            // so an empty field and a typed code look different.
            et_enter_invite_code.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            et_enter_invite_code.setTextSize(17);
        } else {
            // 当开始输入邀请码时
            et_enter_invite_code.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            et_enter_invite_code.setTextSize(22);
        }
        return text;
    }

    /**
     * 监听输入内容，用于控制一些前端组件显示效果
     */
    private Boolean validateInput(CharSequence text) throws Exception {
        // mPresenter is the object createPresenter returns, so this cast to the abstract invite
        // presenter holds.
        return ((EnterInviteContract.AbsEnterInvitePresenter) mPresenter).validateInput(text);
    }

    /**
     * 只有当输入内容满足条件时，才设置底部按钮为可点击，并设置边框为普通样式
     */
    private void updateOpenButton(Boolean enable) throws Exception {
        ViewUtils.setEnabled(btn_enter_invite_code_open_red_packet, enable);
        // Invalid input disables the button but leaves the background alone, so a red border set
        // by showError stays until the input becomes valid again.
        if (enable) {
            ViewUtils
                .setBackgroundRes(et_enter_invite_code, R.drawable.shape_common_normal);
        }
    }

    @Override
    public void bindClicks() {
        super.bindClicks();
        // Each click stream is bound through AutoDisposer, so no subscription outlives the
        // activity.
        RxView.clicks(btn_enter_invite_code_copy)
            .compose(AutoDisposer.bind(this))
            .subscribe(EnterInviteV2Activity::copyInviteCode);
        RxView.clicks(btn_enter_invite_code_open_red_packet)
            .compose(AutoDisposer.bind(this))
            .subscribe(this::onSubmitClick);
        RxView.clicks(btn_invite_code_go_earn_money)
            .compose(AutoDisposer.bind(this))
            .subscribe(this::onEarnMoneyClick);
    }

    /**
     * 复制邀请码
     */
    private static void copyInviteCode(Object o) throws Exception {
        // The copied value comes from UserManager, not from the input field.
        ClipboardUtils.copy(UserManager.getInstance().getInviteCode());
        ToastUtils.show(R.string.task_center_invite_code_copy_toast_text);
    }

    /**
     * 点击开通红包按钮，提交输入的邀请码
     */
    private void onSubmitClick(Object o) throws Exception {
        ((EnterInviteContract.AbsEnterInvitePresenter) mPresenter)
            .submitInviteCode(ViewUtils.getText(et_enter_invite_code));
    }

    /**
     * 前往赚钱页
     */
    private void onEarnMoneyClick(Object o) throws Exception {
        ((EnterInviteContract.AbsEnterInvitePresenter) mPresenter).onEarnMoneyClick();
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // 刷新邀请码数据
        ViewUtils.setText(tv_enter_invite_code_copy2, UserManager.getInstance().getInviteCode());
        // In audit mode the group's visibility is not touched and keeps whatever the layout gives
        // it.
        if (!HomeTabManager.isAuditMode()) {
            ViewUtils.setVisibility(gp_enter_invite_red_packet,
                UserManager.getInstance().isInviteRedPacketOpen() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 跳转任务中心
     */
    @Override
    public void goToEarnMoney() {
        Navigator.openTaskCenter(this);
    }

    /**
     * 打开红包成功
     */
    @Override
    public void showRedPacketDialog() {
        RedPacketDialog dialog = RedPacketDialog.getInstance();
        // The dialog comes from getInstance, so its confirm listener is reassigned to this
        // activity before every show.
        dialog.confirmListener = this::onRedPacketDialogClick;
        dialog.show(this);
        StatsReporter.report(this, "enter_invite_dialog_show", "");
    }

    /**
     * 点击领取红包后的逻辑
     */
    private boolean onRedPacketDialogClick() {
        // finish runs first; user state and config are then refreshed, and this activity is still
        // used as the context for the navigation below.
        finish();
        UserManager.getInstance().refreshState();
        ConfigManager.getInstance().refreshConfig();

        ConfigModel.Config config = ConfigManager.getDialogLink("invitecode");
        if (null == config) {
            // 若没有配置页面，则直接跳任务中心
            Navigator.openTaskCenter(this);
        } else {
            // 打开配置页
            HomeNavigator.openUrl(this, config.url, config.title);
        }
        StatsReporter.report(this, "enter_invite_dialog_click", "");
        return false;
    }

    /**
     * 错误提示
     *
     * @param desc 提示文案
     */
    @Override
    public void showError(String desc) {
        // The red border marks a rejected code until updateOpenButton sees valid input and resets
        // it to the normal shape.
        ViewUtils.setBackgroundRes(et_enter_invite_code, R.drawable.shape_common_red);
        ToastUtils.show(desc);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        // Raw cast so the presenter receives this activity as its view host.
        return EnterInvitePresenter.create((HomeView) this);
    }

    @Override
    public String getPageName() {
        return "输入邀请码页";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enter_invite_code_v2;
    }

    @NonNull
    @Override
    public ContextHost getLifecycleProvider() {
        return this;
    }
}
