package unnamed;

import rx.Observable;

/**
 * The second name the app uses for {@link ObservableTask} (an RxJava 1.x observable); it is what
 * {@link ObservableTask#withScheduler} returns.
 */
public class RxObservable<T> extends ObservableTask<T> {

    public RxObservable(Observable<T> observable) {
        super(observable);
    }
}
