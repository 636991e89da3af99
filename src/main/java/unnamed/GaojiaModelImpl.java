package unnamed;

import com.cytatro.inews.home.category.model.TabConfig;
import com.cytatro.inews.home.tab.article.gaojia.contract.GaojiaContract;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.CategoryGaojiaListRequest;
import com.cytatro.inews.home.tab.article.gaojia.model.entity.GaojiaResponeEntity;

import java.util.List;

/**
 * The high-price list from the path of its category (the server's /yuedu/api/gaojia), and its
 * feed ads through FeedAdLoader.
 */
public final class GaojiaModelImpl implements GaojiaContract.GaojiaModel {
    /** Counts releases; a load answers only while it is the same as when the load started. */
    private int generation;

    @Override
    public void loadData(TabConfig tabConfig, final DataModel.Callback<List<GaojiaResponeEntity>> callback) {
        CategoryGaojiaListRequest request = new CategoryGaojiaListRequest();
        request.cate = tabConfig.getCate();
        request.ignores = tabConfig.getIgnores();
        request.refreshMode = "1";
        final int started = generation;
        ApiClient.post(tabConfig.getCatePathUrl(), request, GaojiaResponeEntity.class,
            getClass().getName(), new DataModelCallback<>(callback, () -> started == generation));
    }

    @Override
    public void loadAd(AdPosition adPosition, FeedAdLoader.Callback callback) {
        FeedAdLoader.getInstance().load(AppContext.context, adPosition, callback);
    }

    @Override
    public void release() {
        generation++;
    }
}
