/*
 * Builds a HomeConfigDialog with the promo serialized to JSON by App.sharedHelper under
 * KEY_RESPONSE, the key the dialog reads back in onCreateView.
 */
package unnamed;

import android.os.Bundle;

import com.cytatro.inews.base.App;
import com.cytatro.inews.home.config.model.HomeConfigResponse;

/** Makes the dialog for a configured promo. */
public final class HomeConfigDialogFactory {

    public static HomeConfigDialog create(HomeConfigResponse response) {
        Bundle args = new Bundle();
        args.putString(HomeConfigDialog.KEY_RESPONSE, App.sharedHelper.toJson(response));
        HomeConfigDialog dialog = new HomeConfigDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
