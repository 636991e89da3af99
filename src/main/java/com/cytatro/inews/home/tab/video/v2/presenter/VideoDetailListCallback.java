/*
 * Handles the answer for the related-video list. It replaces the presenter's list with the new
 * entities, requests three ad positions unless ads are blocked, and then shows the list at once.
 * The ads arrive later through the presenter's loadAd callback, which inserts them and shows the
 * list again, so the first showItems holds videos only.
 */
package com.cytatro.inews.home.tab.video.v2.presenter;

import android.support.annotation.NonNull;

import com.cytatro.inews.common.ad.baidu.Baidu;
import com.cytatro.inews.home.tab.video.v2.model.entity.VideoDetailListEntity;

import java.util.List;

import unnamed.AdPositionFactory;
import unnamed.AppConfig;
import unnamed.DataModel;

public final class VideoDetailListCallback
        extends DataModel.Callback<List<VideoDetailListEntity>> {
    final VideoDetailListPresenter presenter;

    public VideoDetailListCallback(final VideoDetailListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(@NonNull final List<VideoDetailListEntity> videoDetailListEntities,
            final String message) {
        super.onSuccess(videoDetailListEntities, message);
        if (null == videoDetailListEntities) {
            return;
        }

        // Clearing drops the placeholder row that showPlaceholder added, along with any earlier
        // result.
        presenter.videoList.clear();
        presenter.videoList.addAll(videoDetailListEntities);
        // The size is taken before any ad is inserted, so all three requests share it. With 10
        // videos, each request gets 10.
        int afterPosition = presenter.videoList.size();

        // 只有没有屏蔽广告时，才去拉取广告数据 (进入广告流程)
        if (!AppConfig.Holder.getInstance()
                .isAdBlocked()) {
            // 视频单帖页列表第1个广告位配置
            presenter.loadAd(AdPositionFactory.getInstance()
                    .create("视频详情单贴页第1个广告位配置",
                            "inews_android_video_01",
                            Baidu.FEED_LIST_AD_PLACEID_TOP1), afterPosition);
            // 视频单帖页列表第2个广告位配置
            presenter.loadAd(AdPositionFactory.getInstance()
                    .create("视频详情单贴页第2个广告位配置",
                            "inews_android_video_02",
                            Baidu.FEED_LIST_AD_PLACEID_TOP2), afterPosition);
            // 视频单帖页列表第3个广告位配置
            presenter.loadAd(AdPositionFactory.getInstance()
                    .create("视频详情单贴页第3个广告位配置",
                            "inews_android_video_03",
                            Baidu.FEED_LIST_AD_PLACEID_THREE), afterPosition);
        }

        if (null != presenter.view) {
            presenter.view.showItems(presenter.videoList);
        }
    }

    @Override
    public final void onError(final String message,
            final int errorNo) {
        // On error the list is left as it was, placeholder included.
        super.onError(message, errorNo);
    }
}
