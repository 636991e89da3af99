/*
 * Declares the contract for the native video detail page: an empty View on top of ContextHost, an
 * empty model on top of DataModel, and a presenter base that only passes the view to
 * BasePresenter.
 */
package com.cytatro.inews.home.tab.video.v2.contract;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;

import unnamed.ContextHost;
import unnamed.DataModel;
import unnamed.HomeView;

public interface IVideoDetailNativeContract {
    interface View
            extends ContextHost {
    }

    abstract class AbstractVideoDetailNativePresenter
            extends BasePresenter<View> {
        public AbstractVideoDetailNativePresenter(@NonNull final HomeView<?, View> view) {
            super(view);
        }
    }

    interface VideoDetailNativeModel
            extends DataModel {
    }
}
