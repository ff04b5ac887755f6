package unnamed;

import rx.functions.Func1;

/** The app's name for RxJava's {@link Func1}, used with map, flatMap and filter. */
public interface CallStatusFilter<T, R> extends Func1<T, R> {
}
