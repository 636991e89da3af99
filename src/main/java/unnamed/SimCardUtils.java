package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Whether the phone holds a ready SIM card. */
public final class SimCardUtils {

    public static boolean hasSimCard() {
        TelephonyManager telephony = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
