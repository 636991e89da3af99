package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytatro.inews.R;

/** Offers the new user's red packet, with a link to its details; the listener decides the rest. */
public class NewUserDialog extends DialogFragment {
    private static final String TAG = "NewUserDialog";

    public OnNewUserDialogListener onNewUserDialogListener;

    public static NewUserDialog newInstance() {
        return new NewUserDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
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

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), TAG);
    }

    /** The dialog's taps: the details link and the confirm button. */
    public interface OnNewUserDialogListener {
        boolean onDetail();

        boolean onConfirm(@NonNull NewUserDialog dialog);
    }
}
