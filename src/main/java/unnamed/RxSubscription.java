package unnamed;

import rx.Subscription;

/** The app's name for an RxJava 1.x {@link Subscription}: the handle that cancels a subscription. */
public interface RxSubscription extends Subscription {
}
