package unnamed;

import rx.functions.Func0;

/** Builds the task that ObservableTask.defer subscribes to, at subscription time. */
public interface DeferredCall<R> extends Func0<R> {
}
