/*
 * Base for the v1 withdraw screens: subclasses show, check and save the real name, show the
 * balance and name their channel. Each resume reloads the income into currentMoney, which
 * queryWithdraw then checks amounts against. A withdrawal takes two requests in order, the
 * pre-check at QUERY_PATH and, only after it succeeds, the withdrawal at WITHDRAW_PATH with the
 * same request object. The outcome is judged by whether the message is "ok", and the history
 * screen then opens with state 2 or 0.
 */
package com.cytatro.inews.task.withdraw.v1;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.cytatro.common.widget.InewsButton;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.task.withdraw.v1.history.WithDrawHistoryActivity;
import com.cytatro.inews.task.withdraw.v1.model.WithdrawQueryRequest;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawQueryV2Response;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawResEntity;
import com.cytatro.inews.user.incomedetail.model.IncomeDetailResponse;

import butterknife.BindView;
import unnamed.AmountSelector;
import unnamed.ApiRequest;
import unnamed.LoginNavigator;
import unnamed.ResourceHelper;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.WithdrawModel;

/**
 * The v1 withdraw screens of one channel (getChannelName): the balance, the amounts chosen in
 * amountSelector, and queryWithdraw, which checks the sign-in, the amount, the real name and the
 * balance, has the server pre-check the request and then withdraws it, keeps the name of a
 * withdrawal that went through, and shows the history with the outcome.
 */
@Deprecated
public abstract class WithdrawAbsActivity extends BaseActivity {
    @BindView(R.id.tv_with_draw_current_money)
    public InewsTextView mTvCurrentMoney;
    @BindView(R.id.btn_with_draw_sure_commit)
    public InewsButton mBtnCommit;

    public final AmountSelector amountSelector = new AmountSelector();
    /**
     * Balance from the last loadIncome answer; it stays 0 until one arrives, so before that any
     * positive amount fails the balance check.
     */
    public double currentMoney;

    private final WithdrawModel model = new WithdrawModel();

    /**
     * A signed-out user is sent to login instead, and the page is not opened.
     */
    public static void startPage(Context context, Class<? extends WithdrawAbsActivity> page) {
        if (LoginNavigator.isLoggedIn()) {
            context.startActivity(new Intent(context, page));
        } else {
            LoginNavigator.gotoLogin(context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These three run on every resume without waiting for the server; the balance is filled in
        // later, in the income callback.
        updateNewUserState();
        showRealname();
        refreshSubmitButton();
        model.loadIncome(UserManager.getInstance().userInfo.token, new ApiRequest.ApiCallback<IncomeDetailResponse>() {
            @Override
            public void onSuccess(@NonNull IncomeDetailResponse income) {
                // Only onSuccess is overridden here; it replaces currentMoney and has the subclass
                // redraw the balance.
                currentMoney = income.curMoney;
                showCurrentMoney();
            }
        });
    }

    /**
     * Empty hook that subclasses may override; it runs on every resume.
     */
    public void updateNewUserState() {
    }

    /** The commit button works once an amount is chosen. */
    public void refreshSubmitButton() {
        mBtnCommit.setEnabled(amountSelector.getSelectedAmount() > 0);
    }

    public void setAmountState(boolean selected, TextView view) {
        view.setSelected(selected);
        // Selected amounts get white text and unselected ones the accent colour, along with the
        // view's selected state.
        view.setTextColor(ResourceHelper.getColor(selected ? R.color.common_white : R.color.colorAccent));
    }

    /**
     * The checks run in order and stop at the first failure: login, positive amount, real name,
     * then balance; for example, money 5 with currentMoney 3 passes the first three and is stopped
     * by the balance check.
     */
    public void queryWithdraw(WithdrawQueryRequest request) {
        if (!LoginNavigator.isLoggedIn()) {
            LoginNavigator.toLogin(this, 10002);
        } else if (request.money <= 0) {
            ToastUtils.show(R.string.with_draw_money_illegal_toast_text);
        } else if (!isRealnameValid()) {
            ToastUtils.show(R.string.with_draw_realname_illegal_toast_text);
        } else if (request.money > currentMoney) {
            ToastUtils.show(R.string.with_draw_not_money_label_text);
        } else {
            String token = UserManager.getInstance().userInfo.token;
            model.request(WithdrawModel.QUERY_PATH, token, request, WithdrawQueryV2Response.class, new ApiRequest.ApiCallback<WithdrawQueryV2Response>() {
                @Override
                public void onSuccess(@NonNull WithdrawQueryV2Response data) {
                    // The pre-check's response data is not read; reaching onSuccess is what lets
                    // the withdrawal go on.
                    withdraw(token, request);
                }

                @Override
                public void onError(String errMsg, int errCode) {
                    ToastUtils.show(errMsg);
                }
            });
        }
    }

    private void withdraw(String token, WithdrawQueryRequest request) {
        // Sends the same request object that passed the pre-check, so the amount and the channel's
        // fields match.
        model.request(WithdrawModel.WITHDRAW_PATH, token, request, WithdrawResEntity.class, new ApiRequest.ApiCallback<WithdrawResEntity>() {
            // Left empty; this callback decides the outcome in onResult, from the message.
            @Override
            public void onSuccess(@NonNull WithdrawResEntity data) {
            }

            @Override
            public void onResult(@NonNull Object data, String errMsg) {
                // Only the exact message "ok" counts as a withdrawal that went through.
                if (StringUtils.equals(errMsg, "ok")) {
                    // Saving the real name, recording the amount and opening the history with
                    // state 2 happen only on this branch.
                    saveRealname();
                    UserManager.getInstance().recordWithdraw(request.money);
                    WithDrawHistoryActivity.start(WithdrawAbsActivity.this, request.money, 2);
                } else {
                    // Any other message is shown, and then the history opens with state 0 for the
                    // same amount.
                    ToastUtils.show(errMsg);
                    WithDrawHistoryActivity.start(WithdrawAbsActivity.this, request.money, 0);
                }
            }

            @Override
            public void onError(String errMsg, int errCode) {
                ToastUtils.show(errMsg);
            }
        });
    }

    @Override
    public void onRelease() {
        model.cancelAll();
    }

    public abstract void showRealname();

    public abstract void showCurrentMoney();

    /**
     * queryWithdraw checks this before the balance; false stops the withdrawal with a toast.
     */
    public abstract boolean isRealnameValid();

    /**
     * Called only after a withdrawal answered with "ok".
     */
    public abstract void saveRealname();

    public abstract String getChannelName();
}
