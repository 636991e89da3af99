/*
 * Binds the native video detail contract. The constructor passes the view to the base presenter,
 * and createModel builds a VideoDetailNativeModelImpl that is kept in the private model field.
 */
package com.cytatro.inews.home.tab.video.v2.presenter;

import android.support.annotation.NonNull;

import com.cytatro.inews.home.tab.video.v2.contract.IVideoDetailNativeContract;

import unnamed.HomeView;
import unnamed.VideoDetailNativeModelImpl;

public class VideoDetailNativePresenter
        extends IVideoDetailNativeContract.AbstractVideoDetailNativePresenter {
    private IVideoDetailNativeContract.VideoDetailNativeModel model;

    public VideoDetailNativePresenter(@NonNull final HomeView<?, IVideoDetailNativeContract.View> view) {
        super(view);
    }

    @Override
    public final void createModel() {
        model = new VideoDetailNativeModelImpl();
    }
}
