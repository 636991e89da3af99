package unnamed;

import android.content.Context;

/** Stand-in for Umeng's vertical-type setting (Umeng is not served): keeps the type. */
public final class VerticalTypeHelper {
    public static boolean verticalEnabled;
    public static int verticalType;

    public static void setVerticalType(Context context, int type) {
        verticalType = type;
    }
}
