/*
 * Ties the home screen to its presenter. The View type serves both as the HomeView that owns an
 * AbsHomePresenter and as the IView the presenter drives. The presenter can be built from any
 * HomeView whose view side is IView.
 */
package com.cytatro.inews.home.contract;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.cytatro.inews.home.dialog.update.UpdateCheckerModel;

import unnamed.HomeView;

public interface HomeContract {

    /** The startup dialogs that the home presenter asks for. */
    interface IView {
        void showUpdateDialog(@NonNull UpdateCheckerModel checkerModel);

        void showNewUserDialog();

        void showHomeConfigDialog(@NonNull HomeConfigResponse response);
    }

    interface View extends HomeView<AbsHomePresenter, IView>, IView {
    }

    abstract class AbsHomePresenter extends BasePresenter<IView> {
        protected AbsHomePresenter(@NonNull HomeView<?, IView> view) {
            super(view);
        }
    }
}
