/*
 * Checks invite-code text and submits it to the server for the enter-invite screen, reporting
 * results back through the view. The view calls validateInput on every text change to decide
 * whether submitting is allowed, and calls submitInviteCode when the user submits. The POST to
 * /yuedu/master runs off the main thread and delivers its result on the main thread. Success
 * becomes showRedPacketDialog and failure becomes showError, so the view never sees the raw
 * response.
 */
package com.cytatro.inews.task.invite.v2.presenter;

import android.support.annotation.NonNull;

import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.task.invite.v2.contract.EnterInviteContract;
import com.cytatro.inews.task.invite.v2.model.entity.EnterInviteReqEntity;
import com.cytatro.inews.task.invite.v2.model.entity.EnterInviteResEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiRequest;
import unnamed.BaseCallback;
import unnamed.EnterInviteModel;
import unnamed.HomeView;
import unnamed.StringUtils;

public class EnterInvitePresenter extends EnterInviteContract.AbsEnterInvitePresenter {
    public static final String TAG = LogTag.TASK.tagName;
    private EnterInviteModel model;

    public static EnterInvitePresenter create(@NonNull HomeView<?, EnterInviteContract.EnterInviteView> homeView) {
        return new EnterInvitePresenter(homeView);
    }

    private EnterInvitePresenter(@NonNull HomeView<?, EnterInviteContract.EnterInviteView> view) {
        super(view);
    }

    @Override
    public final boolean validateInput(CharSequence text) {
        // Rejects blank input, input that does not start with BX or bx after trimming, and trimmed
        // input shorter than 10 characters. For example, " bx12345678 " trims to 10 characters and
        // passes, while "BX123" fails on length. Mixed case such as "Bx1234567890" matches neither
        // prefix and is rejected.
        if (StringUtils.isBlank(text)) {
            return false;
        } else if (StringUtils.isBlank(text.toString())) {
            return false;
        } else if (!text.toString().trim().startsWith("BX")
            && !text.toString().trim().startsWith("bx")) {
            return false;
        } else if (text.toString().trim().length() < 10) {
            return false;
        }
        return true;
    }

    /**
     * The code is sent exactly as the view passes it in, without the trimming that validateInput
     * applies.
     */
    @Override
    public final void submitInviteCode(@NonNull String code) {
        // The request runs on the io scheduler and is bound to this presenter's lifecycle.
        ApiRequest.post("/yuedu/master")
            .body(new EnterInviteReqEntity(code))
            .build()
            .parseAs(EnterInviteResEntity.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider())
            .subscribe(new BaseCallback<EnterInviteResEntity>() {
                @Override
                public void onSuccess(@NonNull EnterInviteResEntity data) {
                    // The parsed master_id is not read; any success simply opens the dialog.
                    view.showRedPacketDialog();
                }

                @Override
                public void onFailure(int errorCode, @NonNull String desc) {
                    // The base callback's own failure handling runs first, then the server's
                    // description reaches the view.
                    super.onFailure(errorCode, desc);
                    view.showError(desc);
                }
            });
    }

    @Override
    public final void onEarnMoneyClick() {
        view.goToEarnMoney();
    }

    @Override
    public final void createModel() {
        model = new EnterInviteModel();
    }
}
