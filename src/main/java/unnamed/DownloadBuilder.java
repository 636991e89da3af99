package unnamed;

import android.content.Context;

/** Holds the context that downloads are made with. */
public final class DownloadBuilder {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
