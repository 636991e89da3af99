package unnamed;

import io.reactivex.functions.Consumer;

/** Takes a stream's value. */
public interface ResultConsumer<T> extends Consumer<T> {
}
