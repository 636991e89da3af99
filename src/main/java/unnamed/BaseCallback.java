/*
 * Adapts an RxJava Observer into request hooks: subclasses implement onSuccess and may override
 * onFailed or onFailure, while onSubscribe and onComplete do nothing.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.cytatro.common.net_v2.exceptions.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Takes a request's result: onSuccess with each value, onFailed and then onFailure on an error. */
public abstract class BaseCallback<T> implements Observer<T> {

    public abstract void onSuccess(@NonNull T data);

    public void onFailed(@NonNull ApiException e, int requestCode, @NonNull String apiName) {
        // String.valueOf turns a null error message into the text "null", so onFailure never gets
        // null.
        onFailure(e.getCode(), String.valueOf(e.getErrorMessage()));
    }

    public void onFailure(int code, @NonNull String message) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        // Errors other than ApiException become code -1 with the throwable's message, and onFailed
        // then gets that code and an empty apiName.
        ApiException error = e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage());
        onFailed(error, error.getCode(), "");
    }

    @Override
    public void onComplete() {
    }
}
