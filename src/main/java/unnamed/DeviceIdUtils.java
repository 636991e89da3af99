package unnamed;

import android.content.Context;
import android.provider.Settings;

/** The device's id, as the app's pages receive it. */
public final class DeviceIdUtils {

    /** The device's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
