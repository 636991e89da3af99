/*
 * Builds the sign-in award dialog from the three arguments set by newInstance. It shows the coin
 * text, then either the all-done text when same is true or a countdown to the next point as
 * minutes and seconds. Its OK button closes it through the guarded dismiss.
 */
package com.cytatro.inews.home.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;

import java.util.Locale;

import unnamed.BaseDialog;

/**
 * The coins of a claimed sign-in point, and the wait for the next point, or, when no point follows
 * (same), that today's sign-in is done.
 */
public class HomeSigninAwardDailog extends BaseDialog {

    public static HomeSigninAwardDailog newInstance(int coin, int seconds, boolean same) {
        Bundle arguments = new Bundle();
        arguments.putInt("key_coin", coin);
        arguments.putInt("key_seconds", seconds);
        arguments.putBoolean("key_same", same);
        HomeSigninAwardDailog dialog = new HomeSigninAwardDailog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_signin_award, container, false);
        Bundle arguments = getArguments();
        // The seconds become zero-padded mm:ss. For 125 seconds, 125 / 60 gives 2 and 125 % 60
        // gives 5, shown as "02:05". 3600 seconds shows "60:00", since no hours are split out.
        int seconds = arguments.getInt("key_seconds");
        ((TextView) view.findViewById(R.id.tv_signin_award_coin)).setText(
            getString(R.string.signin_award_coin, arguments.getInt("key_coin")));
        ((TextView) view.findViewById(R.id.tv_signin_award_next)).setText(arguments.getBoolean("key_same")
            ? getString(R.string.signin_award_all_done)
            : getString(R.string.signin_award_next,
                String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)));
        view.findViewById(R.id.tv_signin_award_ok).setOnClickListener(v -> dismiss());
        return view;
    }

    /** Also called while the home screen goes, after its state is saved. */
    @Override
    public void dismiss() {
        // A dialog that is not attached is left alone, and dismissAllowingStateLoss lets the call
        // go through after the host's state is saved instead of throwing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
