package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The phone whose state the collector reads, set by ServiceContext. */
final class PhoneInfo {
    static Context context;
    static TelephonyManager telephonyManager;

    /** One reading of the phone's network state. */
    static String collect() {
        return "operator=" + telephonyManager.getNetworkOperatorName()
                + " country=" + telephonyManager.getNetworkCountryIso()
                + " sim=" + telephonyManager.getSimState()
                + " phone=" + telephonyManager.getPhoneType();
    }
}
