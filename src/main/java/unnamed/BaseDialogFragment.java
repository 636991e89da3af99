package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Dialogs made from a layout: inflates getLayoutId(), then onViewInflated and onSetupViews. */
public abstract class BaseDialogFragment extends BaseDialog {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        onViewInflated(root);
        onSetupViews(root);
        return root;
    }

    public abstract int getLayoutId();

    public void onViewInflated(@Nullable View root) {
    }

    public void onSetupViews(@Nullable View view) {
    }
}
