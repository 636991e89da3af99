/*
 * Runs the withdrawal screen as the view of WithdrawPresenter. Its view methods receive the
 * balance, the amount options for the current payout method and the method highlight, while taps
 * on the method containers, the amount grid and the commit button come back here. The grid's
 * adapter and commitWithdraw read the same moneyList and selected index. commitWithdraw checks the
 * chosen amount against the presenter's balance, then starts a pre-check query with a
 * WithdrawPreCheckCallback. Hints appear in WithdrawHintDialogV2, and mHintListener routes the
 * dialog's button code to binding, help or account pages. Committing needs a login, which
 * onActivityResult checks again after request 10002.
 */
package com.cytatro.inews.task.withdraw.v2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import com.cytatro.common.widget.CommonHeadView;
import com.cytatro.common.widget.InewsButton;
import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsProgress;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BaseMvpActivity;
import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.common.social.WxSocial;
import com.cytatro.inews.home.read.upload.UploadTaskService;
import com.cytatro.inews.splash.SplashActivity;
import com.cytatro.inews.splash.config.model.ConfigModel;
import com.cytatro.inews.task.withdraw.bind.alipay.view.WithdrawBindInfoAlipayActivity;
import com.cytatro.inews.task.withdraw.bind.phone.view.WithdrawBindInfoPhoneActivity;
import com.cytatro.inews.task.withdraw.v1.history.WithDrawHistoryActivity;
import com.cytatro.inews.task.withdraw.v2.contract.WithdrawContract;
import com.cytatro.inews.task.withdraw.v2.presenter.WithdrawPresenter;
import com.cytatro.inews.task.withdraw.v2.presenter.WithdrawPreCheckCallback;
import com.cytatro.inews.widget.CommonLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountNavigator;
import unnamed.Analytics;
import unnamed.AutoDisposer;
import unnamed.ConfigManager;
import unnamed.ContextHost;
import unnamed.DimensionUtils;
import unnamed.HomeNavigator;
import unnamed.LaunchIntentHelper;
import unnamed.LoginNavigator;
import unnamed.MoneyUtils;
import unnamed.PageNavigator;
import unnamed.RecyclerAdapter;
import unnamed.ResourceHelper;
import unnamed.RxTransformers;
import unnamed.SpaceItemDecoration;
import unnamed.StatsReporter;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;
import unnamed.WithdrawMoneyAdapter;
import unnamed.WithdrawUtils;

/**
 * 提现页面
 */
public class WithdrawActivityV2 extends BaseMvpActivity implements WithdrawContract.WithdrawView, RecyclerAdapter.OnItemClickListener {
    private static final String TAG = WithdrawUtils.TAG;
    /**
     * These view fields are assigned by WithdrawActivityV2_ViewBinding from the layout and set
     * back to null by its unbind, so they hold views only between those two calls.
     */
    CommonLoadingView loading_view;
    InewsTextView tv_withdraw_money;
    InewsTextView tv_withdraw_hint_warning;
    View rl_withdraw_select_wchat_container;
    InewsTextView tv_withdraw_select_wchat;
    InewsImageView tv_withdraw_select_wchat_corner;
    View rl_withdraw_select_alipay_container;
    InewsTextView tv_withdraw_select_alipay;
    InewsImageView tv_withdraw_select_alipay_corner;
    View ll_withdraw_wchat_1_yuan_hint;
    InewsTextView tv_withdraw_wchat_1_yuan_hint;
    InewsButton btn_with_draw_sure_commit;

    RecyclerView rcvMoneySelect;

    InewsProgress mInewsProgress;

    TextView tvProgress;

    private WithdrawMoneyAdapter moneyAdapter;
    /**
     * The adapter holds this same list instance, so showCashOptions must change it in place and not
     * replace it.
     */
    private List<Integer> moneyList = new ArrayList<>();

    public static void start(Context context) {
        // The intent carries no extras; finish later passes getIntent() to
        // LaunchIntentHelper.isExternalLaunch to decide whether to start the splash screen.
        Intent intent = new Intent(context, WithdrawActivityV2.class);
        context.startActivity(intent);
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Builds a three-column amount grid with 14 dp gaps. The adapter is given moneyList
        // itself, and this activity becomes its click listener so onItemClick can move the
        // selection and toggle the one-yuan hint.
        rcvMoneySelect.setLayoutManager(new GridLayoutManager(this, 3));
        moneyAdapter = new WithdrawMoneyAdapter(moneyList);
        rcvMoneySelect.addItemDecoration(new SpaceItemDecoration(DimensionUtils.dpToPx(14.0F)));
        rcvMoneySelect.setAdapter(moneyAdapter);
        moneyAdapter.onItemClickListener = this;
        getHeadView().setCenterTitle(getString(R.string.withdraw_title));
        // The right header title is the entry to the history page, handled in onHeadRightClick.
        getHeadView().setRightTitle(getString(R.string.withdraw_history_title));
    }

    @Override
    public final CommonHeadView getHeadView() {
        // Looks the header up by id on every call rather than keeping a reference.
        return findViewById(R.id.chv_head_view);
    }

    @NonNull
    @Override
    public final BasePresenter createPresenter() {
        // Other methods cast mPresenter back to WithdrawPresenter to reach its fields and methods,
        // so the presenter created here must stay that type.
        return new WithdrawPresenter(this);
    }

    @Override
    public final boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_withdraw_v2;
    }

    @NonNull
    @Override
    public final ContextHost getMvpView() {
        return this;
    }

    @Override
    public final void onItemClick(RecyclerAdapter adapter, View view, int position) {
        moneyAdapter.setSelectedPosition(position);
        // The one-yuan hint shows only for the first cell, under the weichat method, when that
        // cell's amount is 1. For example, with the list [1, 5, 10] under weichat, a tap on
        // position 0 shows it, while a tap on position 1, or any tap under ali, hides it.
        if (position == 0 && moneyAdapter.withdrawType == "weichat" && moneyList.get(0) == 1) {
            setOneTaskEnabled(true);
        } else {
            setOneTaskEnabled(false);
        }
    }

    @Override
    public final void showCashOptions(List<Integer> moneyList, String select) {
        this.moneyList.clear();
        this.moneyList.addAll(moneyList);
        // The adapter's withdrawType set here is the method that onItemClick and commitWithdraw
        // read back later.
        moneyAdapter.withdrawType = select;
        moneyAdapter.setSelectedPosition(0);
        moneyAdapter.notifyDataSetChanged();
    }

    @Override
    public final void showCurrentMoney(double money) {
        ViewUtils.setText(tv_withdraw_money, MoneyUtils.format(money));
    }

    @Override
    public final void setOneTaskEnabled(boolean isShow) {
        if (isShow) {
            ViewUtils.setVisibility(ll_withdraw_wchat_1_yuan_hint, View.VISIBLE);
            // A non-empty hint from remote config wins; an empty one falls back to the bundled
            // string resource.
            String text = ConfigManager.getWithdrawHintConfig().hint;
            if (StringUtils.isEmpty(text)) {
                text = ResourceHelper.getString(R.string.withdraw_v2_1_yuan_hint);
            }
            ViewUtils.showText(tv_withdraw_wchat_1_yuan_hint, text);
        } else {
            ViewUtils.setVisibility(ll_withdraw_wchat_1_yuan_hint, View.GONE);
        }
    }

    @Override
    public final void showLimitHint(String limit) {
        // The bar is set to a fixed value whatever limit is; only the label follows the argument.
        mInewsProgress.setProgress(10);
        tvProgress.setText(limit);
    }

    @Override
    public final void hideCashOptions() {
        // This mirrors resetCashOptions. The corner marker and background switch together so
        // exactly one option looks selected. INVISIBLE keeps the layout space.
        ViewUtils.setVisibility(tv_withdraw_select_wchat_corner, View.INVISIBLE);
        ViewUtils.setVisibility(tv_withdraw_select_alipay_corner, View.VISIBLE);
        rl_withdraw_select_wchat_container.setBackgroundResource(R.drawable.shape_withdraw_circle_normal_v2);
        rl_withdraw_select_alipay_container.setBackgroundResource(R.drawable.shape_withdraw_circle_selected_v2);
    }

    @Override
    public final void resetCashOptions() {
        ViewUtils.setVisibility(tv_withdraw_select_wchat_corner, View.VISIBLE);
        ViewUtils.setVisibility(tv_withdraw_select_alipay_corner, View.INVISIBLE);
        rl_withdraw_select_wchat_container.setBackgroundResource(R.drawable.shape_withdraw_circle_selected_v2);
        rl_withdraw_select_alipay_container.setBackgroundResource(R.drawable.shape_withdraw_circle_normal_v2);
    }

    @Override
    public final void showLoading() {
        ViewUtils.setVisibility(loading_view, View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        // INVISIBLE rather than GONE, so the loading view keeps its layout space.
        ViewUtils.setVisibility(loading_view, View.INVISIBLE);
    }

    /**
     * 提交提现
     */
    @Override
    public final void bindCommitButton() {
        super.bindCommitButton();
        // Each click passes through RxTransformers.throttleClicks and AutoDisposer.bind(this)
        // before it reaches commitWithdraw.
        RxView.clicks(btn_with_draw_sure_commit)
                .compose(RxTransformers.throttleClicks())
                .compose(AutoDisposer.bind(this))
                .subscribe(o -> commitWithdraw(o));
    }

    private void commitWithdraw(Object o) throws Exception {
        // The method type only picks the analytics label; a type other than ali or weichat logs no
        // event but still goes on to the checks below.
        String type = moneyAdapter.withdrawType;
        if (StringUtils.equals(type, "ali")) {
            Analytics.onEvent("withdraw_pre_commit_click", "支付宝");
        } else if (StringUtils.equals(type, "weichat")) {
            Analytics.onEvent("withdraw_pre_commit_click", "微信");
        }
        if (LoginNavigator.isLoggedIn()) {
            WithdrawPresenter presenter = (WithdrawPresenter) mPresenter;
            // The selected index must point into moneyList. showCashOptions resets it to 0 on each
            // refresh. The Integer amount is widened to double, e.g. 5 becomes 5.0. Before a method
            // is chosen there is no amount, which the amount check refuses.
            double money = moneyList.isEmpty() ? 0 : moneyList.get(moneyAdapter.selectedPosition);
            // 校验提现金额，通过后发起提现
            boolean passed = false;
            // There are three outcomes. An invalid amount shows a hint with code -1, which
            // mHintListener leaves to its default branch. An amount above presenter.currentMoney
            // shows code 8999. Anything else lets the request go ahead. For example, 5.0 against a
            // balance of 3.0 takes the second branch.
            if (!WithdrawUtils.isValidMoney(money)) {
                presenter.logDebug("\u9884\u63d0\u73b0\uff0c\u63d0\u73b0\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u9009\u62e9\u63d0\u73b0\u91d1\u989d");
                // The presenter's view may be null, so each call through it is guarded.
                if (presenter.view != null) {
                    presenter.view.showWithdrawHint(R.drawable.ic_withdraw_hint_info, -1,
                            ResourceHelper.getString(R.string.with_draw_money_illegal_toast_text), "");
                }
            } else if (money > presenter.currentMoney) {
                presenter.logDebug("\u9884\u63d0\u73b0\uff0c\u63d0\u73b0\u6821\u9a8c\u5931\u8d25\uff0c\u63d0\u73b0\u91d1\u989d\u4e0d\u8db3\uff0c\u63d0\u73b0\u91d1\u989d\uff1a"
                        + money + "\uff0c\u603b\u4f59\u989d\uff1a" + presenter.currentMoney);
                if (presenter.view != null) {
                    presenter.view.showWithdrawHint(R.drawable.ic_withdraw_hint_info, 8999,
                            ResourceHelper.getString(R.string.with_draw_not_money_label_text),
                            ResourceHelper.getString(R.string.withdraw_v2_hint_not_enough));
                }
            } else {
                passed = true;
            }
            if (passed) {
                // Loading is shown before the query, and nothing in this method hides it again.
                if (presenter.view != null) {
                    presenter.view.showLoading();
                }
                // The query takes the account key, the presenter's current method (cate) and the
                // amount. WithdrawPreCheckCallback is given the same presenter and amount to
                // handle the reply.
                presenter.model.queryWithdraw(presenter.getAccountKey(), presenter.cate, money,
                        new WithdrawPreCheckCallback(presenter, money));
            }
        } else {
            // Not logged in: login opens with request code 10002, and onActivityResult then
            // reloads the balance or closes the screen.
            LoginNavigator.toLogin(this, 10002);
        }
    }

    @Override
    public final void showWithdrawHelp() {
        PageNavigator.openWithdrawHelp(this);
    }

    @Override
    public final void toBindAlipay() {
        WithdrawBindInfoAlipayActivity.start(this);
    }

    @Override
    public final void showBalanceHint(@NonNull String balance) {
        ViewUtils.showText(tv_withdraw_hint_warning, balance);
    }

    @Override
    public final void toBindPhone() {
        WithdrawBindInfoPhoneActivity.start(this);
    }

    @Override
    public final void showWithdrawHint(@DrawableRes int iconRes, int code, String hint, String goBtnHint) {
        // An empty goBtnHint falls back to the known string for the button. The code travels with
        // the dialog and comes back to mHintListener when the button is tapped.
        WithdrawHintDialogV2 dialog = WithdrawHintDialogV2.newInstance(iconRes, hint, StringUtils.isEmpty(goBtnHint) ? ResourceHelper.getString(R.string.known) : goBtnHint, code);
        dialog.listener = mHintListener;
        dialog.show(this);
        // Each display is reported with the hint text under msg.
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("msg", hint);
        StatsReporter.report("withdraw_pre_check_show", attrs);
    }

    // 按弹窗的错误码处理按钮点击
    private WithdrawHintDialogV2.HintButtonListener mHintListener = (dialog, hint, code) -> {
        // Codes 4002, 8010, 8013 or 8018, and 8020 go through presenter.view to phone binding,
        // WeChat auth, Alipay binding and the help page. Codes 8015 to 8017 open the account page
        // directly. The code -1 and any other code only close the dialog.
        switch (code) {
            case 4002: {
                WithdrawPresenter presenter = (WithdrawPresenter) mPresenter;
                if (presenter.view != null) {
                    presenter.view.toBindPhone();
                }
                break;
            }
            case 8010: {
                WithdrawPresenter presenter = (WithdrawPresenter) mPresenter;
                if (presenter.view != null) {
                    presenter.view.bindWechat();
                }
                break;
            }
            case 8013:
            case 8018: {
                WithdrawPresenter presenter = (WithdrawPresenter) mPresenter;
                if (presenter.view != null) {
                    presenter.view.toBindAlipay();
                }
                break;
            }
            case 8020: {
                WithdrawPresenter presenter = (WithdrawPresenter) mPresenter;
                if (presenter.view != null) {
                    presenter.view.showWithdrawHelp();
                }
                break;
            }
            case 8999: {
                // 8999 is the code commitWithdraw passes when the amount exceeds the balance. A
                // configured withdrawhint link opens with its URL and title; without one, the help
                // page opens.
                ConfigModel.Config withdrawhint = ConfigManager.getDialogLink("withdrawhint");
                if (withdrawhint == null) {
                    PageNavigator.openWithdrawHelp(WithdrawActivityV2.this);
                } else {
                    HomeNavigator.openUrl(WithdrawActivityV2.this, withdrawhint.url, withdrawhint.title);
                }
                break;
            }
            case 8015:
            case 8016:
            case 8017:
                AccountNavigator.openAccountPage(WithdrawActivityV2.this);
                break;
            default:
                break;
        }
        // Every tap is reported. Returning false tells the dialog the click was not handled, so it
        // dismisses itself.
        StatsReporter.report("withdraw_pre_check_click", null);
        return false;
    };

    @Override
    public final void showWithdrawProcessing(double money) {
        UploadTaskService.startTask(this, 2);
        // The three result methods open the same history page and differ only in the last
        // argument: processing passes 1, success passes 2 and failure passes 0.
        WithDrawHistoryActivity.start(this, money, 1);
    }

    @Override
    public final void showWithdrawSuccess(double money) {
        WithDrawHistoryActivity.start(this, money, 2);
    }

    @Override
    public final void showWithdrawFailure(double money, String errMsg) {
        // A toast appears only for a non-empty message; the history page opens either way.
        if (!StringUtils.isEmpty(errMsg)) {
            ToastUtils.show(errMsg);
        }
        WithDrawHistoryActivity.start(this, money, 0);
    }

    @Override
    public final void bindWechat() {
        WxSocial social = WxSocial.getInstance();
        // The shared WxSocial instance is registered as an observer of this activity's lifecycle
        // before auth starts. The callback is set on the object that auth returns.
        getLifecycle().addObserver(social);
        social.auth(this).callback = new WxSocial.AuthCallback() {
            @Override
            public final void onSuccess() {
                ToastUtils.show(R.string.with_draw_bind_wx_success_toast_text);
            }

            @Override
            public final void onFailure(String code) {
            }
        };
    }

    @Override
    public final void showError(String error) {
        // Icon 0 makes the dialog fall back to its info icon, and code -1 hits the listener's
        // default branch, so the button only closes the dialog.
        showWithdrawHint(0, -1, error, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the login started with 10002 counts here. If the user is
        // still logged in, the balance reloads; otherwise the screen closes.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            if (LoginNavigator.isLoggedIn()) {
                ((WithdrawPresenter) mPresenter).loadMoney();
            } else {
                finish();
            }
        }
    }

    public void onViewClicked(View view) {
        // Called by WithdrawActivityV2_ViewBinding for the two method containers. Each asks the
        // presenter to switch to ali or weichat, the same type strings commitWithdraw compares.
        switch (view.getId()) {
            case R.id.rl_withdraw_select_alipay_container:
                ((WithdrawPresenter) mPresenter).switchCate("ali");
                break;
            case R.id.rl_withdraw_select_wchat_container:
                ((WithdrawPresenter) mPresenter).switchCate("weichat");
                break;

            default:
                break;
        }
    }

    @Override
    public final void onWechatWithdrawClick() {
        super.onWechatWithdrawClick();
        // Uses the same login gate as commitWithdraw: switching to weichat needs a login, and
        // without one login starts with 10002.
        if (LoginNavigator.isLoggedIn()) {
            ((WithdrawPresenter) mPresenter).switchCate("weichat");
        } else {
            LoginNavigator.toLogin(this, 10002);
        }
    }

    @Override
    public final void onHeadRightClick(@NonNull View view) {
        super.onHeadRightClick(view);
        // Opens the history page without an amount, unlike the result methods.
        WithDrawHistoryActivity.start(this);
    }

    @Override
    public void finish() {
        super.finish();
        // After closing, the splash screen starts only when HomeNavigator.opened is false and
        // LaunchIntentHelper counts this intent as an external launch.
        if (!HomeNavigator.opened) {
            if (LaunchIntentHelper.isExternalLaunch(getIntent())) {
                SplashActivity.start(this);
            }
        }
    }

}
