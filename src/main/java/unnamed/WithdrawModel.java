/*
 * Runs the balance, pre-check, withdrawal and income requests with the given account key as the
 * request token. All of them go through one request method, which runs the call via IoExecutor and
 * delivers the result on the main thread to an optional callback. Every subscription is kept in
 * one CompositeDisposable, so cancelAll drops all pending answers together.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cytatro.inews.task.withdraw.v2.contract.WithdrawContract;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawQueryV2Response;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawReqEntity;
import com.cytatro.inews.task.withdraw.v2.model.entity.WithdrawResEntity;
import com.cytatro.inews.user.incomedetail.model.IncomeDetailResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The withdraw requests on the app's server, made for the account whose key (the sign-in token) is
 * given: the balance, the pre-check of a withdrawal and the withdrawal itself.
 */
public final class WithdrawModel extends WithdrawContract.WithdrawCallback {
    public static final String QUERY_PATH = "/yuedu/api/withdraw/query";
    public static final String WITHDRAW_PATH = "/yuedu/api/withdraw";

    /**
     * clear disposes what it holds but leaves the container usable, so new requests can be added
     * after cancelAll.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public void queryWithdraw(final String accountKey, @NonNull final String cate, final double money, @Nullable final ApiCallback<WithdrawQueryV2Response> callback) {
        // The pre-check and the withdrawal send the same body, and only the path and the answer
        // type differ.
        request(QUERY_PATH, accountKey, WithdrawReqEntity.newInstance(cate, money), WithdrawQueryV2Response.class, callback);
    }

    @Override
    public void withdraw(final String accountKey, @NonNull final String cate, final double money, @Nullable final ApiCallback<WithdrawResEntity> callback) {
        request(WITHDRAW_PATH, accountKey, WithdrawReqEntity.newInstance(cate, money), WithdrawResEntity.class, callback);
    }

    @Override
    public void loadIncome(final String accountKey, @Nullable final ApiCallback<IncomeDetailResponse> callback) {
        // A null body keeps the request from being switched to a POST.
        request("/yuedu/api/income", accountKey, null, IncomeDetailResponse.class, callback);
    }

    /** Sends the body (a GET when it is null) and hands the answer to the callback on the main thread. */
    @SuppressWarnings("unchecked")
    public <T> void request(final String path, final String accountKey, @Nullable final Object body, final Class<T> type, @Nullable final ApiCallback<T> callback) {
        RequestBuilder request = HttpApi.newRequest(path);
        // Set here, before the request is executed inside the chain below.
        request.token = accountKey;
        if (body != null) {
            // Only a request with a body is switched to a POST.
            request.body(body).post();
        }
        // execute runs inside map on the thread IoExecutor.io() emits on; observeOn then moves the
        // result to the main thread before the callback runs.
        requests.add(IoExecutor.io()
                .map(ignored -> HttpApi.execute(request, type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null callback still lets the request run, and its answer is simply
                    // dropped.
                    if (callback == null) {
                        return;
                    }
                    if (result.isSuccess()) {
                        // A success calls onSuccess and then onResult with the same data, in that
                        // order.
                        callback.onSuccess(result.data);
                        callback.onResult(result.data, result.message);
                    } else {
                        // A failure passes the message first and the code second.
                        callback.onError(result.message, result.code);
                    }
                }));
    }

    @Override
    public void cancelAll() {
        // Disposes every pending subscription, so no callback fires for a request still in flight.
        requests.clear();
    }
}
