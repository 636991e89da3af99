/*
 * Tells whether a package is installed by asking the package manager for that package's info.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the apps on the phone. */
public final class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package throws NameNotFoundException, which is answered as false.
            return false;
        }
    }
}
