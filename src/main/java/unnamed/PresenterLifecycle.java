package unnamed;

import io.reactivex.Observable;

/** The lifecycle a presenter's work is bound to: it emits once when the host is destroyed. */
public interface PresenterLifecycle {
    Observable<Object> destroyEvent();
}
