/*
 * Shows a plain shared article in a web view that fills its container, with the title and share
 * bar hidden and a text view for an ad tip. getPresenter and getShareArticlePresenter each build a
 * new presenter through newPresenter, replacing the field, and getSharedPresenter returns the most
 * recent one. Finished page loads ask that presenter to show the tip, and view destruction
 * detaches it.
 */
package com.cytatro.inews.common.web.v2.normalarticle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cytatro.inews.R;
import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.common.web.v2.sharearticle.ShareArticleWebFragmentPresenter;
import com.cytatro.inews.common.web.v2.sharearticle.ShareGaojiaArticleWebFragment;
import com.cytatro.inews.home.tab.article.gaojia.view.web.BottomArticleShareSelectDialog;

public class ShareNormalArticleWebFragment extends ShareGaojiaArticleWebFragment {

    /**
     * Bound from the layout; the presenter shows or hides it.
     */
    @BindView(R.id.tv_ad_tips)
    TextView tvAdTips;
    private ShareNormalArticleWebFragmentPresenter presenter;

    @NonNull
    @Override
    public BasePresenter getPresenter() {
        return newPresenter();
    }

    @NonNull
    @Override
    public ShareArticleWebFragmentPresenter getShareArticlePresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // When the parameters are ConstraintLayout ones, the bottom margin is cleared before
        // super.onViewCreated runs, so the web view reaches the bottom edge.
        ViewGroup.LayoutParams webParams = flWebview.getLayoutParams();
        if (webParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) webParams).bottomMargin = 0;
        }
        flWebview.setLayoutParams(webParams);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewDestroyed() {
        // Drops any tip still pending; it acts on the last presenter built.
        presenter.detachView();
    }

    @Override
    public void hideTitle(int durationMs) {
        // durationMs is ignored here and in hideShareButton; the view disappears at once.
        tvTitle.setVisibility(View.GONE);
    }

    @Override
    public void hideShareButton(int durationMs) {
        rlBtmWebShare.setVisibility(View.GONE);
    }

    @Override
    public BottomArticleShareSelectDialog createShareDialog() {
        return BottomArticleShareSelectDialog.newInstance();
    }

    @Override
    public void onLoadFinished(int state, String url) {
        super.onLoadFinished(state, url);
        // After the base handling, the presenter decides whether to post the third-party tip.
        presenter.showAdTips();
    }

    @NonNull
    private ShareNormalArticleWebFragmentPresenter newPresenter() {
        // Each call creates a new presenter bound to this fragment.
        presenter = new ShareNormalArticleWebFragmentPresenter(this);
        return presenter;
    }

    @NonNull
    @Override
    public BasePresenter getSharedPresenter() {
        return presenter;
    }

    @Override
    public String getPageTitle() {
        return "普通文章分享页面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_normal_article_web;
    }
}
