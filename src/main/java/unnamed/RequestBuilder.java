package unnamed;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * A request to the app's server: its path, the signed-in user's token and, for a POST, the body
 * sent as JSON.
 */
public final class RequestBuilder {
    public final String path;
    public String token;
    public Object body;
    /** 1 after post(): sent as a POST with the body as JSON; 0 (GET) otherwise. */
    public int requestMode;
    public final Map<String, String> params = new HashMap<>();

    RequestBuilder(String path) {
        this.path = path;
    }

    public RequestBuilder body(Object body) {
        this.body = body;
        return this;
    }

    /** Adds a query parameter. */
    public RequestBuilder addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public RequestBuilder build() {
        return this;
    }

    /** The request as a stream of its answer's data of the given type. */
    public <T> Observable<T> parseAs(Class<T> type) {
        return asTask().compose(new ResponseTransformer<>(type));
    }

    public RequestBuilder get() {
        requestMode = 0;
        return this;
    }

    /** The request as a stream of its answer's body, made when subscribed. */
    public Observable<String> asTask() {
        return Observable.fromCallable(() -> HttpApi.fetch(this));
    }

    public Post post() {
        requestMode = 1;
        return new Post(this);
    }

    /** A request that post() made a POST. */
    public static final class Post {
        public final RequestBuilder builder;

        Post(RequestBuilder builder) {
            this.builder = builder;
        }
    }
}
