package unnamed;

import android.support.v4.app.FragmentActivity;

import com.cytatro.inews.home.config.model.HomeConfigResponse;

/** Shows the Me tab's configured promo, in the home screen's promo dialog. */
public final class MeDialogBuilder {
    private final HomeConfigResponse config;

    private MeDialogBuilder(HomeConfigResponse config) {
        this.config = config;
    }

    public static MeDialogBuilder build(HomeConfigResponse config) {
        return new MeDialogBuilder(config);
    }

    public void show(FragmentActivity activity) {
        HomeConfigDialogFactory.create(config).show(activity);
    }
}
