/*
 * MVP contract for the gaojia list: a presenter base bound to GaojiaView, a model that fetches
 * GaojiaResponeEntity lists through a DataModel callback and also loads ads, and a view that shows
 * loading, messages and list items.
 */
package com.cytatro.inews.home.tab.article.gaojia.contract;

import android.support.annotation.NonNull;

import com.cytatro.inews.base.mvp.BasePresenter;
import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.GaojiaResponeEntity;

import java.util.List;

import unnamed.AdLoader;
import unnamed.ContextHost;
import unnamed.DataModel;
import unnamed.HomeView;
import unnamed.ListItem;

public interface GaojiaContract {

    abstract class BaseGaojiaFragmentPersenter extends BasePresenter<GaojiaView> {
        public BaseGaojiaFragmentPersenter(@NonNull HomeView<?, GaojiaView> homeView) {
            super(homeView);
        }

    }

    interface GaojiaModel extends DataModel, AdLoader {
        void loadData(TabConfig tabConfig, DataModel.Callback<List<GaojiaResponeEntity>> callback);
    }

    interface GaojiaView extends ContextHost {
        void showLoading();

        /**
         * The presenter passes 0 for status text and 1 for request errors.
         */
        void showMessage(String message, int type);

        void showItems(List<? extends ListItem> items);
    }
}
