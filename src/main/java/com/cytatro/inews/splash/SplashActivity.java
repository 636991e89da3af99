package com.cytatro.inews.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.cytatro.inews.R;
import com.cytatro.inews.home.HomeActivity;

import unnamed.ConfigManager;
import unnamed.HomeTabManager;

/**
 * The launcher's splash screen: fetches the server's config and the home tabs' categories, then after two seconds hands on to
 * the home screen. Started again on a return from the background, it only closes after two
 * seconds, uncovering the screen the user left.
 */
public class SplashActivity extends AppCompatActivity {
    private static final String KEY_FROM_BACKGROUND = "key_from_background";
    private final Handler handler = new Handler();

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean fromBackground) {
        Intent intent = new Intent(context, SplashActivity.class).putExtra(KEY_FROM_BACKGROUND, fromBackground);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!getIntent().getBooleanExtra(KEY_FROM_BACKGROUND, false)) {
            ConfigManager.getInstance().refreshConfig();
            HomeTabManager.getInstance().loadCategories();
        }
        handler.postDelayed(this::next, 2000);
    }

    private void next() {
        if (!getIntent().getBooleanExtra(KEY_FROM_BACKGROUND, false)) {
            HomeActivity.startHomeActivity(this, 0);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
