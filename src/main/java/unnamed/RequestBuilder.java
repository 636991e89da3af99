package unnamed;

/** A request to the app's server: its path and the signed-in user's token. */
public final class RequestBuilder {
    public final String path;
    public String token;

    RequestBuilder(String path) {
        this.path = path;
    }
}
