/*
 * Fragment that shows one gallery image in a Fresco SimpleDraweeView, taking its Img from
 * arguments wrapped by CategoryConfigParcel. Each time the fragment becomes visible to the user,
 * or the fail view is tapped, loadImage starts a request, or shows the fail view straight away
 * when there is no network. ImageLoadListener switches between the loading spinner, the fail view
 * and the loaded image as the request is submitted, completes or fails. Hiding the fragment or
 * destroying its view evicts the image from the memory cache, and destroy also detaches the
 * controller.
 */
package com.cytatro.inews.home.tab.image.detail;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cytatro.inews.R;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.home.tab.image.detail.model.ImageDetailGalleryResponse;
import com.cytatro.inews.widget.LoadingView;

import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.CategoryConfigParcel;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;

/**
 * 用于
 * 纯图集
 * 详情页
 */
@SuppressWarnings("WeakerAccess")
public class ImageDetailGifGalleryFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = LogTag.IMG.toString();

    public static ImageDetailGifGalleryFragment newInstance(ImageDetailGalleryResponse.Img img) {
        ImageDetailGifGalleryFragment fragment = new ImageDetailGifGalleryFragment();
        Bundle bundle = new Bundle();
        // The "image_data" key must match the one read in initArguments.
        bundle.putParcelable("image_data", CategoryConfigParcel.wrap(img));
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.mLoadingView)
    protected LoadingView mLoadingView;

    @BindView(R.id.mLoadingViewConstainer)
    View mLoadingViewConstainer;

    @BindView(R.id.mPhotoView)
    SimpleDraweeView mPhotoView;

    @BindView(R.id.fail)
    View mFailView;
    @BindView(R.id.mTvFailRetryClick2)
    View mTvFailRetryClick2;

    private ImageDetailGalleryResponse.Img img;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_image_detail_gallery_gif;
    }


    @Override
    public final void initArguments(@NonNull Bundle arguments) {
        super.initArguments(arguments);
        // img is used by every load and evict call below, so those assume this ran first.
        img = (ImageDetailGalleryResponse.Img) CategoryConfigParcel.unwrap(arguments.getParcelable("image_data"));
    }


    @Override
    public final void onUserVisible() {
        super.onUserVisible();
        // Made visible on every visible pass, whatever its state was before.
        mTvFailRetryClick2.setVisibility(View.VISIBLE);
        loadImage();
    }


    @Override
    public final void initView() {
        super.initView();
        // Only the fail view gets this listener, so onClick only has to handle R.id.fail.
        mFailView.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics SDK before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fail:
                loadImage();
                break;
        }
    }

    private void loadImage() {
        // When offline no request is made, so none of the listener callbacks fire and the fail
        // view is set here instead.
        if (NetworkUtils.isNetworkAvailable(AppContext.context)) {
            ImageLoader.loadImage(mPhotoView, img.imageUrl, new ImageLoadListener());
        } else {
            showFailView();
        }
    }

    private void showFailView() {
        // INVISIBLE rather than GONE keeps the layout space of the hidden views.
        mLoadingViewConstainer.setVisibility(View.INVISIBLE);
        mLoadingView.stopLoading();
        mFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onUserInvisible() {
        super.onUserInvisible();
        // Frees the decoded image while the page is off screen; the next onUserVisible loads it
        // again.
        ImageLoader.evictFromMemoryCache(img.imageUrl);
    }


    @Override
    public final void onViewDestroyed() {
        super.onViewDestroyed();
        // A null controller means no load was ever made, so there is nothing to evict or detach.
        if (mPhotoView != null && mPhotoView.getController() != null) {
            ImageLoader.evictFromMemoryCache(img.imageUrl);
            mPhotoView.getController().onDetach();
        }
    }

    final class ImageLoadListener extends BaseControllerListener {
        ImageLoadListener() {
        }

        @Override
        public final void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            // Fresco delivers ImageInfo here; the cast object is passed unchanged to super.
            ImageInfo result = (ImageInfo) imageInfo;
            super.onFinalImageSet(id, result, anim);
            mLoadingViewConstainer.setVisibility(View.INVISIBLE);
            mLoadingView.stopLoading();
            mFailView.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            // The spinner starts here when the request is submitted, not in loadImage, so a retry
            // shows it again only once Fresco accepts the request.
            mLoadingViewConstainer.setVisibility(View.VISIBLE);
            mLoadingView.startLoading();
            mFailView.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            showFailView();
        }
    }
}
