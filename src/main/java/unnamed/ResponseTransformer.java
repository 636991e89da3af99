/*
 * Turns each raw JSON body from the upstream into the data field of an ApiResult parameterized
 * with the requested type.
 */
package unnamed;

import com.cytatro.common.net_v2.exceptions.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/** Reads the server's answer into its data of the given type; an error code fails the stream. */
public final class ResponseTransformer<T> implements ObservableTransformer<String, T> {
    /**
     * One Gson instance is shared by every transformer, which is allowed because Gson can be used
     * from several threads.
     */
    private static final Gson GSON = new Gson();
    private final Class<T> type;

    public ResponseTransformer(Class<T> type) {
        this.type = type;
    }

    @Override
    public ObservableSource<T> apply(Observable<String> upstream) {
        return upstream.map(body -> {
            // The parameterized type lets Gson build data as a T instead of a generic map.
            ApiResult<T> result = GSON.fromJson(body, TypeToken.getParameterized(ApiResult.class, type).getType());
            if (!result.isSuccess()) {
                // Throwing inside map ends the stream with onError carrying the server's code and
                // message.
                throw new ApiException(result.code, result.message);
            }
            return result.data;
        });
    }
}
