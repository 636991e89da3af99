package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the Shumei device-fingerprint SDK (an outside anti-fraud service that can't be had
 * here): start() answers the listener with a device id made from ANDROID_ID, code 0.
 */
public final class ShumeiSdk {
    private static Listener listener;
    private static Context context;
    public static Config config;

    public interface Listener {
        void onDeviceId(String deviceId, int code);
    }

    public static final class Config {
        public String key;
        public String channel;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void init(Context ctx, Config c) {
        context = ctx;
        config = c;
    }

    public static void start() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (listener != null) {
            listener.onDeviceId(UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString(), 0);
        }
    }
}
