/*
 * Shows a bottom dialog with an icon, a message and one action button, and reports a tap on the
 * button together with the code it was created with. newInstance packs icon, message, button text
 * and code into the fragment arguments under fixed keys. parseArguments reads them back into
 * fields, and onSetupViews puts them on the bound views. On a tap the HintButtonListener decides:
 * returning true keeps the dialog open, while false or no listener dismisses it.
 */
package com.cytatro.inews.task.withdraw.v2.view;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytatro.common.widget.InewsImageView;
import com.cytatro.common.widget.InewsTextView;
import com.cytatro.inews.R;

import unnamed.BaseDialogFragment;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public final class WithdrawHintDialogV2 extends BaseDialogFragment {
    @BindView(R.id.iv_withdraw_hint_icon)
    InewsImageView mIvWithdrawHintIcon;

    @BindView(R.id.tv_withdraw_hint_info)
    InewsTextView mTvWithdrawHintInfo;

    @BindView(R.id.tv_withdraw_hint_go)
    InewsTextView mTvWithdrawHintGo;

    /**
     * Set directly by WithdrawActivityV2 or through setDialogListener. It lives only on this
     * instance and is not stored in the arguments.
     */
    HintButtonListener listener;

    private int iconRes;

    private String infoText;

    private String goText;

    /**
     * Opaque to the dialog; it is only passed back to the listener.
     */
    private int dialogCode;

    public static WithdrawHintDialogV2 newInstance(@DrawableRes int icon, String info, String goText, int code) {
        Bundle args = new Bundle();
        // These keys must match the ones read in parseArguments.
        args.putInt("key_dialog_code", code);
        args.putInt("key_dialog_icon", icon);
        args.putString("key_dialog_info", info);
        args.putString("key_dialog_go_text", goText);

        WithdrawHintDialogV2 fragment = new WithdrawHintDialogV2();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_fragment_withdraw_hint_bttom;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BottomDialog style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BottomDialog);
    }

    @Override
    public final void onViewInflated(@Nullable View view) {
        // Binds the @BindView fields; onSetupViews writes to them, so this binding must come
        // first.
        ButterKnife.bind(this, view);
    }

    @Override
    public final void parseArguments(@NonNull Bundle bundle) {
        super.parseArguments(bundle);
        iconRes = bundle.getInt("key_dialog_icon");
        infoText = bundle.getString("key_dialog_info");
        goText = bundle.getString("key_dialog_go_text");
        dialogCode = bundle.getInt("key_dialog_code");
    }

    @Override
    public final void onSetupViews(@Nullable View view) {
        // An icon of 0, as WithdrawActivityV2.showError passes, falls back to the info icon.
        if (iconRes != 0) {
            mIvWithdrawHintIcon.setImageResource(iconRes);
        } else {
            mIvWithdrawHintIcon.setImageResource(R.drawable.ic_withdraw_hint_info);
        }
        ViewUtils.setText(mTvWithdrawHintInfo, infoText);
        ViewUtils.setText(mTvWithdrawHintGo, goText);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The window attributes are set here because the dialog's window exists once super.onStart
        // has run. The sheet is pinned to the bottom and stretched to the screen width.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth(getActivity());//宽度
        dialogWindow.setAttributes(lp);
    }

    public interface HintButtonListener extends BaseDialogFragment.DialogListener {
        /**
         * Returns true when the click was handled and the dialog should stay open.
         */
        boolean onButtonClick(WithdrawHintDialogV2 dialog, String info, int code);
    }

    @Override
    public final void setDialogListener(@NonNull DialogListener listener) {
        // Listeners of any other DialogListener type are ignored, and any earlier listener stays
        // in place.
        if (listener instanceof HintButtonListener) {
            this.listener = (HintButtonListener) listener;
        }
    }

    @OnClick(R.id.tv_withdraw_hint_go)
    public final void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw_hint_go:
                boolean handled = false;
                if (listener != null) {
                    // With no listener, handled stays false and the dialog dismisses.
                    handled = listener.onButtonClick(this, infoText, dialogCode);
                }
                if (!handled) {
                    dismiss();
                }
                break;
        }
    }

}
