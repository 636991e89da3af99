package unnamed;

import com.cytatro.inews.home.tab.article.model.YueduAwardResponse;
import com.cytatro.inews.home.tab.article.model.YueduReadedResponse;
import com.cytatro.inews.home.tab.video.v2.contract.IVideoDetailListContract;
import com.cytatro.inews.home.tab.video.v2.model.entity.VideoDetailListEntity;

import java.util.Collections;
import java.util.List;

/**
 * The video detail list's data: the videos related to one (the server's /yuedu/api/videorelated),
 * the readed check and the award claim through ReadAwardApi, and feed ads through FeedAdLoader.
 */
public final class VideoDetailListModelImpl implements IVideoDetailListContract.VideoDetailListModel {
    /** Counts releases; a load answers only while it is the same as when the load started. */
    private int generation;

    @Override
    public void checkArticleReaded(String cate, int id, ApiCallback<YueduReadedResponse> callback) {
        ReadAwardApi.checkReaded(cate, id, callback);
    }

    @Override
    public void loadVideoList(String sn, final DataModel.Callback<List<VideoDetailListEntity>> callback) {
        final int started = generation;
        ApiClient.post("/yuedu/api/videorelated", Collections.singletonMap("sn", sn), VideoDetailListEntity.class,
                getClass().getName(), new DataModelCallback<>(callback, () -> started == generation));
    }

    /** Claims the award; the listener gets the coins and the awards left today, a refusal is shown. */
    @Override
    public void startReadTask(final String cate, int id, int type, long startTimeMillis, final ReadTimer.Listener callback) {
        ReadAwardApi.claimAward(cate, id, type, startTimeMillis, new ApiCallback<YueduAwardResponse>() {
            @Override
            public void onSuccess(String url, YueduAwardResponse data, String dataInfo) {
                callback.read(data.coin, data.readAward, cate, data.money);
            }

            @Override
            public void onFailure(String url, int errCode, String errMsg) {
                ToastUtils.show(errMsg);
            }
        });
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
