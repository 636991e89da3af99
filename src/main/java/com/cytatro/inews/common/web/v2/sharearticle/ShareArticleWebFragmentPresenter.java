package com.cytatro.inews.common.web.v2.sharearticle;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.common.web.v2.readadarticle.ReadAdWebFragmentContract;

import unnamed.HomeView;
import unnamed.UrlBuilder;

/**
 * The share-article page's presenter: loads each url into the page and tells whether it is a
 * third party's (not on the app's server), where the title and the share bar go.
 */
public class ShareArticleWebFragmentPresenter extends BasePresenter<ReadAdWebFragmentContract.ReadAdView> {
    protected boolean isThirdParty;

    @SuppressWarnings("unchecked")
    public ShareArticleWebFragmentPresenter(@NonNull HomeView<?, ? extends ReadAdWebFragmentContract.ReadAdView> view) {
        super((HomeView<?, ReadAdWebFragmentContract.ReadAdView>) view);
    }

    public void loadUrl(String url) {
        isThirdParty = !url.startsWith(UrlBuilder.build(""));
        if (isThirdParty && getShareView() != null) {
            getShareView().hideTitle(300);
            getShareView().hideShareButton(300);
        }
        getReadAdView().loadUrl(url);
    }

    /** The tip over a third party's page; none here. */
    public void showAdTips() {
    }

    public ReadAdWebFragmentContract.ReadAdView getReadAdView() {
        return view;
    }

    public ShareWebFragmentContract.ShareView getShareView() {
        return view instanceof ShareWebFragmentContract.ShareView ? (ShareWebFragmentContract.ShareView) view : null;
    }
}
