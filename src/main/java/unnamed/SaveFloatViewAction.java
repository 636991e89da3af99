/*
 * Stores the given float-view list as JSON under key_home_float_view whenever the consumer fires,
 * ignoring the item it receives.
 */
package unnamed;

import com.cytatro.inews.home.floatview.HomeFloatViewResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import io.reactivex.functions.Consumer;

/** Saves the configured float views under key_home_float_view. */
final class SaveFloatViewAction implements Consumer {
    final List<HomeFloatViewResponse> floatViews;

    SaveFloatViewAction(List<HomeFloatViewResponse> floatViews) {
        this.floatViews = floatViews;
    }

    @Override
    public void accept(Object o) {
        // The explicit list type keeps Gson writing each element as HomeFloatViewResponse; the
        // result is a String, so SpHelper stores it as a string.
        SpHelper.put("key_home_float_view", new Gson().toJson(floatViews, new TypeToken<List<HomeFloatViewResponse>>() {
        }.getType()));
    }
}
