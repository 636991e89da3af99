/*
 * Shows a dialog pinned to the bottom of the screen at full width with cancel and confirm buttons;
 * cancel only closes it, while confirm closes it and then calls onConfirmListener, which the
 * caller must set before the dialog is shown.
 */
package com.cytatro.inews.common.download.v2;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cytatro.inews.R;

import unnamed.BaseDialogFragment;

/** Asks at the bottom of the screen whether to download a file; the listener does the download. */
public class DownloadFileBottomDialog extends BaseDialogFragment {
    public OnConfirmListener onConfirmListener;

    public static DownloadFileBottomDialog newInstance() {
        return new DownloadFileBottomDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_download_file_bottom;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog's window exists, so the bottom placement and full width
        // take effect.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onSetupViews(@Nullable View view) {
        view.findViewById(R.id.btn_download_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_download_confirm).setOnClickListener(v -> {
            // The dialog closes first, so the download the listener starts runs with the dialog
            // already gone.
            dismiss();
            onConfirmListener.onConfirm();
        });
    }

    /** The tap on the download button. */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
