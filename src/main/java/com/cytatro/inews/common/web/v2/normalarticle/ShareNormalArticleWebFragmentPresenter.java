/*
 * Controls the ad tip under a shared article page according to the inherited isThirdParty flag.
 * loadUrl hides the tip for pages that are not third-party, showAdTips shows a fixed tip three
 * seconds after load for third-party ones, and detachView cancels a tip still queued on the
 * handler. The fragment is reached by casting the view, and it also serves as the read-ad and
 * share views.
 */
package com.cytatro.inews.common.web.v2.normalarticle;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.cytatro.inews.common.web.v2.readadarticle.ReadAdWebFragmentContract;
import com.cytatro.inews.common.web.v2.sharearticle.ShareArticleWebFragmentPresenter;
import com.cytatro.inews.common.web.v2.sharearticle.ShareWebFragmentContract;

import unnamed.HomeView;

public class ShareNormalArticleWebFragmentPresenter extends ShareArticleWebFragmentPresenter {

    private boolean tipsShown = false;
    /**
     * Bound to the looper of the thread that builds the presenter, so the delayed tip runs there.
     */
    private Handler handler= new Handler();

    public ShareNormalArticleWebFragmentPresenter(@NonNull HomeView<?, ? extends ReadAdWebFragmentContract.ReadAdView> view) {
        super(view);
    }

    @Override
    public final void loadUrl(String url) {
        super.loadUrl(url);
                // Only pages that are not third-party hide the tip here; third-party ones leave it
                // as it is.
                if (!isThirdParty && getFragment() != null) {
            if (getFragment().tvAdTips != null) {
                getFragment().tvAdTips.setVisibility(View.GONE);
            }
        }
    }

    /** The page is gone: a tip still waiting is dropped. */
    @Override
    public void detachView() {
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public ShareNormalArticleWebFragment getFragment() {
        // Null when the view is not this fragment, so callers check before use.
        return view instanceof ShareNormalArticleWebFragment ? (ShareNormalArticleWebFragment) view : null;
    }

    @Override
    public void showAdTips() {
        if (isThirdParty) {
            // 延迟3秒展示广告条
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment and its text view are checked again when the post runs, 3000 ms
                    // after the call.
                    if (getFragment() != null) {
                        ShareNormalArticleWebFragment fragment = getFragment();
                        if (fragment.tvAdTips != null ) {
                            fragment.tvAdTips.setVisibility(View.VISIBLE);
                            fragment.tvAdTips.setText("*该页面为第三方链接，可返回百姓页面继续有奖阅读");
                        }
                    }
                }
            }, 3000);
        }
    }

    @Override
    public ReadAdWebFragmentContract.ReadAdView getReadAdView() {
        // Both view getters return the fragment, or null when the view is something else.
        return getFragment();
    }

    @Override
    public ShareWebFragmentContract.ShareView getShareView() {
        return getFragment();
    }
}
