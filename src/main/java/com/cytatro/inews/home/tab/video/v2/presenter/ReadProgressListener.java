/*
 * Turns each read-timer report into a showAward call on the presenter's view, passing coin and
 * awardsLeft with a fixed label. It does nothing while the presenter has no view.
 */
package com.cytatro.inews.home.tab.video.v2.presenter;

import com.cytatro.inews.R;

import unnamed.ReadTimer;
import unnamed.ResourceHelper;

public final class ReadProgressListener
        implements ReadTimer.Listener {
    /**
     * Only presenter.view is used, and it is read at each report.
     */
    final VideoDetailListPresenter presenter;

    public ReadProgressListener(final VideoDetailListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void read(final int coin,
            final int awardsLeft,
            final String cate,
            final double money) {
        if (null != presenter.view) {
            // cate and money are ignored. The label is always the upload_read_task string.
            final String label = ResourceHelper.getString(R.string.upload_read_task);
            presenter.view.showAward(coin, awardsLeft, label);
        }
    }
}
