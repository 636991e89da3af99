package com.cytatro.inews.common.web.v2.kankanzhuan;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;

import java.io.Serializable;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import unnamed.HomeView;
import unnamed.TaskInfo;

/** The 看看赚 page: its view, its task model and its presenter's base. */
public interface KkzhuanDetailFragmentContract {

    interface DetailView {
        void setTitle(String title);

        void loadUrl(String url);

        void showLoading();

        void hideLoading();

        void showTip(String tip);
    }

    interface TaskModel {
        Observable<TaskInfo> fetchTask(String path, String hotWordId);

        Observable<TaskInfo> reportTask(String path, String hotWordId);
    }

    /** Takes the page's entity from its arguments (key_web_entity) in onCreate. */
    abstract class AbstractKkzhuanDetailPresenter extends BasePresenter<DetailView> {
        protected Serializable entity;

        protected AbstractKkzhuanDetailPresenter(@NonNull HomeView<?, DetailView> view) {
            super(view);
        }

        public void onCreate(@NonNull Bundle saved) {
            entity = saved.getSerializable("key_web_entity");
        }

        /** Ends the stream when the page is destroyed. */
        protected <T> ObservableTransformer<T, T> bindLifecycle() {
            return lifecycleProvider();
        }
    }
}
