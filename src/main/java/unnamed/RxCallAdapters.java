/*
 * Retrofit call adapter that turns a call into an RxObservable, which signals only completion or
 * an error and never emits the response; responseType reports Void to match. Each subscription
 * runs a fresh clone of the call synchronously and adds a cancel action to the subscriber. It
 * sends onCompleted for a successful response and an HttpException otherwise. When a scheduler is
 * set, the observable is passed with it to RxObservable$4.
 */
package unnamed;

import com.videogo.pre.http.core.adapter.rxjava.HttpException;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

import rx.Scheduler;

final class RxCallAdapters {
    static final class RxCallAdapter implements CallAdapter {

        private final Scheduler scheduler;

        RxCallAdapter(Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public Type responseType() {
            return Void.class;
        }

        @Override
        public Object adapt(Call call) {
            // Rx call adapter, runs on the scheduler when one is given
            RxObservable observable = RxObservable.create(new CallOnSubscribe(new CallSyncWrapper<>(call)));
            if (scheduler != null) {
                RxObservable.checkNotNull(scheduler);
                observable = RxObservable.create(new RxObservable$4(observable, scheduler));
            }
            return observable;
        }
    }

    /**
     * Code specific to Retrofit, which invokes an HTTP call for the given call.
     */
    static final class CallOnSubscribe implements RxObservable.OnSubscribe {
        private final Call retrofitCall;

        CallOnSubscribe(Call retrofitCall) {
            this.retrofitCall = retrofitCall;
        }

        @Override
        public void call(final Object s) {
            RxSubscriber rxSubscriber = (RxSubscriber) s;
            // Cloning gives every subscriber its own call, since a Retrofit call can run only
            // once.
            Call clonedCall = retrofitCall.clone();
            // For cancelling HTTP call
            rx.Subscription subscription = SubscriptionUtils.create(new CallOnSubscribe$1(this, clonedCall));
            rxSubscriber.add(subscription);

            try {
                Response response = clonedCall.execute();
                // Once the subscriber has unsubscribed, neither the result nor an error is
                // delivered.
                if (!subscription.isUnsubscribed()) {
                    if (response.isSuccessful()) {
                        rxSubscriber.onCompleted();
                    } else {
                        rxSubscriber.onError(new HttpException(response));
                    }
                }
            } catch (Throwable e) {
                RxErrorHandler.checkFatal(e);
                if (!subscription.isUnsubscribed()) {
                    rxSubscriber.onError(e);
                }
            }
        }
    }
}
