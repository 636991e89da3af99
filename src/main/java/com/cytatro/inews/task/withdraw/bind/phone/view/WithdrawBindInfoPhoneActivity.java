/*
 * Reads a phone number and, on the bind button, posts it as the single "phone" entry to
 * /yuedu/api/bindphone with the signed-in token through WithdrawModel. A success returns the
 * updated user, who replaces the stored one before the screen closes; an error shows the server's
 * message. onRelease cancels the model's requests.
 */
package com.cytatro.inews.task.withdraw.bind.phone.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.EditText;

import com.cytatro.inews.R;
import com.cytatro.inews.base.BaseActivity;
import com.cytatro.inews.user.info.model.UserInfoResponse;

import java.util.Collections;

import unnamed.ApiRequest;
import unnamed.ToastUtils;
import unnamed.UserManager;
import unnamed.WithdrawModel;

/** Binds the phone number that withdrawals are checked against, on the server. */
public class WithdrawBindInfoPhoneActivity extends BaseActivity {
    private final WithdrawModel model = new WithdrawModel();
    private EditText phoneView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawBindInfoPhoneActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_bind_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneView = findViewById(R.id.et_bind_phone);
        findViewById(R.id.btn_bind_phone).setOnClickListener(v -> bind());
    }

    private void bind() {
        // Only trimmed: nothing is checked here, so even an empty string is sent as it is.
        String phone = phoneView.getText().toString().trim();
        // singletonMap gives an immutable one-entry body, and the token is read from the stored
        // user at click time.
        model.request("/yuedu/api/bindphone", UserManager.getInstance().userInfo.token,
                Collections.singletonMap("phone", phone), UserInfoResponse.class, new ApiRequest.ApiCallback<UserInfoResponse>() {
                    @Override
                    public void onSuccess(@NonNull UserInfoResponse user) {
                        // Saved before finish, so the stored user holds the bound phone by the
                        // time the screen closes.
                        UserManager.getInstance().saveUserInfo(user);
                        ToastUtils.show(R.string.withdraw_bind_success);
                        finish();
                    }

                    @Override
                    public void onError(String errMsg, int errCode) {
                        ToastUtils.show(errMsg);
                    }
                });
    }

    @Override
    public void onRelease() {
        model.cancelAll();
    }
}
