/*
 * Connects UploadReadTaskDialog's view fields and share-button click to the inflated layout. The
 * constructor looks up each view by id and sets the click listener; a lookup fails if the layout
 * lacks that id. unbind reverses both steps, and only one call to it is allowed.
 */
package com.cytatro.inews.common.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * 上传完成阅读任务
 *
 */

public class UploadReadTaskDialog_ViewBinding implements Unbinder {
    private UploadReadTaskDialog target;
    private View viewBtnClickShare;

    @UiThread
    public UploadReadTaskDialog_ViewBinding(final UploadReadTaskDialog target, View source) {
        this.target = target;

        View view;
        target.tvUploadTaskTypeMsg = Utils.findRequiredViewAsType(source, R.id.tv_upload_task_type_msg, "field 'tvUploadTaskTypeMsg'", InewsTextView.class);
        target.mClUploadTask = Utils.findRequiredView(source, R.id.cl_upload_task, "field 'mClUploadTask'");
        view = Utils.findRequiredView(source, R.id.btn_click_share, "field 'btnClickShare' and method 'onViewClicked'");
        target.btnClickShare = Utils.castView(view, R.id.btn_click_share, "field 'btnClickShare'", InewsTextView.class);
        viewBtnClickShare = view;
        // The debouncing listener ignores taps that follow too closely, so a quick double tap
        // leads to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mInewsImageView = Utils.findRequiredViewAsType(source, R.id.iv_upload_task, "field 'mInewsImageView'", InewsImageView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        // target is cleared before the fields, so a second unbind throws instead of clearing the
        // fields twice.
        UploadReadTaskDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvUploadTaskTypeMsg = null;
        target.mClUploadTask = null;
        target.btnClickShare = null;
        target.mInewsImageView = null;

        // Removing the listener drops its reference to the dialog.
        viewBtnClickShare.setOnClickListener(null);
        viewBtnClickShare = null;
    }
}
