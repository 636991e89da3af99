package unnamed;

import android.support.annotation.NonNull;

/** A request to the app's server, as a stream of its answer's body. */
public interface ApiRequest {

    static RequestBuilder create(String path) {
        return HttpApi.newRequest(path);
    }

    /** Cancels the requests under way. */
    void cancelAll();

    /**
     * Takes the server's answer on the main thread: onSuccess with the data and then onResult with
     * the data and the answer's message when its code is 0, else onError with the message and the
     * code (-1 when the server could not be reached).
     */
    abstract class ApiCallback<T> {

        public void onError(final String errMsg, final int errCode) {
        }

        public abstract void onSuccess(@NonNull final T data);

        public void onResult(@NonNull final Object data, final String errMsg) {
        }
    }

    /** A POST of a body as JSON. */
    static RequestBuilder post(String path) {
        return create(path).post().builder;
    }
}
