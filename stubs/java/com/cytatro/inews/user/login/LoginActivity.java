/*
 * Stand-in for the app's sign-in service (it can't be had here): a plain screen that signs in
 * with a phone number and a password against the app's server, where a new phone registers a new
 * user, and tells the app (LoginEvent 1001) once signed in.
 */
package com.cytatro.inews.user.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.user.info.model.UserInfoResponse;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;

import unnamed.ApiResult;
import unnamed.HttpApi;
import unnamed.IoExecutor;
import unnamed.LoginEvent;
import unnamed.UserManager;

/** Signs in with a phone and a password; on success the user is saved and the screen closes. */
public class LoginActivity extends AppCompatActivity {
    private EditText phoneView;
    private EditText passwordView;
    private TextView errorView;
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_stub);
        phoneView = findViewById(R.id.et_login_phone);
        passwordView = findViewById(R.id.et_login_password);
        errorView = findViewById(R.id.tv_login_error);
        findViewById(R.id.btn_login).setOnClickListener(v -> signIn());
    }

    private void signIn() {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phoneView.getText().toString());
        body.addProperty("password", passwordView.getText().toString());
        request = IoExecutor.io()
                .map(ignored -> HttpApi.execute(
                        HttpApi.newRequest("/yuedu/account/api/login").body(body).post().builder, UserInfoResponse.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAnswer);
    }

    private void onAnswer(ApiResult<UserInfoResponse> result) {
        if (result.isSuccess()) {
            UserManager.getInstance().saveUserInfo(result.data);
            EventBus.getDefault().post(new LoginEvent(1001));
            setResult(RESULT_OK);
            finish();
        } else {
            errorView.setText(result.message);
        }
    }

    @Override
    protected void onDestroy() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroy();
    }
}
