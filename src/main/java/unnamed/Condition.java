package unnamed;

import io.reactivex.functions.Predicate;

/** Lets a stream's value through when it holds. */
public interface Condition<T> extends Predicate<T> {
}
