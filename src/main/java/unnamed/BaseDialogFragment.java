package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialogs made from a layout: reads its arguments (parseArguments), inflates getLayoutId(), then
 * onViewInflated and onSetupViews.
 */
public abstract class BaseDialogFragment extends BaseDialog {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
        onViewInflated(root);
        onSetupViews(root);
        return root;
    }

    public abstract int getLayoutId();

    /** Reads the dialog's arguments, before its views are made. */
    public void parseArguments(@NonNull Bundle arguments) {
    }

    public void onViewInflated(@Nullable View root) {
    }

    public void onSetupViews(@Nullable View view) {
    }

    /** Takes the listener that the dialog's host hands it; none is kept by default. */
    public void setDialogListener(@NonNull DialogListener listener) {
    }

    /** What a dialog tells its host of. */
    public interface DialogListener {
    }
}
