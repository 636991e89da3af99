package unnamed;

/**
 * Takes an ApiClient call's result on the main thread: onStart, then onSuccess with the data and
 * the answer's data_info, onFailure with the server's error, or onError when the network failed;
 * onFinish last.
 */
public abstract class ApiCallback<T> {

    public void onStart() {
    }

    public void onSuccess(String url, T data, String dataInfo) {
    }

    public void onFailure(String url, int errCode, String errMsg) {
    }

    public void onError() {
    }

    public void onFinish() {
    }
}
