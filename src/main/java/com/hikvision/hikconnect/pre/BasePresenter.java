/*
 * Base presenter that tracks every RxJava subscription it starts in one CompositeSubscription.
 * Calling release() cancels them all at once. Views call release when they are torn down.
 */
package com.hikvision.hikconnect.pre;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import unnamed.ViewContract;

public class BasePresenter  implements ViewContract.Presenter {

  public CompositeSubscription subscriptions = new CompositeSubscription();

  @Override public final void release() {
    // After unsubscribe, the CompositeSubscription also unsubscribes any subscription added to it
    // later, so nothing started after release keeps running.
    subscriptions.unsubscribe();
  }

  public final <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
    Subscription subscription = observable.subscribe(subscriber);
    subscriptions.add(subscription);
  }

  public final <T> void subscribeOnIo(Observable<T> observable, Subscriber<T> subscriber) {
    // The upstream work runs on the IO scheduler, while the subscriber's callbacks are delivered
    // on the Android main thread, where views can be touched.
    Observable<T> observable1 = observable.subscribeOn(Schedulers.io());
    Observable<T> observable2 = observable1.observeOn(AndroidSchedulers.mainThread());
    // 订阅
    subscribe(observable2, subscriber);
  }
}
