/*
 * Drives the withdrawal screen. Starting the screen loads the income and shows the balance, and
 * each resume shows the balance and limit hints once this thread's queue is idle. switchCate
 * stores the chosen method in cate and replaces the amount options. WithdrawPreCheckCallback reads
 * cate, model and view from here; it copies cate when it is built and sends the withdrawal through
 * model. Every view call is guarded against a null view.
 */
package com.cytatro.inews.task.withdraw.v2.presenter;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.cytatro.inews.R;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.task.withdraw.v2.contract.WithdrawContract;
import com.cytatro.inews.user.incomedetail.model.IncomeDetailResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.ConfigManager;
import unnamed.HomeView;
import unnamed.LifecycleEvent;
import unnamed.ResourceHelper;
import unnamed.StringUtils;
import unnamed.WithdrawModel;

/**
 * <p>
 * 文件描述：提现View -- > Presenter
 */
public class WithdrawPresenter extends WithdrawContract.AbsWithdrawPresenter {

    public static final String moneyLogTag = LogTag.MONEY.tagName;

    /** 当前的提现方式 */
    public String     cate         = "weichat";
    /** 用户当前余额 */
    public double     currentMoney;
    /**
     * Set by createModel. It carries income loading and also the withdrawals that
     * WithdrawPreCheckCallback sends.
     */
    public WithdrawContract.WithdrawCallback model;

    public WithdrawPresenter( @NonNull final HomeView<?, WithdrawContract.WithdrawView> homeView ) {
        super( homeView );
    }

    @Override
    public final void createModel() {
        model = new WithdrawModel();
    }

    @Override
    public final void onResume( @NonNull final LifecycleEvent event ) {
        // Deferred to the next idle moment of this thread's queue; each resume adds the handler
        // again.
        Looper.myQueue().addIdleHandler( this::loadHint );
    }

    @Override
    public final void onStart( @NonNull final LifecycleEvent event ) {
        loadMoney();
    }

    @Override
    public final void onDestroy( @NonNull final LifecycleEvent event ) {
        super.onDestroy( event );
        model.cancelAll();
    }

    public final void loadMoney() {
        model.loadIncome( getAccountKey(), new ApiRequest.ApiCallback<IncomeDetailResponse>() {

            @Override
            public void onSuccess( @NonNull final IncomeDetailResponse response ) {
                // Only the success path updates currentMoney here.
                currentMoney = response.curMoney;
                if ( view != null ) {
                    view.showCurrentMoney( currentMoney );
                }
            }
        } );
    }

    /**
     * 切换提现的方式
     *
     * @param newCate 新的提现方式
     */
    public final void switchCate( @NonNull final String newCate ) {
        // Assigned before the switch, so an unknown method still becomes current even though the
        // default branch leaves the view untouched.
        cate = newCate;
        switch ( newCate ) {
            case "weichat": {
                final List<Integer> list = new ArrayList<>();
                list.add( 1 );
                list.add( 30 );
                list.add( 100 );
                if ( view != null ) {
                    // WeChat resets the options before showing its list, while "ali" hides them
                    // first.
                    view.resetCashOptions();
                    view.showCashOptions( list, "weichat" );
                    // Always true here because 1 was just added, so the one-task entry is enabled
                    // for WeChat.
                    view.setOneTaskEnabled( list.contains( 1 ) );
                }
                break;
            }
            case "ali": {
                final List<Integer> list = new ArrayList<>();
                list.add( 30 );
                list.add( 100 );
                list.add( 500 );
                if ( view != null ) {
                    view.hideCashOptions();
                    view.showCashOptions( list, "ali" );
                    view.setOneTaskEnabled( false );
                }
                break;
            }
            default: {
            }
        }
    }


    public final void logDebug( String msg ) {
        new StringBuilder().append( getClass().getSimpleName() ).append( "-->>" ).append( msg );
    }

    /**
     * Uses the configured hint, falls back to the bundled string when that hint is empty, then
     * shows it along with a fixed limit text.
     */
    private boolean loadHint() {
        ConfigManager.getInstance();
        String hint = ConfigManager.getWithdrawHintConfig().hint;
        if ( StringUtils.isEmpty( hint ) ) {
            hint = ResourceHelper.getString( R.string.withdraw_v2_hint );
        }
        if ( view != null ) {
            view.showBalanceHint( hint );
        }
        if ( view != null ) {
            view.showLimitHint( "(1/2天)" );
        }
        // Returning false makes the queue drop this idle handler after one run.
        return false;
    }

}
