package unnamed;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/** The app's name for RxAndroid's {@link AndroidSchedulers}. */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    /** The scheduler that runs work on the Android main thread. */
    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
