/*
 * Shows a shared article with its title, a web view built in code inside fl_webview, and a share
 * bar that opens BottomArticleShareSelectDialog for the same entity. Every url goes through
 * ShareArticleWebFragmentPresenter.loadUrl, both the first one and each link the page follows. The
 * presenter checks whether the url is off the app's server, fades out the title and share bar for
 * such a url, and then calls loadUrl here to load it. onViewCreated reads the entity that
 * initArguments unwrapped from key_share_data.
 */
package com.cytatro.inews.common.web.v2.sharearticle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.common.web.v2.readadarticle.ReadAdWebFragmentContract;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.ShareDataEntity;
import com.cytatro.inews.home.tab.article.gaojia.view.web.BottomArticleShareSelectDialog;

import org.parceler.Parcels;

import unnamed.BaseFragment;
import unnamed.ContextHost;
import unnamed.HomeView;

/**
 * The share-article page of a high-price article (ShareDataEntity under key_share_data): its
 * title, the article's page, and the share bar whose tap opens the share dialog. Links that the
 * page opens load in it through the presenter.
 */
public class ShareGaojiaArticleWebFragment extends BaseFragment
        implements HomeView<BasePresenter, ReadAdWebFragmentContract.ReadAdView>,
        ReadAdWebFragmentContract.ReadAdView, ShareWebFragmentContract.ShareView {

    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.fl_webview)
    protected FrameLayout flWebview;
    @BindView(R.id.rl_btm_web_share)
    protected View rlBtmWebShare;
    protected WebView webView;
    private ShareDataEntity shareData;
    private ShareArticleWebFragmentPresenter presenter;

    public static ShareGaojiaArticleWebFragment newInstance(ShareGaojiaArticleWebFragment fragment, ShareDataEntity data) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("key_share_data", Parcels.wrap(data));
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    public BasePresenter getPresenter() {
        return getShareArticlePresenter();
    }

    @NonNull
    public ShareArticleWebFragmentPresenter getShareArticlePresenter() {
        // Each call builds a new presenter bound to this fragment and keeps it in presenter, which
        // getSharedPresenter returns.
        presenter = new ShareArticleWebFragmentPresenter(this);
        return presenter;
    }

    /** The presenter that the page uses. */
    @NonNull
    public BasePresenter getSharedPresenter() {
        // Null until getPresenter or getShareArticlePresenter has run at least once.
        return presenter;
    }

    @Override
    public void initArguments(@NonNull Bundle arguments) {
        shareData = Parcels.unwrap(arguments.getParcelable("key_share_data"));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(shareData.title);
        // The dialog is made on each tap through createShareDialog, which a subclass can override,
        // and it is handed the same entity the page shows.
        rlBtmWebShare.setOnClickListener(v -> {
            BottomArticleShareSelectDialog dialog = createShareDialog();
            dialog.shareData = shareData;
            dialog.show(getActivity());
        });
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the link on its own. The link
                // loads only when the presenter calls loadUrl back, after it has hidden the title
                // and share bar if the link is off the app's server.
                getShareArticlePresenter().loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reports state 1 for every finished page; onLoadFinished here does nothing, so
                // only an overriding subclass acts on it.
                onLoadFinished(1, url);
            }
        });
        flWebview.addView(webView);
        getShareArticlePresenter().loadUrl(shareData.url);
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** A page has loaded; state 1 is a finished load. */
    @Override
    public void onLoadFinished(int state, String url) {
    }

    @Override
    public void hideTitle(int durationMs) {
        // Fades the title to transparent over durationMs (300 from the presenter) and only then
        // sets it GONE, so it stops taking space after the fade ends.
        tvTitle.animate().alpha(0).setDuration(durationMs).withEndAction(() -> tvTitle.setVisibility(View.GONE));
    }

    @Override
    public void hideShareButton(int durationMs) {
        // Same fade-then-GONE sequence as the title, applied to the share bar, so the share dialog
        // can no longer be opened from a third party's page.
        rlBtmWebShare.animate().alpha(0).setDuration(durationMs).withEndAction(() -> rlBtmWebShare.setVisibility(View.GONE));
    }

    public BottomArticleShareSelectDialog createShareDialog() {
        return BottomArticleShareSelectDialog.newInstance();
    }

    @Override
    public ContextHost getContextHost() {
        // Hands out a method reference, so each use reads the fragment's current context, which is
        // null while the fragment is detached.
        return this::getContext;
    }

    @Override
    public String getPageTitle() {
        return "高价文章分享页面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_gaojia_article_web;
    }
}
