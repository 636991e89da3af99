package unnamed;

import com.cytatro.inews.common.http.net.CommonParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Calls the app's server, at the base_url setting, on the calling thread: a GET, or a POST with the
 * body as JSON after post().
 */
public final class HttpApi {
    private static final Gson GSON = new Gson();

    /** A request to the path, carrying the signed-in user's token. */
    public static RequestBuilder newRequest(String path) {
        RequestBuilder request = new RequestBuilder(path);
        UserManager user = UserManager.getInstance();
        request.token = user.isLoggedIn() ? user.userInfo.token : null;
        return request;
    }

    /** A network failure answers code -1 with its message. */
    public static <T> ApiResult<T> execute(RequestBuilder builder, Class<T> type) {
        try {
            return GSON.fromJson(fetch(builder), TypeToken.getParameterized(ApiResult.class, type).getType());
        } catch (IOException e) {
            ApiResult<T> failure = new ApiResult<>();
            failure.code = -1;
            failure.message = e.getMessage();
            return failure;
        }
    }

    /** The answer's body; the common params and the request's own go in the query. */
    static String fetch(RequestBuilder builder) throws IOException {
        Map<String, String> params = CommonParams.getCommonParams();
        params.putAll(builder.params);
        String url = CommonParams.buildUrl(UrlBuilder.build(builder.path), params);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (builder.token != null) {
                connection.setRequestProperty("token", builder.token);
            }
            if (builder.requestMode == 1) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(GSON.toJson(builder.body).getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
