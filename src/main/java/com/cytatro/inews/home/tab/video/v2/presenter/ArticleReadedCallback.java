/*
 * Passes the answer of the read check to the presenter's view. On success it calls
 * setLoading(response.status), and on failure setLoading(false). Either call is skipped while the
 * presenter has no view. cate and id are only stored.
 */
package com.cytatro.inews.home.tab.video.v2.presenter;

import com.cytatro.inews.home.tab.article.model.YueduReadedResponse;

import unnamed.ApiCallback;

public final class ArticleReadedCallback
        extends ApiCallback<YueduReadedResponse> {
    final String cate;
    final int id;
    final VideoDetailListPresenter presenter;

    public ArticleReadedCallback(final VideoDetailListPresenter presenter, final String cate, final int id) {
        this.presenter = presenter;
        this.cate = cate;
        this.id = id;
    }

    @Override
    public final void onSuccess(final String message,
            final YueduReadedResponse response,
            final String rawData) {
        if (null != presenter.view) {
            // A status of true means the video was already read, so the ring stays unable to
            // award.
            presenter.view.setLoading(response.status);
        }
    }

    @Override
    public final void onFailure(final String requestId,
            final int code,
            final String message) {
        super.onFailure(requestId, code, message);
        if (null != presenter.view) {
            presenter.view.setLoading(false);
        }
    }
}
