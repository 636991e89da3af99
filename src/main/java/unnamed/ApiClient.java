package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts a body as JSON to the app's server on the IO scheduler and hands the answer to the
 * callback on the main thread. The answer's data is read as a list of the given type when it is
 * an array, else as one of it.
 */
public final class ApiClient {
    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    public static void post(String path, Object body, Class<?> type, String tag, ApiCallback callback) {
        callback.onStart();
        RequestBuilder request = HttpApi.newRequest(path);
        request.body(body).post();
        Observable.fromCallable(() -> GSON.fromJson(HttpApi.fetch(request), JsonObject.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    int code = answer.get("code").getAsInt();
                    if (code == 0) {
                        JsonElement data = answer.get("data");
                        Object result = data != null && data.isJsonArray()
                                ? GSON.fromJson(data, TypeToken.getParameterized(java.util.List.class, type).getType())
                                : GSON.fromJson(data, type);
                        JsonElement dataInfo = answer.get("data_info");
                        callback.onSuccess(path, result, dataInfo == null || dataInfo.isJsonNull() ? null : dataInfo.getAsString());
                    } else {
                        callback.onFailure(path, code, answer.get("message").getAsString());
                    }
                    callback.onFinish();
                }, error -> {
                    callback.onError();
                    callback.onFinish();
                });
    }
}
