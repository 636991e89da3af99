package unnamed;

import android.app.Activity;

public final class ActivityChecker {

    /** Whether the activity tab's page is there; when not, the caller asks for a reload. */
    public static boolean check(Activity activity, WebPageHolder.PageRef page) {
        return page != null && !page.isNull() && !activity.isFinishing();
    }
}
