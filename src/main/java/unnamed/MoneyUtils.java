package unnamed;

import java.util.Locale;

/** Amounts of money as the app shows them. */
public final class MoneyUtils {

    /** The amount in yuan with two decimals. */
    public static String format(double money) {
        return String.format(Locale.US, "%.2f", money);
    }
}
