/*
 * Connects the withdrawal layout to WithdrawActivityV2. The constructor looks up each required
 * view by id, casts it and assigns it to the activity's fields, and unbind clears them again. The
 * two payout-method containers also get debounced click listeners that forward to the activity's
 * onViewClicked. Their views are kept in this object so unbind can remove those listeners.
 * Construction needs the inflated layout as source, and unbind may run only once.
 */
package com.cytatro.inews.task.withdraw.v2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytatro.common.widget.InewsButton;
import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsProgress;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;
import com.cytatro.inews.widget.CommonLoadingView;

public class WithdrawActivityV2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to tell whether the bindings were
     * already cleared.
     */
    private WithdrawActivityV2 target;
    /**
     * Held only to detach the click listener in unbind, after the activity's own field has been
     * nulled.
     */
    private View wchatContainerView;
    private View alipayContainerView;

    @UiThread
    public WithdrawActivityV2_ViewBinding(WithdrawActivityV2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
        // another type, so the layout must contain every id looked up below.
        target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", CommonLoadingView.class);
        target.tv_withdraw_money = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'tv_withdraw_money'", InewsTextView.class);
        target.tv_withdraw_hint_warning = Utils
                .findRequiredViewAsType(source, R.id.tv_withdraw_hint_warning, "field 'tv_withdraw_hint_warning'", InewsTextView.class);

        // The description names both the field and onViewClicked, so a failed lookup reports both
        // uses of this view.
        View view = Utils
                .findRequiredView(source, R.id.rl_withdraw_select_wchat_container, "field 'rl_withdraw_select_wchat_container' " +
                        "and method 'onViewClicked'");
        target.rl_withdraw_select_wchat_container = view;
        wchatContainerView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a burst of taps reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tv_withdraw_select_wchat = Utils
                .findRequiredViewAsType(source, R.id.tv_withdraw_select_wchat, "field 'tv_withdraw_select_wchat'", InewsTextView.class);

        target.tv_withdraw_select_wchat_corner = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_select_wchat_corner, "field " +
                "'tv_withdraw_select_wchat_corner'", InewsImageView.class);

        // The local view variable is reused for the Alipay container; alipayContainerView keeps
        // its own reference.
        view = Utils
                .findRequiredView(source, R.id.rl_withdraw_select_alipay_container, "field 'rl_withdraw_select_alipay_container' " +
                        "and method 'onViewClicked'");
        target.rl_withdraw_select_alipay_container = view;
        alipayContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.tv_withdraw_select_alipay = Utils
                .findRequiredViewAsType(source, R.id.tv_withdraw_select_alipay, "field 'tv_withdraw_select_alipay'", InewsTextView.class);

        target.tv_withdraw_select_alipay_corner = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_select_alipay_corner,
                "field 'tv_withdraw_select_alipay_corner'", InewsImageView.class);

        // Taken as a plain View without a cast, since the activity only changes its visibility.
        target.ll_withdraw_wchat_1_yuan_hint = Utils
                .findRequiredView(source, R.id.ll_withdraw_wchat_1_yuan_hint, "field 'll_withdraw_wchat_1_yuan_hint'");

        target.tv_withdraw_wchat_1_yuan_hint = Utils
                .findRequiredViewAsType(source, R.id.tv_withdraw_wchat_1_yuan_hint, "field 'tv_withdraw_wchat_1_yuan_hint'",
                        InewsTextView.class);

        target.btn_with_draw_sure_commit = Utils
                .findRequiredViewAsType(source, R.id.btn_with_draw_sure_commit, "field 'btn_with_draw_sure_commit'", InewsButton.class);

        // From here on, field and id names differ: rcv_money_select, pb_withdraw_task and
        // tv_progress feed rcvMoneySelect, mInewsProgress and tvProgress.
        target.rcvMoneySelect = Utils.findRequiredViewAsType(source, R.id.rcv_money_select, "field 'rcvMoneySelect'", RecyclerView.class);

        target.mInewsProgress = Utils.findRequiredViewAsType(source, R.id.pb_withdraw_task, "field 'mInewsProgress'", InewsProgress.class);

        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        WithdrawActivityV2 target = this.target;
        // The target is read before it is cleared, so a second unbind throws instead of running on
        // null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every view field of the activity is null, so any later view call through
        // them would fail.
        target.loading_view = null;
        target.tv_withdraw_money = null;
        target.tv_withdraw_hint_warning = null;
        target.rl_withdraw_select_wchat_container = null;
        target.tv_withdraw_select_wchat = null;
        target.tv_withdraw_select_wchat_corner = null;
        target.rl_withdraw_select_alipay_container = null;
        target.tv_withdraw_select_alipay = null;
        target.tv_withdraw_select_alipay_corner = null;
        target.ll_withdraw_wchat_1_yuan_hint = null;
        target.tv_withdraw_wchat_1_yuan_hint = null;
        target.btn_with_draw_sure_commit = null;
        target.rcvMoneySelect = null;
        target.mInewsProgress = null;
        target.tvProgress = null;

        // Listeners are removed through the stored container views, because the activity's
        // matching fields were already nulled above.
        wchatContainerView.setOnClickListener(null);
        wchatContainerView = null;
        alipayContainerView.setOnClickListener(null);
        alipayContainerView = null;
    }
}
