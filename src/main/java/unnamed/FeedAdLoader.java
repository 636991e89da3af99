package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.cytatro.inews.common.ad.AbsFeedListAdModel;
import com.cytatro.inews.common.ad.baidu.Baidu;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the feed ads of a slot from Baidu and works out where they go in a list.
 */
public final class FeedAdLoader {
    private static final FeedAdLoader INSTANCE = new FeedAdLoader();

    public abstract static class Callback {
        public abstract void onAdLoaded(@NonNull List<AbsFeedListAdModel> ads);

        /** A failed load, with the network's error. */
        public void onFailure(String message) {
        }
    }

    public static FeedAdLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, AdPosition adPosition, final Callback callback) {
        new BaiduNative(context, adPosition.placeId, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }
                List<AbsFeedListAdModel> ads = new ArrayList<>();
                for (NativeResponse response : list) {
                    ads.add(new Baidu.FeedAd(response));
                }
                callback.onAdLoaded(ads);
            }

            @Override
            public void onNativeFail(NativeErrorCode code) {
                callback.onFailure(String.valueOf(code));
            }
        }).makeRequest();
    }

    /**
     * The slot's row in a page of contentCount rows at the top of items (the end of the page at
     * most), moved down past the ads already in front of it.
     */
    public static int getInsertPosition(List<?> items, AdPosition adPosition, int contentCount) {
        int position = Math.min(adPosition.position, contentCount);
        for (int i = 0; i < position && i < items.size(); i++) {
            if (items.get(i) instanceof AbsFeedListAdModel) {
                position++;
            }
        }
        return position;
    }
}
