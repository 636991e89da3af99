/*
 * Withdrawal screen for the "weichat" channel: the user picks one of seven fixed amounts, enters
 * or sees a real name, then submits a query built from both. Amount clicks change the inherited
 * amountSelector, and each click ends in updateAmountViews. That method repaints all seven buttons
 * and calls refreshSubmitButton. The overridden hooks for user state, name display, balance, name
 * validation and name saving are declared by WithdrawAbsActivity. The views come from ButterKnife
 * bindings on the layout given by getLayoutId.
 */
package com.cytatro.inews.task.withdraw.v1.wchat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.common.widget.clearedittext.ClearEditText;
import com.cytatro.inews.R;
import com.cytatro.inews.task.withdraw.v1.WithdrawAbsActivity;
import com.cytatro.inews.task.withdraw.v1.wchat.model.WithdrawQueryWchatRequest;

import unnamed.AmountSelector;
import unnamed.ClipboardUtils;
import unnamed.EditTextUtils;
import unnamed.RealnameUtils;
import unnamed.ResourceHelper;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;

@Deprecated
public final class WithdrawWchatActivity extends WithdrawAbsActivity {
    @BindView(R.id.et_with_draw_realname)
    ClearEditText mEtWithdrawRealname;
    @BindView(R.id.iv_one_yuan)
    InewsImageView mIvOneYuan;
    @BindView(R.id.rl_one_yuan)
    View mRlOneYuan;
    @BindView(R.id.tv_fifty_yuan)
    InewsTextView mTvFiftyYuan;
    @BindView(R.id.tv_five_hundred_yuan)
    InewsTextView mTvFiveHundredYuan;
    @BindView(R.id.tv_hundred_yuan)
    InewsTextView mTvHundredYuan;
    @BindView(R.id.tv_one_yuan)
    InewsTextView mTvOneYuan;
    @BindView(R.id.tv_ten_yuan)
    InewsTextView mTvTenYuan;
    @BindView(R.id.tv_thirty_yuan)
    InewsTextView mTvThirtyYuan;
    @BindView(R.id.tv_twenty_yuan)
    InewsTextView mTvTwentyYuan;
    @BindView(R.id.tv_with_draw_realname)
    InewsTextView mTvWithdrawRealname;

    /**
     * Opens this screen through the parent's startPage helper.
     */
    public static void start(Context context) {
        startPage(context, WithdrawWchatActivity.class);
    }

    @Override
    public final void updateNewUserState() {
        super.updateNewUserState();
        if (UserManager.getInstance().isNewUser()) {
            // Clearing the listener means a tap on the one-yuan text no longer reaches
            // onViewClicked.
            this.mTvOneYuan.setOnClickListener(null);
            this.mTvOneYuan.setEnabled(false);
            this.mRlOneYuan.setEnabled(false);
            this.mRlOneYuan.setBackground(ResourceHelper.getDrawable(R.drawable.shape_withdraw_circle_disable));
            this.mIvOneYuan.setImageResource(R.drawable.ic_withdraw_new_user_disable);
            this.mTvOneYuan.setTextColor(Color.parseColor("#D4D8DB"));
            return;
        }
        this.mTvOneYuan.setEnabled(true);
        this.mRlOneYuan.setEnabled(true);
        this.mRlOneYuan.setBackground(ResourceHelper.getDrawable(R.drawable.shape_withdraw_circle_normal));
        this.mIvOneYuan.setImageResource(R.drawable.ic_withdraw_new_user);
        this.mTvOneYuan.setTextColor(ResourceHelper.getColor(R.color.textColor1));
    }

    @OnClick({R.id.btn_with_draw_sure_commit, R.id.tv_fifty_yuan, R.id.tv_five_hundred_yuan, R.id.tv_hundred_yuan,
            R.id.tv_one_yuan, R.id.tv_ten_yuan, R.id.tv_thirty_yuan, R.id.tv_twenty_yuan, R.id.tv_with_draw_realname})
    public final void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_with_draw_sure_commit:
                // Uses the account's stored real name when shouldUseAccountRealname is true,
                // otherwise the text typed in the edit field, together with the amount selected
                // now.
                queryWithdraw(WithdrawQueryWchatRequest.newInstance(RealnameUtils.shouldUseAccountRealname() ? UserManager.getInstance().getAccountRealname() : EditTextUtils.getText(this.mEtWithdrawRealname), this.amountSelector.getSelectedAmount()));
                return;
            case R.id.tv_fifty_yuan:
                // The other amounts go through AmountSelector's toggle methods instead of editing
                // the mask here.
                this.amountSelector.toggleFiftyYuan();
                updateAmountViews();
                return;
            case R.id.tv_five_hundred_yuan: {
                // toggle this amount and drop every other selection
                AmountSelector selector = this.amountSelector;
                if (!selector.isFiveHundredYuanSelected()) {
                    selector.selectedMask |= 0x80;
                } else {
                    selector.selectedMask &= ~0x80;
                }
                // Masking with 0x80 leaves either 0x80 or 0. When isFiveHundredYuanSelected is
                // false, a mask of 0x05 becomes 0x85 and then 0x80; when it is true, the bit is
                // cleared first and the result is 0.
                selector.selectedMask &= 0x80;
                updateAmountViews();
                return;
            }
            case R.id.tv_hundred_yuan:
                this.amountSelector.toggleHundredYuan();
                updateAmountViews();
                return;
            case R.id.tv_one_yuan: {
                // toggle this amount and drop every other selection
                AmountSelector selector = this.amountSelector;
                if (!selector.isOneYuanSelected()) {
                    selector.selectedMask |= 1;
                } else {
                    selector.selectedMask &= ~1;
                }
                // The same reduction with bit 1: if isOneYuanSelected was false, 0x06 becomes 0x07
                // and then 0x01; if it was true, the result is 0.
                selector.selectedMask &= 1;
                updateAmountViews();
                return;
            }
            case R.id.tv_ten_yuan:
                this.amountSelector.toggleTenYuan();
                updateAmountViews();
                return;
            case R.id.tv_thirty_yuan:
                this.amountSelector.toggleThirtyYuan();
                updateAmountViews();
                return;
            case R.id.tv_twenty_yuan:
                this.amountSelector.toggleTwentyYuan();
                updateAmountViews();
                return;
            case R.id.tv_with_draw_realname:
                // Tapping the read-only name only shows a toast; nothing is edited.
                ToastUtils.show(R.string.with_draw_account_change_frequently_toast_text);
                return;
            default:
                return;
        }
    }

    @Override
    public final void showRealname() {
        // Both views get the same stored name, so whichever one is made visible below shows it.
        String realname = UserManager.getInstance().getRealname();
        this.mEtWithdrawRealname.setText(realname);
        this.mTvWithdrawRealname.setText(realname);
        // A locked name shows as read-only text; otherwise the editable field is shown.
        if (RealnameUtils.isRealnameLocked()) {
            this.mTvWithdrawRealname.setVisibility(View.VISIBLE);
            this.mEtWithdrawRealname.setVisibility(View.GONE);
            return;
        }
        this.mTvWithdrawRealname.setVisibility(View.GONE);
        this.mEtWithdrawRealname.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds every amount button from the selector's current state, then has the parent refresh
     * the submit button.
     */
    private void updateAmountViews() {
        updateOneYuanView(this.amountSelector.isOneYuanSelected());
        setAmountState(this.amountSelector.isTenYuanSelected(), this.mTvTenYuan);
        setAmountState(this.amountSelector.isTwentyYuanSelected(), this.mTvTwentyYuan);
        setAmountState(this.amountSelector.isThirtyYuanSelected(), this.mTvThirtyYuan);
        setAmountState(this.amountSelector.isFiftyYuanSelected(), this.mTvFiftyYuan);
        setAmountState(this.amountSelector.isHundredYuanSelected(), this.mTvHundredYuan);
        setAmountState(this.amountSelector.isFiveHundredYuanSelected(), this.mTvFiveHundredYuan);
        refreshSubmitButton();
    }

    private void updateOneYuanView(boolean isSelected) {
        // Restyles the one-yuan option only while it is non-null and enabled, so the disabled
        // styling set by updateNewUserState is not overwritten.
        if (this.mTvOneYuan != null && this.mTvOneYuan.isEnabled()) {
            if (isSelected) {
                this.mTvOneYuan.setTextColor(ResourceHelper.getColor(R.color.common_white));
                ClipboardUtils.setViewBackground(this.mRlOneYuan, ResourceHelper.getDrawable(R.drawable.shape_withdraw_circle_selected));
                return;
            }
            this.mTvOneYuan.setTextColor(ResourceHelper.getColor(R.color.colorAccent));
            ClipboardUtils.setViewBackground(this.mRlOneYuan, ResourceHelper.getDrawable(R.drawable.shape_withdraw_circle_normal));
        }
    }

    @Override
    public final void showCurrentMoney() {
        // Fills the label's format pattern with currentMoney converted to text.
        this.mTvCurrentMoney.setText(String.format(ResourceHelper.getString(R.string.with_draw_current_withdraw_money_label_text), new Object[]{String.valueOf(this.currentMoney)}));
    }

    @Override
    public final boolean isRealnameValid() {
        // When the name is locked, the stored name is checked, because showRealname hides the edit
        // field in that case; otherwise the typed text is checked.
        return RealnameUtils.isValidRealname(RealnameUtils.isRealnameLocked() ? UserManager.getInstance().getRealname() : EditTextUtils.getText(this.mEtWithdrawRealname));
    }

    @Override
    public final void saveRealname() {
        UserManager userManager = UserManager.getInstance();
        String text = EditTextUtils.getText(this.mEtWithdrawRealname);
        // Empty input or a missing userInfo leaves the stored data untouched. Otherwise the typed
        // name replaces wxRealname and the whole user info is saved.
        if (!StringUtils.isEmpty(text) && userManager.userInfo != null) {
            userManager.userInfo.wxRealname = text;
            userManager.saveUserInfo(userManager.userInfo);
        }
    }

    @Override
    public final String getPageTitle() {
        return "微信提现页";
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_withdraw_wchat;
    }

    @Override
    public final String getChannelName() {
        // Fixed channel key handed back to the parent activity.
        return "weichat";
    }
}
