package unnamed;

import com.cytatro.inews.R;

import java.util.function.BooleanSupplier;

/**
 * Hands an ApiClient call's answer to a model's DataModel.Callback while the load is still
 * current: the data with its data_info, else the server's message or the network error.
 */
public final class DataModelCallback<T> extends ApiCallback<T> {
    private final DataModel.Callback<T> callback;
    private final BooleanSupplier current;

    public DataModelCallback(DataModel.Callback<T> callback, BooleanSupplier current) {
        this.callback = callback;
        this.current = current;
    }

    @Override
    public void onSuccess(String url, T data, String dataInfo) {
        if (current.getAsBoolean()) {
            callback.onSuccess(data, dataInfo);
        }
    }

    @Override
    public void onFailure(String url, int errCode, String errMsg) {
        if (current.getAsBoolean()) {
            callback.onError(errMsg, 0);
        }
    }

    @Override
    public void onError() {
        if (current.getAsBoolean()) {
            callback.onError(ResourceHelper.getString(R.string.network_err), 0);
        }
    }
}
