package unnamed;

import android.webkit.CookieManager;

/** The web pages' session. */
public final class WebSessionHelper {

    /** Ends the session: removes the session cookies. */
    public static void clear() {
        CookieManager.getInstance().removeSessionCookies(null);
    }
}
