package unnamed;

import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The home config dialog to show: the next, in turn, of the configured home dialogs that
 * ConfigManager cached, leaving out closed ones, ones outside their time window (seconds) and
 * ones without a link or image. Emits nothing when none is left.
 */
public final class HomeConfigRequest {

    public static Observable<HomeConfigResponse> create() {
        return Observable.create(emitter -> {
            String json = (String) SpHelper.get("key_home_dialog_config", "");
            List<HomeConfigResponse> configs = StringUtils.isEmpty(json) ? null
                    : new Gson().<List<HomeConfigResponse>>fromJson(json, new TypeToken<List<HomeConfigResponse>>() {
            }.getType());
            List<HomeConfigResponse> shown = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (HomeConfigResponse config : configs == null ? shown : configs) {
                if (!config.isClose && now >= config.startTime * 1000L && now <= config.endTime * 1000L
                        && StringUtils.isNotEmpty(config.uri) && StringUtils.isNotEmpty(config.adImageUrl)) {
                    shown.add(config);
                }
            }
            if (!shown.isEmpty()) {
                int index = (int) SpHelper.get("key_home_dialog_config_show_index", 0) % shown.size();
                SpHelper.put("key_home_dialog_config_show_index", index + 1);
                emitter.onNext(shown.get(index));
            }
            emitter.onComplete();
        });
    }
}
