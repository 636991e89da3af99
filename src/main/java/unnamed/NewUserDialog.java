package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatro.inews.R;

/** Offers the new user's red packet, with a link to its details; the listener decides the rest. */
public class NewUserDialog extends BaseDialog {

    public OnNewUserDialogListener onNewUserDialogListener;

    public static NewUserDialog newInstance() {
        return new NewUserDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_new_user, container, false);
        view.findViewById(R.id.new_user_detail).setOnClickListener(v -> onNewUserDialogListener.onDetail());
        view.findViewById(R.id.new_user_confirm).setOnClickListener(v -> onNewUserDialogListener.onConfirm(this));
        view.findViewById(R.id.new_user_close).setOnClickListener(v -> dismiss());
        return view;
    }

    /** The dialog's taps: the details link and the confirm button. */
    public interface OnNewUserDialogListener {
        boolean onDetail();

        boolean onConfirm(@NonNull NewUserDialog dialog);
    }
}
