package unnamed;

import com.cytatro.inews.home.tab.article.model.YueduAwardResponse;
import com.cytatro.inews.home.tab.article.model.YueduReadedRequest;
import com.cytatro.inews.home.tab.article.model.YueduReadedResponse;

import java.util.HashMap;
import java.util.Map;

/** The read award on the app's server, for content id of cate (an article, a video): the readed check and the claim. */
public final class ReadAwardApi {

    public static void checkReaded(String cate, int id, ApiCallback<YueduReadedResponse> callback) {
        ApiClient.post("/yuedu/yuedutask/readed", YueduReadedRequest.newInstance(id, cate), YueduReadedResponse.class,
                "ReadAwardApi", callback);
    }

    /** Claims the award of award type awardType for the reading that began at startTime (ms). */
    public static void claimAward(String cate, int id, int awardType, long startTime, ApiCallback<YueduAwardResponse> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("cate", cate);
        body.put("award_type", awardType);
        body.put("start_time", startTime);
        ApiClient.post("/yuedu/yuedutask/award", body, YueduAwardResponse.class, "ReadAwardApi", callback);
    }
}
