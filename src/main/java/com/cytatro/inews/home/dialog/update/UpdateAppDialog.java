/*
 * Shows the version name and change text packed by newInstance, with a confirm button that opens
 * the stored url through HomeNavigator. The force flag is read twice: in onCreate to turn off
 * cancelling, and in onCreateView to hide the close button. A forced dialog therefore has no way
 * to be closed from within it.
 */
package com.cytatro.inews.home.dialog.update;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;

import unnamed.BaseDialog;
import unnamed.HomeNavigator;

/**
 * Tells of a new version and its changes; the update button opens the download link. A forced
 * update has no close button and cannot be cancelled.
 */
public class UpdateAppDialog extends BaseDialog {
    private static final String KEY_FORCE_UPDATE = "force_update";
    private static final String KEY_VN = "vn";
    private static final String KEY_CHANGE = "change";
    private static final String KEY_URL = "url";

    public static UpdateAppDialog newInstance(boolean forceUpdate, String vn, String change, String url) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_FORCE_UPDATE, forceUpdate);
        args.putString(KEY_VN, vn);
        args.putString(KEY_CHANGE, change);
        args.putString(KEY_URL, url);
        UpdateAppDialog dialog = new UpdateAppDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With force_update true the dialog is not cancelable, so neither back nor a tap outside
        // it dismisses it; false keeps the usual cancelling.
        setCancelable(!getArguments().getBoolean(KEY_FORCE_UPDATE));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_app, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.update_title)).setText(getString(R.string.dialog_update_title, args.getString(KEY_VN)));
        ((TextView) view.findViewById(R.id.update_change)).setText(args.getString(KEY_CHANGE));
        // The confirm tap opens the link but does not dismiss, so the dialog is still there after
        // the user goes to the download.
        view.findViewById(R.id.update_confirm).setOnClickListener(v -> HomeNavigator.openUrl(getActivity(), args.getString(KEY_URL), ""));
        View close = view.findViewById(R.id.update_close);
        // GONE, unlike INVISIBLE, also frees the close button's space in the layout.
        close.setVisibility(args.getBoolean(KEY_FORCE_UPDATE) ? View.GONE : View.VISIBLE);
        close.setOnClickListener(v -> dismiss());
        return view;
    }
}
