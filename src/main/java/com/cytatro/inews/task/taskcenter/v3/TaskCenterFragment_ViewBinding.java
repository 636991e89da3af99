/*
 * Binds the fragment's web view container and refresh layout from the inflated view, failing if
 * either id is missing or of the wrong type, and clears both fields on unbind.
 */
package com.cytatro.inews.task.taskcenter.v3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytatro.inews.R;

public class TaskCenterFragment_ViewBinding implements Unbinder {
  private TaskCenterFragment target;

  @UiThread
  public TaskCenterFragment_ViewBinding(TaskCenterFragment target, View source) {
    this.target = target;

    target.mFlWebview = Utils.findRequiredViewAsType(source, R.id.fl_webview, "field 'mFlWebview'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_category_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    TaskCenterFragment target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlWebview = null;
    target.swipeRefreshLayout = null;
  }
}
