/*
 * Shows a download-progress dialog that cannot be dismissed by tapping outside it. ButterKnife
 * binds its views when the layout is inflated and unbinds them when the view is destroyed, so
 * updateProgressText has an effect only between those two points.
 */
package com.cytatro.inews.common.web;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytatro.inews.R;

import unnamed.BaseDialogFragment;
import unnamed.StringUtils;

public class AdDownloadFileProgressDialog extends BaseDialogFragment {
    @BindView(R.id.tv_download_progress)
    TextView tvDownloadProgress;
    @BindView(R.id.cgb_progress)
    ProgressBar cgbProgress;
    Unbinder unbinder;

    public static AdDownloadFileProgressDialog newInstance() {
        return new AdDownloadFileProgressDialog();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_ad_apk_download_progress;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is closed only by dismiss, which CommonWebActivity calls when progress
        // reaches 100 or when a failure event arrives.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onSetupViews(@Nullable View view) {

    }

    @Override
    public final void onViewInflated(@Nullable View root) {
        unbinder = ButterKnife.bind(this, root);
    }

    public final void updateProgressText(String text) {
        // Empty text keeps the previous message. The null check skips calls made before binding or
        // after unbind.
        if (!StringUtils.isEmpty(text) && tvDownloadProgress != null) {
            tvDownloadProgress.setText(text);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
