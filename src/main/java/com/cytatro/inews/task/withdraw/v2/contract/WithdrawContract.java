/*
 * Declares the withdrawal screen contract: the view calls the presenter makes, the presenter base
 * bound to that view, and the model requests it issues. WithdrawPresenter feeds the balance, the
 * amount options and the hints to the view. WithdrawPreCheckCallback turns check and withdrawal
 * replies into the hint, processing, success and failure calls.
 */
package com.cytatro.inews.task.withdraw.v2.contract;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawQueryV2Response;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawResEntity;
import com.cytatro.inews.user.incomedetail.model.IncomeDetailResponse;

import java.util.List;

import unnamed.ApiRequest;
import unnamed.ContextHost;
import unnamed.HomeView;

/**
 * <p>
 * 文件描述：提现 契约
 */
public interface WithdrawContract {

    interface WithdrawView extends ContextHost {

        void showLoading();

        void hideLoading();

        void showError( final String errorInfo );

        void showCurrentMoney( final double money );

        /**
         * Receives the amounts for one method; WithdrawPresenter passes 1, 30 and 100 for
         * "weichat" and 30, 100 and 500 for "ali".
         */
        void showCashOptions( final List<Integer> moneyList, final String cate );

        void resetCashOptions();

        void hideCashOptions();

        /**
         * WithdrawPresenter enables it for "weichat", whose options include 1, and disables it for
         * "ali".
         */
        void setOneTaskEnabled( final boolean enabled );

        void showWithdrawFailure( final double money, final String errorInfo );

        void showWithdrawSuccess( final double money );

        /** A first withdrawal: the history in its processing state. */
        void showWithdrawProcessing( final double money );

        void showBalanceHint( @NonNull final String hint );

        void showLimitHint( final String hint );

        /**
         * rightText is the action text WithdrawPreCheckCallback picks from the error code. It
         * stays empty for any code with no mapped action.
         */
        void showWithdrawHint( @DrawableRes final int iconRes, final int code, final String msg, final String rightText );

        void toBindPhone();

        void toBindAlipay();

        void bindWechat();

        void showWithdrawHelp();
    }

    abstract class AbsWithdrawPresenter extends BasePresenter<WithdrawView> {

        public AbsWithdrawPresenter( @NonNull final HomeView<?, WithdrawView> homeView ) {
            super( homeView );
        }
    }

    /**
     * Each request takes the account key first; the callback may be null, as its annotation
     * allows.
     */
    abstract class WithdrawCallback implements ApiRequest {

        public abstract void queryWithdraw( final String accountKey, @NonNull final String cate, final double money, @Nullable final ApiCallback<WithdrawQueryV2Response> callback );

        public abstract void withdraw( final String accountKey, @NonNull final String cate, final double money, @Nullable final ApiCallback<WithdrawResEntity> callback );

        public abstract void loadIncome( final String accountKey, @Nullable final ApiCallback<IncomeDetailResponse> callback );

    }
}
