package unnamed;

import android.support.annotation.Nullable;
import android.view.View;

import com.cytatro.inews.R;

/** The red packet that an accepted invite code opens; its button calls confirmListener and closes it. */
public final class RedPacketDialog extends BaseDialogFragment {
    public ConfirmListener confirmListener;

    public static RedPacketDialog getInstance() {
        return new RedPacketDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_red_packet;
    }

    @Override
    public void onSetupViews(@Nullable View view) {
        view.findViewById(R.id.btn_red_packet_confirm).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    public interface ConfirmListener {
        /** True when the click is handled. */
        boolean onConfirm();
    }
}
