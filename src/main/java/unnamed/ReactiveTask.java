package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** The app's stream of values: RxJava's Observable under the names the app uses. */
public final class ReactiveTask<T> implements ReactiveSource<T> {
    private final Observable<T> source;

    private ReactiveTask(Observable<T> source) {
        this.source = source;
    }

    public static <T> ReactiveTask<T> wrap(Observable<T> source) {
        return new ReactiveTask<>(source);
    }

    public static ReactiveTask<Long> timer(long delay, TimeUnit unit, Scheduler scheduler) {
        return wrap(Observable.timer(delay, unit, scheduler));
    }

    public static <T> ReactiveTask<T> create(ObservableOnSubscribe<T> source) {
        return wrap(Observable.create(source));
    }

    public static <T> ReactiveTask<T> just(T item) {
        return wrap(Observable.just(item));
    }

    /** Ticks once each unit of time. */
    public static ReactiveTask<Long> interval(TimeUnit unit, Scheduler scheduler) {
        return wrap(Observable.interval(1, unit, scheduler));
    }

    /** Emits once after the delay, on the main thread. */
    public static ReactiveTask<Long> delay(long delay, TimeUnit unit) {
        return timer(delay, unit, AndroidSchedulers.mainThread());
    }

    public static <T> ReactiveTask<T> fromCallable(Callable<? extends T> callable) {
        return wrap(Observable.fromCallable(callable));
    }

    @Override
    public Observable<T> toObservable() {
        return source;
    }

    /** The mapped sources' values, of whatever type they give. */
    @SuppressWarnings("unchecked")
    public ReactiveTask flatMap(Function<? super T, ? extends ReactiveSource> mapper) {
        return wrap(source.flatMap(item -> (Observable<Object>) mapper.apply(item).toObservable()));
    }

    public <R> ReactiveTask<R> map(Function<? super T, ? extends R> mapper) {
        return wrap(source.map(mapper));
    }

    @SuppressWarnings("unchecked")
    public ReactiveTask<T> onErrorResumeNext(Function<? super Throwable, ? extends ReactiveSource> next) {
        return wrap(source.onErrorResumeNext((Throwable error) -> (Observable<T>) next.apply(error).toObservable()));
    }

    public ReactiveTask<T> doOnNext(Consumer<? super T> consumer) {
        return wrap(source.doOnNext(consumer));
    }

    /** The first count values, then the end. */
    public ReactiveTask<T> take(long count) {
        return wrap(source.take(count));
    }

    public ReactiveTask<T> filter(io.reactivex.functions.Predicate<? super T> predicate) {
        return wrap(source.filter(predicate));
    }

    public ReactiveTask<T> subscribeOn(Scheduler scheduler) {
        return wrap(source.subscribeOn(scheduler));
    }

    public ReactiveTask<T> observeOn(Scheduler scheduler) {
        return wrap(source.observeOn(scheduler));
    }

    public <R> ReactiveTask<R> compose(ObservableTransformer<? super T, ? extends R> transformer) {
        return wrap(source.compose(transformer));
    }

    public void subscribe(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return source.subscribe(onNext);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return source.subscribe(onNext, onError);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                Action onComplete, Consumer<? super Disposable> onSubscribe) {
        return source.subscribe(onNext, onError, onComplete, onSubscribe);
    }
}
