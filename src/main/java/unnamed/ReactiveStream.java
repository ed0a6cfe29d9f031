package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * RxJava streams used by the views.
 */
public final class ReactiveStream {

    private ReactiveStream() {
    }

    /** Emits 0L once, after the delay. */
    public static Observable<Long> timer(long delay, TimeUnit unit) {
        return Observable.timer(delay, unit);
    }
}
