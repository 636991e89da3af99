package unnamed;

/** The real name that WeChat withdrawals are paid under. */
public final class RealnameUtils {

    /** A real name is 2 to 15 Chinese characters, a middle dot allowed between them. */
    public static boolean isValidRealname(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]");
    }

    /** Once the user has withdrawn under a saved name, the name can no longer be changed. */
    public static boolean isRealnameLocked() {
        UserManager user = UserManager.getInstance();
        return !StringUtils.isEmpty(user.getRealname()) && user.hasWithdrawn();
    }

    /** A locked name is the one a withdrawal goes under, whatever is typed. */
    public static boolean shouldUseAccountRealname() {
        return isRealnameLocked();
    }
}
