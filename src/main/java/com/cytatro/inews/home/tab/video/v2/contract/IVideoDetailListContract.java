package com.cytatro.inews.home.tab.video.v2.contract;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.home.tab.article.model.YueduReadedResponse;
import com.cytatro.inews.home.tab.video.v2.model.entity.VideoDetailListEntity;

import java.util.List;

import unnamed.BaseModel;
import unnamed.ContextHost;
import unnamed.HomeView;
import unnamed.ListItem;
import unnamed.ReadTimer;
import unnamed.Releasable;
import unnamed.ResultCallback;

/**
 * Ties together the view, presenter and model of the video detail list.
 */
public interface IVideoDetailListContract {
    interface VideoDetailListView
            extends ContextHost {
        void setArticleReaded(boolean readed);

        void finishRefresh();

        /**
         * Takes the current and target read progress and a label to show with them.
         */
        void showReadProgress(int current, int target, String label);

        void showMessage(String tip);

        void showVideoList(List<ListItem> videoList);
    }

    abstract class AbstractVideoDetailListPresenter
            extends BasePresenter<VideoDetailListView> {
        public AbstractVideoDetailListPresenter(@NonNull final HomeView<?, VideoDetailListView> view) {
            super(view);
        }
    }

    interface VideoDetailListModel
            extends BaseModel, Releasable {
        /**
         * The result reaches the view through setArticleReaded. A failure reports false.
         */
        void checkArticleReaded(String url, int id, ResultCallback<YueduReadedResponse> callback);

        /**
         * The callback replaces the whole list on success.
         */
        void loadVideoList(String sn, BaseModel.Callback<List<VideoDetailListEntity>> callback);

        /**
         * The start time is in milliseconds, and progress is reported through the listener.
         */
        void startReadTask(String cate,
                int id,
                int type,
                long startTimeMillis,
                ReadTimer.Listener callback);
    }
}
