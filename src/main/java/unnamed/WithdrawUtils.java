package unnamed;

/** The withdraw screens' rules. */
public final class WithdrawUtils {
    public static final String TAG = "withdraw";

    /** An amount can be withdrawn when it is a positive whole number of yuan. */
    public static boolean isValidMoney(double money) {
        return money > 0 && money == Math.floor(money);
    }
}
