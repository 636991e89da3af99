/*
 * Dialog that shows a configured promo's title and image. It rebuilds the promo from JSON stored
 * in its arguments under KEY_RESPONSE. Tapping the image opens the promo's link through
 * HomeNavigator and then dismisses; the close button only dismisses. onCreateView reads the
 * arguments without a null check, so the dialog must come from HomeConfigDialogFactory.create.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytatro.inews.R;
import com.cytatro.inews.base.App;
import com.cytatro.inews.home.config.model.HomeConfigResponse;
import com.facebook.drawee.view.SimpleDraweeView;

/** Shows a configured promo's image and title; a tap on the image opens the promo. */
public class HomeConfigDialog extends BaseDialog {
    static final String KEY_RESPONSE = "response";

    /**
     * Optional and set by the caller. It is told of every dismissal after the base class has
     * handled it.
     */
    public DialogInterface.OnDismissListener onDismissListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_home_config, container, false);
        // Reads back the same key and helper that HomeConfigDialogFactory used to write the promo.
        HomeConfigResponse response = App.sharedHelper.fromJson(getArguments().getString(KEY_RESPONSE), HomeConfigResponse.class);
        ((TextView) view.findViewById(R.id.home_config_title)).setText(response.title);
        SimpleDraweeView image = view.findViewById(R.id.home_config_image);
        image.setImageURI(response.adImageUrl);
        image.setOnClickListener(v -> {
            // Navigation runs before dismiss while getActivity() still refers to the host.
            HomeNavigator.dispatch(getActivity(), response);
            dismiss();
        });
        view.findViewById(R.id.home_config_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null-checked because callers are not required to set a listener.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
