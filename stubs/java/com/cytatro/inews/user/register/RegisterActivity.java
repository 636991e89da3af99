/*
 * Stand-in for the sign-in service's register form (it can't be had here): the sign-in
 * stand-in's own form, where a new phone number registers a new user on the app's server.
 */
package com.cytatro.inews.user.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cytatro.inews.R;
import com.cytatro.inews.user.login.LoginActivity;

/** Registers with a phone and a password, then signs in as the new user. */
public class RegisterActivity extends LoginActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.btn_login)).setText(R.string.register_submit);
    }
}
