package unnamed;

public final class ResourceHelper {

    public static String getString(int id) {
        return AppContext.context.getString(id);
    }
}
