/*
 * Ties the video detail list page together. The presenter asks the model whether the video was
 * read, asks for the related videos and starts the read task, and the answers return to the view
 * through setLoading, showItems and showAward. The model also loads ads, which the presenter
 * inserts into the same list.
 */
package com.cytatro.inews.home.tab.video.v2.contract;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.home.tab.article.model.YueduReadedResponse;
import com.cytatro.inews.home.tab.video.v2.model.entity.VideoDetailListEntity;

import java.util.List;

import unnamed.AdLoader;
import unnamed.ApiCallback;
import unnamed.ContextHost;
import unnamed.DataModel;
import unnamed.HomeView;
import unnamed.ListItem;
import unnamed.ReadTimer;

public interface IVideoDetailListContract {
    interface View
            extends ContextHost {
        /** True while the ring must not award: until the readed check answers, and for a video already read. */
        void setLoading(boolean readed);

        void resetRing();

        /**
         * coin and awardsLeft come straight from the read timer, and label is the upload_read_task
         * string.
         */
        void showAward(int coin, int awardsLeft, String label);

        void showHint(String tip);

        void showItems(List<ListItem> videoList);
    }

    abstract class AbstractVideoDetailListPresenter
            extends BasePresenter<View> {
        public AbstractVideoDetailListPresenter(@NonNull final HomeView<?, View> view) {
            super(view);
        }
    }

    interface VideoDetailListModel
            extends DataModel, AdLoader {
        /**
         * The result reaches the view through setLoading. A failure reports false.
         */
        void checkArticleReaded(String url, int id, ApiCallback<YueduReadedResponse> callback);

        /**
         * sn is the video id written as a string.
         */
        void loadVideoList(String sn, DataModel.Callback<List<VideoDetailListEntity>> callback);

        void startReadTask(String cate,
                int id,
                int type,
                long startTimeMillis,
                ReadTimer.Listener callback);
    }
}
