/*
 * Shows a dialog whose title, two description lines, button labels and link all come from the
 * arguments that newInstance packs into a Bundle. onCreateView reads them back from there to fill
 * the views. Each button tap goes through onButtonClick, which hands the listener the button's
 * type and the stored uri and then closes the dialog unless the listener returns true.
 * onExitClickListener has to be set before either button is tapped.
 */
package com.cytatro.inews.home.dialog.exitapp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cytatro.inews.R;

import unnamed.BaseDialog;

/**
 * The configured dialog shown on back from the home screen: the left button leaves the app
 * (type -2), the right one opens the configured link (type -1).
 */
public class ExitAppDialog extends BaseDialog {
    /**
     * These Bundle keys are shared by newInstance and by both readers, onCreateView and
     * onButtonClick; renaming a key on only one side would leave that value null.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_DESC2 = "desc2";
    private static final String KEY_RIGHT = "right";
    private static final String KEY_LEFT = "left";
    private static final String KEY_URI = "uri";

    public OnExitClickListener onExitClickListener;

    public static ExitAppDialog newInstance(String title, String desc, String desc2, String right, String left, String uri) {
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_DESC, desc);
        args.putString(KEY_DESC2, desc2);
        args.putString(KEY_RIGHT, right);
        args.putString(KEY_LEFT, left);
        args.putString(KEY_URI, uri);
        ExitAppDialog dialog = new ExitAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_app, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.exit_title)).setText(args.getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.exit_desc)).setText(args.getString(KEY_DESC));
        ((TextView) view.findViewById(R.id.exit_desc2)).setText(args.getString(KEY_DESC2));
        Button left = view.findViewById(R.id.exit_left);
        left.setText(args.getString(KEY_LEFT));
        // The left button reports type -2 and the right one -1; the listener can tell the two
        // buttons apart only by this number.
        left.setOnClickListener(v -> onButtonClick(-2));
        Button right = view.findViewById(R.id.exit_right);
        right.setText(args.getString(KEY_RIGHT));
        right.setOnClickListener(v -> onButtonClick(-1));
        return view;
    }

    private void onButtonClick(int type) {
        // The uri is read from the arguments at tap time. For example, a left tap with a listener
        // that returns false calls onExitClick(this, -2, uri) and then dismiss(); a listener that
        // returns true leaves the dialog showing.
        if (!onExitClickListener.onExitClick(this, type, getArguments().getString(KEY_URI))) {
            dismiss();
        }
    }

    /** Told which button was tapped; returning true keeps the dialog open. */
    public interface OnExitClickListener {
        boolean onExitClick(ExitAppDialog dialog, int type, String uri);
    }
}
