package unnamed;

import android.support.v4.app.FragmentActivity;

import com.cytatro.inews.home.dialog.update.UpdateAppDialog;

/** Holds the activity that shows the update dialog, and the dialog last shown. */
public class AppUpdateController {
    public FragmentActivity activity;
    public UpdateAppDialog dialog;

    public AppUpdateController(FragmentActivity activity) {
        this.activity = activity;
    }
}
