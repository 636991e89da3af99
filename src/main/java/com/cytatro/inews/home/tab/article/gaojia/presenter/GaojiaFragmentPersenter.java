/*
 * Fetches the gaojia list through GaojiaModelImpl and shows it. Unless the AppConfig option is
 * enabled, it then requests four feed ad positions and splices each returned ad batch into the
 * same items list, refreshing the view after each insert. The items list is shared by the list
 * callback, which replaces its contents, and by every ad callback, which inserts into it.
 * createModel must run before load, and detachView releases the model after detaching.
 */
package com.cytatro.inews.home.tab.article.gaojia.presenter;

import android.support.annotation.NonNull;

import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.common.ad.baidu.Baidu;
import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.tab.article.gaojia.contract.GaojiaContract;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.GaojiaResponeEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdPosition;
import unnamed.AdPositionFactory;
import unnamed.AppConfig;
import unnamed.CollectionUtils;
import unnamed.DataModel;
import unnamed.FeedAdLoader;
import unnamed.GaojiaModelImpl;
import unnamed.HomeView;
import unnamed.ListItem;
import unnamed.StringUtils;

public class GaojiaFragmentPersenter extends GaojiaContract.BaseGaojiaFragmentPersenter {

    private GaojiaContract.GaojiaModel model;
    public List<ListItem> items = new ArrayList<>();


    public GaojiaFragmentPersenter(@NonNull HomeView<?, GaojiaContract.GaojiaView> homeView) {
        super(homeView);
    }

    @Override
    public final void createModel() {
        model = new GaojiaModelImpl();
    }

    /**
     * Cleared only by the first successful load whose message is not the cache marker, so a cached
     * result never uses it up.
     */
    private boolean firstLoad = true;

    public final void load(TabConfig tabConfig) {
        // With no attached view, nothing is requested and no loading state is shown.
        if (this.view != null) {
            this.view.showLoading();

            cancelRequests();
            model.loadData(tabConfig, new DataModel.Callback<List<GaojiaResponeEntity>>() {
                @Override
                public final void onSuccess(@NonNull List<GaojiaResponeEntity> list, String message) {
                    super.onSuccess(list, message);
                    if (list != null) {
                        if (view != null) {
                            // Contents are replaced, not appended, so the list holds only this
                            // load's entries plus any ads that arrive later.
                            items.clear();

                            items.addAll(list);
                            view.showItems(items);

                            // 本次加载的内容数量
                            int contentCount = list.size();

                            // Each loadAd is its own asynchronous request, so the four batches
                            // land in callback order, each positioned against contentCount.
                            if (false == AppConfig.Options.getInstance().isEnabled()) {

                                // 高价分享-原生信息流置顶广告1位置
                                loadAd(AdPositionFactory.getInstance().create("高价分享原生信息流置顶广告1配置", "gaojia_android_feed_list_top1", Baidu.FEED_LIST_AD_PLACEID_TOP1), contentCount);
                                // 高价分享-原生信息流置顶广告2位置
                                loadAd(AdPositionFactory.getInstance().create("高价分享原生信息流置顶广告2配置", "gaojia_android_feed_list_top2", Baidu.FEED_LIST_AD_PLACEID_TOP2), contentCount);

                                // 高价分享-原生信息流置顶广告3位置
                                loadAd(AdPositionFactory.getInstance().create("高价分享原生信息流置顶广告3配置", "gaojia_android_feed_list_3", Baidu.FEED_LIST_AD_PLACEID_THREE), contentCount);
                                // 高价分享-原生信息流置顶广告7位置
                                loadAd(AdPositionFactory.getInstance().create("高价分享原生信息流置顶广告7配置", "gaojia_android_feed_list_7", Baidu.FEED_LIST_AD_PLACEID_SEVEN), contentCount);

                            }

                            // The first non-cache load shows the returned message; a cached
                            // result, or any later load, shows the fixed no-update text instead.
                            if (firstLoad && !StringUtils.equals(message, "从缓存中获取")) {
                                firstLoad = false;
                                view.showMessage(message, 0);
                                return;
                            }

                            view.showMessage("暂无内容更新，晚点再来", 0);
                            return;

                        }
                    } else {
                        // A null list is routed to onError with type -1, which onError passes to
                        // super but does not show.
                        onError("数据返回为空", -1);
                        return;
                    }
                }

                @Override
                public final void onError(String message, int type) {
                    super.onError(message, type);

                    if (view == null) return;

                    // Only type 0 errors reach the view, shown with message type 1.
                    if (0 == type) {
                        view.showMessage(message, 1);
                        return;
                    }
                }
            });
        }
    }

    /**
     * 加载广告
     */
    private void loadAd(final AdPosition adPosition, final int contentCount) {
        model.loadAd(adPosition, new FeedAdLoader.Callback() {
            @Override
            public void onAdLoaded(@NonNull List<AbsFeedListAdModel> ad) {
                if (view == null) return;

                final int realPosition = FeedAdLoader.getInsertPosition(items, adPosition, contentCount);

                boolean direction = true;//true：下拉刷新；false：上拉加载

                int insertPosition = -1;

                if (direction) {
                    insertPosition = realPosition;
                    // Positions at or past the end append. For example, with 10 items a position
                    // of 12 appends, while 3 inserts at index 3 and shifts later rows down.
                    if (insertPosition >= CollectionUtils.size(items))
                    {
                        items.addAll(ad); // 添加到末尾
                    }
                    else
                    {
                        items.addAll(insertPosition, ad);
                    }

                } else {
                    // Offsets by rows outside this load: with 25 items, contentCount 10 and
                    // realPosition 2, the ad goes in at 17. Out-of-range results drop the batch.
                    insertPosition = realPosition + (CollectionUtils.size(items) - contentCount);
                    if (insertPosition < 0 || insertPosition > CollectionUtils.size(items)) {
                        return;
                    } else {
                        items.addAll(insertPosition, ad);
                    }

                }

                view.showItems(items);
            }

        });
    }

    @Override
    public final void detachView() {
        super.detachView();
        // The model is released only after the base detach.
        model.release();
    }
}
