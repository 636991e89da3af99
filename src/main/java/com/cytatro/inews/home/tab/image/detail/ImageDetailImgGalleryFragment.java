/*
 * Fragment that shows one gallery image in a BigImageView, taking its Img from arguments wrapped
 * by CategoryConfigParcel. Each time the fragment becomes visible to the user, or the fail view is
 * tapped, loadImage shows the spinner and asks BigImageView for the URL, or shows the fail view
 * when there is no network. The loader callback then reveals either the image or the fail view. A
 * long press opens ImageMenu, whose save action writes the shown image to the gallery and reports
 * the result in a toast. Hiding the fragment or destroying its view evicts the URL from the memory
 * cache.
 */
package com.cytatro.inews.home.tab.image.detail;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageSaveCallback;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.cytatro.inews.R;
import com.cytatro.inews.common.LogTag;
import com.cytatro.inews.home.tab.image.detail.model.ImageDetailGalleryResponse;
import com.cytatro.inews.widget.LoadingView;

import java.io.File;

import unnamed.AppContext;
import unnamed.BaseFragment;
import unnamed.BigImageViewListeners;
import unnamed.CategoryConfigParcel;
import unnamed.ImageLoader;
import unnamed.ImageMenu;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;

/**
 * 用于
 * 纯图集
 * 详情页
 */
public class ImageDetailImgGalleryFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = LogTag.IMG.toString();

    public static ImageDetailImgGalleryFragment newInstance(ImageDetailGalleryResponse.Img img) {
        ImageDetailImgGalleryFragment fragment = new ImageDetailImgGalleryFragment();
        Bundle bundle = new Bundle();
        // The "image_data" key must match the one read in initArguments.
        bundle.putParcelable("image_data", CategoryConfigParcel.wrap(img));
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.mLoadingView)
    protected LoadingView mLoadingView;

    @BindView(R.id.mLoadingViewContainer)
    View mLoadingViewContainer;

    @BindView(R.id.fail)
    View mFailView;

    @BindView(R.id.mTvFailRetryClick2)
    View mTvFailRetryClick2;

    @BindView(R.id.mBigImageView)
    BigImageView mBigImageView;

    private ImageDetailGalleryResponse.Img img;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_image_detail_gallery_img;
    }


    @Override
    public final void initArguments(@NonNull Bundle arguments) {
        super.initArguments(arguments);
        // img is used by loading, saving and eviction, so those assume this ran first.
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
        // Only the fail view gets this click listener, so onClick only has to handle R.id.fail.
        mFailView.setOnClickListener(this);
        // Returning true consumes the long press, so no other long-click handling runs after the
        // menu opens.
        mBigImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new menu is built on each long press, and its callback is set before show.
                ImageMenu imageMenu = ImageMenu.newInstance(img.imageUrl);
                imageMenu.callback = new ImageMenu.Callback() {
                    @Override
                    public boolean onSaveClick() {
                        // Created on the first save and kept in the field, so later saves reuse
                        // the same callback object.
                        if (imageSaveCallback == null) {
                            imageSaveCallback = new ImageSaveCallback() {
                                @Override
                                public void onSuccess() {
                                    ToastUtils.show(R.string.category_iamge_detail_saved_success_toast_text);
                                }

                                @Override
                                public void onFail(Throwable throwable) {
                                    // An IllegalStateException from the save gets a different
                                    // toast from every other failure.
                                    if (throwable instanceof IllegalStateException) {
                                        ToastUtils.show(R.string.category_iamge_detail_saved_downing_failed_toast_text);
                                    } else {
                                        ToastUtils.show(R.string.category_iamge_detail_saved_failed_toast_text);
                                    }
                                }
                            };
                        }
                        mBigImageView.setImageSaveCallback(imageSaveCallback);
                        mBigImageView.saveImageIntoGallery();
                        return false;
                    }
                };
                imageMenu.show(getActivity());
                return true;
            }
        });
        // Only onSuccess and onFail change the UI; the cache, start and finish hooks do nothing.
        mBigImageView.setImageLoaderCallback(new BigImageViewListeners.Listener() {
            @Override
            public void onCacheHit(File image) {
            }

            @Override
            public void onCacheMiss(File image) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(File image) {
                // Reverses showLoading by hiding the spinner and fail view and revealing the
                // image.
                mLoadingViewContainer.setVisibility(View.INVISIBLE);
                mLoadingView.stopLoading();
                mFailView.setVisibility(View.INVISIBLE);
                mBigImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(Exception error) {
                showFailView();
            }
        });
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
        if (NetworkUtils.isNetworkAvailable(AppContext.context)) {
            // Unlike the Fresco version, the loading state is set here before the request, since
            // no submit callback is used; the image stays hidden until onSuccess.
            showLoading();
            mBigImageView.showImage(Uri.parse(img.imageUrl));
        } else {
            showFailView();
        }
    }

    private void showLoading() {
        mLoadingViewContainer.setVisibility(View.VISIBLE);
        mLoadingView.startLoading();
        mFailView.setVisibility(View.INVISIBLE);
        mBigImageView.setVisibility(View.INVISIBLE);
    }

    private void showFailView() {
        mLoadingViewContainer.setVisibility(View.INVISIBLE);
        mLoadingView.stopLoading();
        // The image is hidden as well, so a failed retry never leaves an earlier picture showing.
        mBigImageView.setVisibility(View.INVISIBLE);
        mFailView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onUserInvisible() {
        super.onUserInvisible();
        // Frees the cached image while the page is off screen; the next onUserVisible loads it
        // again.
        ImageLoader.evictFromMemoryCache(img.imageUrl);
    }


    @Override
    public final void onViewDestroyed() {
        super.onViewDestroyed();
        // Only the view is null-checked here, and no controller is detached, unlike the
        // SimpleDraweeView version.
        if (mBigImageView != null) {
            ImageLoader.evictFromMemoryCache(img.imageUrl);
        }
    }

    /**
     * Null until the first save request from the long-press menu.
     */
    ImageSaveCallback imageSaveCallback;
}
