package unnamed;

/** A request to the app's server, as a stream of its answer's body. */
public interface ApiRequest {

    static RequestBuilder create(String path) {
        return HttpApi.newRequest(path);
    }
}
