package unnamed;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * The app's name for an RxJava 1.x {@link Observable}. The library's operators are final, so this
 * class holds one library observable and hands every operator the app chains on to it, wrapping
 * the library's result again. {@link #get()} gives the library observable itself.
 */
public class ObservableTask<T> {

    private final Observable<T> observable;

    public ObservableTask(Observable<T> observable) {
        this.observable = observable;
    }

    /** The wrapped library observable. */
    public final Observable<T> get() {
        return observable;
    }

    public static <T> ObservableTask<T> create(Observable.OnSubscribe<T> onSubscribe) {
        return new ObservableTask<T>(Observable.unsafeCreate(onSubscribe));
    }

    public static <T> ObservableTask<T> just(T value) {
        return new ObservableTask<T>(Observable.just(value));
    }

    public static <T> ObservableTask<T> error(Throwable error) {
        return new ObservableTask<T>(Observable.<T>error(error));
    }

    /** The factory runs anew for each subscriber and returns the task to subscribe to. */
    public static <T> ObservableTask<T> defer(final Func0<? extends ObservableTask<T>> factory) {
        return new ObservableTask<T>(Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                return factory.call().get();
            }
        }));
    }

    /** Subscribes and returns the handle that cancels the subscription. */
    public static <T> Subscription subscribe(Subscriber<? super T> subscriber, ObservableTask<T> task) {
        return task.observable.subscribe(subscriber);
    }

    public final <R> ObservableTask<R> map(Func1<? super T, ? extends R> func) {
        return new ObservableTask<R>(observable.map(func));
    }

    public final <R> ObservableTask<R> flatMap(final Func1<? super T, ? extends ObservableTask<? extends R>> func) {
        return new ObservableTask<R>(observable.flatMap(new Func1<T, Observable<? extends R>>() {
            @Override
            public Observable<? extends R> call(T value) {
                return func.call(value).get();
            }
        }));
    }

    public final ObservableTask<T> filter(Func1<? super T, Boolean> predicate) {
        return new ObservableTask<T>(observable.filter(predicate));
    }

    public final ObservableTask<T> doOnNext(Action1<? super T> action) {
        return new ObservableTask<T>(observable.doOnNext(action));
    }

    public final <R> ObservableTask<R> compose(Observable.Transformer<? super T, ? extends R> transformer) {
        return new ObservableTask<R>(observable.compose(transformer));
    }

    public final ObservableTask<T> subscribeOn(Scheduler scheduler) {
        return new ObservableTask<T>(observable.subscribeOn(scheduler));
    }

    public final ObservableTask<T> observeOn(Scheduler scheduler) {
        return new ObservableTask<T>(observable.observeOn(scheduler));
    }

    /**
     * Runs the work on the given scheduler and delivers the results on the main thread, where the
     * presenters that use this call update their views.
     */
    public final ObservableTask<T> scheduleOn(Scheduler scheduler) {
        return new ObservableTask<T>(observable.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()));
    }

    /** {@link #scheduleOn} as an {@link RxObservable}. */
    public final RxObservable<T> withScheduler(Scheduler scheduler) {
        return new RxObservable<T>(scheduleOn(scheduler).get());
    }
}
