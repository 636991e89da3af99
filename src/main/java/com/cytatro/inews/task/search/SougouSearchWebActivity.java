package com.cytatro.inews.task.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cytatro.inews.common.web.CommonWebActivity;
import com.cytatro.inews.common.web.v2.base.model.KkZhuanWebEntity;
import com.cytatro.inews.common.web.v2.kankanzhuan.KkzhuanDetailFragmentContract;
import com.cytatro.inews.common.web.v2.kankanzhuan.KkzhuanDetailFragmentPresenter;
import com.cytatro.inews.widget.TouchWebView;

import unnamed.HomeView;

/**
 * The hot-word search page (看看赚): the common web page with the hot word's task. Its presenter
 * fetches the task, and the reader's swipes and scrolls move the reading progress, which the
 * presenter reports; the tips line tells the task's state.
 */
public class SougouSearchWebActivity extends CommonWebActivity
        implements HomeView<KkzhuanDetailFragmentPresenter, KkzhuanDetailFragmentContract.DetailView>,
        KkzhuanDetailFragmentContract.DetailView {

    private KkzhuanDetailFragmentPresenter presenter;

    /**
     * @param title the page's title; the hot word when empty
     * @param type  the task center's kind of search task; one page serves each
     */
    public static void start(Context context, String title, String url, String word, int type) {
        KkZhuanWebEntity entity = new KkZhuanWebEntity();
        entity.title = TextUtils.isEmpty(title) ? word : title;
        entity.url = url;
        entity.hotWordId = word;
        Intent intent = new Intent(context, SougouSearchWebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("key_need_param", false);
        intent.putExtra("key_web_entity", entity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        super.handleIntent(intent);
        if (isFinishing()) {
            return;
        }
        presenter = new KkzhuanDetailFragmentPresenter(this);
        presenter.attachView(this);
        presenter.onCreate(intent.getExtras());
        presenter.reportProgress();
    }

    @Override
    protected boolean isTouchWebViewEnabled() {
        return true;
    }

    @Override
    public void onTouchDown(TouchWebView touchWebView) {
        presenter.onSlide();
        presenter.reportProgress();
    }

    @Override
    public void onScrollChanged(TouchWebView touchWebView, float lastY, float currentY) {
        presenter.reportProgress();
    }

    @Override
    public void setTitle(String title) {
        getHeadView().setCenterTitleVivible(true);
        getHeadView().setCenterTitle(title);
    }

    /** Before the page is built the url waits for it; after, the page loads it. */
    @Override
    public void loadUrl(String url) {
        if (webView == null) {
            this.url = url;
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void showLoading() {
        mloadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mloadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTip(String tip) {
        tvHotWordTips.setVisibility(View.VISIBLE);
        tvHotWordTips.setText(tip);
    }
}
