package unnamed;

/** A request to the app's server, as a stream of its answer's body. */
public interface ApiRequest {

    static RequestBuilder create(String path) {
        return HttpApi.newRequest(path);
    }

    /** A POST of a body as JSON. */
    static RequestBuilder post(String path) {
        return create(path).post().builder;
    }
}
