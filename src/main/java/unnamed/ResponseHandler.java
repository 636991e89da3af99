/*
 * Passes each ApiClient callback, from start to finish, unchanged to the wrapped callback;
 * subclasses can override single steps and call super to keep the wrapped callback informed.
 */
package unnamed;

/** Hands an ApiClient call's result on to the callback it wraps. */
public class ResponseHandler<T> extends ApiCallback<T> {
    /**
     * Receives every call in the order this handler gets them; it is never replaced after
     * construction.
     */
    private final ApiCallback<T> callback;

    public ResponseHandler(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String url, T data, String dataInfo) {
        callback.onSuccess(url, data, dataInfo);
    }

    @Override
    public void onFailure(String url, int errCode, String errMsg) {
        callback.onFailure(url, errCode, errMsg);
    }

    @Override
    public void onError() {
        callback.onError();
    }

    @Override
    public void onFinish() {
        callback.onFinish();
    }
}
