package unnamed;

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

    RequestBuilder(String path) {
        this.path = path;
    }

    public RequestBuilder body(Object body) {
        this.body = body;
        return this;
    }

    public RequestBuilder get() {
        requestMode = 0;
        return this;
    }

    /** The request as a stream of its answer's body, made when subscribed. */
    public ReactiveTask<String> asTask() {
        return ReactiveTask.fromCallable(() -> HttpApi.fetch(this));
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
