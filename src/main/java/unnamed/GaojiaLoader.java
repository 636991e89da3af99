/*
 * Posts a request built from a tab's cate, ignores and refresh mode "1" to the tab's category
 * path, then maps ApiClient's three outcomes onto a two-method Callback. The constructor is
 * package-private, so instances come from GaojiaHelper.Holder.fetch.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.CategoryGaojiaListRequest;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.GaojiaResponeEntity;

import java.util.List;

/**
 * Loads the high-price (gaojia) list from the path of the high-price tab, as a top refresh, and
 * hands it to the callback.
 */
public final class GaojiaLoader {
    private final TabConfig tabConfig;

    GaojiaLoader(TabConfig tabConfig) {
        this.tabConfig = tabConfig;
    }

    public void load(final Callback<List<GaojiaResponeEntity>> callback) {
        CategoryGaojiaListRequest request = new CategoryGaojiaListRequest();
        request.cate = tabConfig.getCate();
        request.ignores = tabConfig.getIgnores();
        // Every load asks for refresh mode "1", the top refresh named in the class comment.
        request.refreshMode = "1";
        // The null fills the fourth parameter, which GaojiaModelImpl fills with its class name in
        // the same call.
        ApiClient.post(tabConfig.getCatePathUrl(), request, GaojiaResponeEntity.class, null,
                new ApiCallback<List<GaojiaResponeEntity>>() {
                    @Override
                    public void onSuccess(String url, List<GaojiaResponeEntity> data, String dataInfo) {
                        callback.onSuccess(data, dataInfo);
                    }

                    @Override
                    public void onFailure(String url, int errCode, String errMsg) {
                        // The order flips here: ApiClient gives code then message, while Callback
                        // takes message then code.
                        callback.onFailure(errMsg, errCode);
                    }

                    @Override
                    public void onError() {
                        // A network error carries no server code, so it is reported as code -1
                        // with a fixed message.
                        callback.onFailure("network error", -1);
                    }
                });
    }

    /** Takes the list, or the failure. */
    public abstract static class Callback<T> {
        /**
         * Both methods do nothing by default, so a subclass overrides only the outcome it needs.
         */
        public void onSuccess(@NonNull T data, String message) {
        }

        public void onFailure(String errMsg, int errCode) {
        }
    }
}
