/*
 * Handles the reply to a withdrawal pre-check for one amount and method. On error it hides loading
 * and maps the error code to a hint icon and a right-hand text for showWithdrawHint. On success it
 * sends the actual withdrawal through the presenter's model with the checked method and amount. It
 * then shows processing, success or failure from the reply message and records a successful amount
 * in UserManager. The view is reached through the presenter and checked for null before each call.
 */
package com.cytatro.inews.task.withdraw.v2.presenter;

import android.support.annotation.NonNull;

import com.cytatro.inews.R;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawResEntity;

import unnamed.ApiRequest;
import unnamed.ResourceHelper;
import unnamed.SpHelper;
import unnamed.UserManager;
import unnamed.StringUtils;

/**
 * <p>
 * 文件描述：提现前置校验回调
 */

public final class WithdrawPreCheckCallback extends ApiRequest.ApiCallback {

    private final WithdrawPresenter presenter;
    private final double money;
    /** The method that was checked, as it was when the check was asked for. */
    private final String cate;

    /**
     * Must be built when the check is sent, because the method is read from presenter.cate here
     * and not later.
     */
    public WithdrawPreCheckCallback( final WithdrawPresenter presenter, final double money ) {
        this.presenter = presenter;
        this.money = money;
        this.cate = presenter.cate;
    }

    @Override
    public void onError( final String errMsg, final int errCode ) {
        // Loading is hidden first, for every error code.
        if ( presenter.view != null ) {
            presenter.view.hideLoading();
        }
        // The warning icon with an empty right text is the starting point; the cases below
        // override one or both.
        int iconId = R.drawable.ic_withdraw_hint_warning;
        String kownText = "";
        // Codes 8010, 8013, 4002 and 8018 get the bind-now text, and 8020 gets the go-to-work
        // text. 8015 to 8017 get the info icon with the details text. For example, 8016 yields the
        // info icon and the details text, while an unlisted code such as 5000 yields the info icon
        // and no right text.
        switch ( errCode ) {
            case 8010:
            case 8013:
            case 4002: {
                kownText = ResourceHelper.getString( R.string.withdraw_v2_hint_bind_now );
                break;
            }
            case 8020: {
                kownText = ResourceHelper.getString( R.string.withdraw_v2_hint_goto_work );
                break;
            }
            case 8015:
            case 8016:
            case 8017: {
                iconId = R.drawable.ic_withdraw_hint_info;
                kownText = ResourceHelper.getString( R.string.withdraw_v2_hint_kown_detail );
                break;
            }
            case 8018: {
                kownText = ResourceHelper.getString( R.string.withdraw_v2_hint_bind_now );
                break;
            }
            default: {
                iconId = R.drawable.ic_withdraw_hint_info;
            }
        }

        if ( presenter.view != null ) {
            presenter.view.showWithdrawHint( iconId, errCode, errMsg, kownText );
        }

        // Set after the hint is shown; onSuccess sets the same flag for a 1.0 "weichat"
        // withdrawal.
        if ( 8020 == errCode ) {
            SpHelper.put( "key_withdraw_wx_one_task", true );
        }
    }

    @Override
    public void onSuccess( @NonNull final Object data ) {
        final String cate = this.cate;
        // cate and money are those of the check, so the withdrawal uses the method that was
        // checked even if switchCate ran while the check was pending.
        final double money = this.money;
        // Written before the withdrawal reply arrives, so the flag stays set even if that
        // withdrawal fails. For example, "weichat" with 1.0 sets it, while "weichat" with 30.0 or
        // "ali" with 1.0 does not.
        if ( "weichat".equals( cate ) && money == 1.0 ) {
            SpHelper.put( "key_withdraw_wx_one_task", true );
        }
        presenter.model.withdraw( presenter.getAccountKey(), cate, money, new ApiRequest.ApiCallback<WithdrawResEntity>() {

            @Override
            public void onError( final String errMsg, final int errCode ) {
                // The base error handling runs first, then loading is hidden and the raw message
                // is shown.
                super.onError( errMsg, errCode );
                if ( presenter.view != null ) {
                    presenter.view.hideLoading();
                }

                if ( presenter.view != null ) {
                    presenter.view.showError( errMsg );
                }
            }

            // Left empty; the view updates come from onResult below.
            @Override
            public void onSuccess( @NonNull final WithdrawResEntity data ) {
            }

            @Override
            public void onResult( @NonNull final Object data, final String errMsg ) {
                if ( presenter.view != null ) {
                    presenter.view.hideLoading();
                }

                // Only a message equal to "ok" counts as success; any other message goes with the
                // amount to showWithdrawFailure.
                if ( StringUtils.equals( errMsg, "ok" ) ) {
                    // Checked before recordWithdraw below, so the first successful withdrawal
                    // shows the processing view and later ones show success.
                    if ( !UserManager.getInstance().hasWithdrawn() ) {
                        if ( presenter.view != null ) {
                            presenter.view.showWithdrawProcessing( money );
                        }
                    } else {
                        if ( presenter.view != null ) {
                            presenter.view.showWithdrawSuccess( money );
                        }
                    }

                    // Reached only on the "ok" path, for first and later withdrawals alike.
                    UserManager.getInstance().recordWithdraw( money );
                } else {
                    if ( presenter.view != null ) {
                        presenter.view.showWithdrawFailure( money, errMsg );
                    }
                }
            }
        } );
    }
}
