package unnamed;

/** Sizes in dp turned into the screen's pixels. */
public final class DimensionUtils {

    public static int dpToPx(float dp) {
        float density = AppContext.context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
