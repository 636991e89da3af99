package unnamed;

import io.reactivex.functions.Function;

/** Maps a stream's value. */
public interface Mapper<T, R> extends Function<T, R> {
}
