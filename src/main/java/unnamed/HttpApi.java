package unnamed;

import com.cytatro.inews.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Calls the app's server, at the base_url setting, on the calling thread. */
public final class HttpApi {
    private static final Gson GSON = new Gson();

    public static RequestBuilder newRequest(String path) {
        return new RequestBuilder(path);
    }

    /** A network failure answers code -1 with its message. */
    public static <T> ApiResult<T> execute(RequestBuilder builder, Class<T> type) {
        try {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(ResourceHelper.getString(R.string.base_url) + builder.path).openConnection();
            if (builder.token != null) {
                connection.setRequestProperty("token", builder.token);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, TypeToken.getParameterized(ApiResult.class, type).getType());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            ApiResult<T> failure = new ApiResult<>();
            failure.code = -1;
            failure.message = e.getMessage();
            return failure;
        }
    }
}
