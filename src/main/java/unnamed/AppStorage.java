package unnamed;

import android.content.Context;

/** The app's storage, on its context. */
public final class AppStorage implements Delegate {
    public final Context context;

    public AppStorage(Context context) {
        this.context = context;
    }
}
