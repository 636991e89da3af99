/*
 * Null-tolerant string checks and formatting helpers, one of which reads a string resource through
 * the app-wide context.
 */
package unnamed;

import android.text.TextUtils;

public final class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** Null, empty or only white space. */
    public static boolean isBlank(CharSequence str) {
        // trim drops every char up to the space char, so tabs and newlines alone also count as
        // blank.
        return str == null || str.toString().trim().isEmpty();
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /** The string resource formatted with the args. */
    public static String formatRes(int id, Object... args) {
        // AppContext.context must be set before the first call.
        return AppContext.context.getString(id, args);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        // Two nulls are equal, and a null never equals a non-null.
        return TextUtils.equals(a, b);
    }
}
