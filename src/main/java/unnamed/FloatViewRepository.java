/*
 * Reads the home float views cached as a JSON list under key_home_float_view and chooses one to
 * show. It picks the entry after the one whose uri plus imgUrl equals the stored clicked key,
 * wrapping around at the end. When no entry matches, it picks the first. getResponse builds on
 * getFloatViews, and both return null when nothing is cached.
 */
package unnamed;

import com.cytatro.inews.home.floatview.HomeFloatViewResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The configured float views; the one shown is the one after the last clicked, in turn. */
public final class FloatViewRepository {

    public static List<HomeFloatViewResponse> getFloatViews() {
        String json = (String) SpHelper.get("key_home_float_view", "");
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<HomeFloatViewResponse>>() {
        }.getType());
    }

    public static HomeFloatViewResponse getResponse() {
        List<HomeFloatViewResponse> floatViews = getFloatViews();
        if (CollectionUtils.isEmpty(floatViews)) {
            return null;
        }
        String clicked = (String) SpHelper.get("key_home_float_view_index", "");
        int index = 0;
        for (int i = 0; i < floatViews.size(); i++) {
            HomeFloatViewResponse response = floatViews.get(i);
            if (clicked.equals(response.uri + response.imgUrl)) {
                // Wraps to the start. For example, with three entries and the last one clicked, (2
                // + 1) % 3 picks entry 0.
                index = (i + 1) % floatViews.size();
                break;
            }
        }
        return floatViews.get(index);
    }
}
