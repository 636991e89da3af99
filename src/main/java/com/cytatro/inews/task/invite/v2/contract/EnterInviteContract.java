package com.cytatro.inews.task.invite.v2.contract;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;

import unnamed.ContextHost;
import unnamed.HomeView;
import unnamed.IPresenter;

public interface EnterInviteContract {

    interface EnterInviteView extends ContextHost {

        /**
         * Go to the earn-money page
         */
        void goToEarnMoney();

        /**
         * Exchange invitation code to get red packet success dialog box
         */
        void showRedPacketDialog();

        /**
         * Display error message
         * @param desc   Error message
         */
        void showError(String desc);
    }

    interface Presenter extends IPresenter {

    }

    /**
     * Base for presenters of the enter-invite screen. The activity sends every user action through
     * these three methods.
     */
    abstract class AbsEnterInvitePresenter extends BasePresenter<EnterInviteView> {

        public AbsEnterInvitePresenter(@NonNull HomeView<?, EnterInviteView> view) {
            super(view);
        }

        /**
         * Tells whether the typed text is acceptable. The activity enables or disables the
         * open-red-packet button from this result on every text change.
         */
        public abstract boolean validateInput(CharSequence text);

        /**
         * Click the submit button
         */
        public abstract void submitInviteCode(@NonNull String code);

        /**
         * Click to earn money
         */
        public abstract void onEarnMoneyClick();
    }
}
