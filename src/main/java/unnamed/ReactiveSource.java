package unnamed;

import io.reactivex.Observable;

/** Anything that gives a stream of values. */
public interface ReactiveSource<T> {
    Observable<T> toObservable();
}
