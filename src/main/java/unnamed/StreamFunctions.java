package unnamed;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/** The do-nothing parts of a subscription; errors are printed. */
public final class StreamFunctions {
    public static final Consumer<Throwable> ERROR_HANDLER = Throwable::printStackTrace;
    public static final Action EMPTY_ACTION = () -> {
    };

    public static <T> Consumer<T> emptyConsumer() {
        return item -> {
        };
    }
}
