/*
 * Reads an Alipay account from the text field and, on the bind button, passes it with the
 * signed-in token to UserInfoFetcher inside the stream from IoExecutor.io(). The result is
 * observed on the main thread: on success the returned user replaces the stored one and the screen
 * closes, otherwise the server's message is shown. The subscription is kept in request so
 * onRelease can dispose it.
 */
package com.cytatro.inews.task.withdraw.bind.alipay.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import unnamed.IoExecutor;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.UserInfoFetcher;
import unnamed.UserManager;

/** Binds the Alipay account that withdrawals go to: saves it on the server through UserInfoFetcher. */
public class WithdrawBindInfoAlipayActivity extends BaseActivity {
    private EditText accountView;
    private Disposable request;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawBindInfoAlipayActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_bind_alipay;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        accountView = findViewById(R.id.et_bind_alipay_account);
        findViewById(R.id.btn_bind_alipay).setOnClickListener(v -> bind());
    }

    private void bind() {
        // Trimmed first, so an account of only spaces counts as empty and is rejected below.
        String account = accountView.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            ToastUtils.show(R.string.withdraw_bind_alipay_hint);
            return;
        }
        // Read on the main thread at click time and captured by the lambda, so the fetch uses the
        // token of that moment.
        String token = UserManager.getInstance().userInfo.token;
        // Each click replaces request, so only the latest subscription is kept for disposal.
        request = IoExecutor.io()
                .map(ignored -> UserInfoFetcher.fetch(token, account))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // Saved before finish, so the stored user already holds the server's copy
                        // when the screen closes.
                        UserManager.getInstance().saveUserInfo(result.data);
                        ToastUtils.show(R.string.withdraw_bind_success);
                        finish();
                    } else {
                        ToastUtils.show(result.message);
                    }
                });
    }

    @Override
    public void onRelease() {
        // Null until the first bind click; disposing stops the subscriber, so no toast or finish
        // runs after release.
        if (request != null) {
            request.dispose();
        }
    }
}
