/*
 * Action that cancels one cloned Retrofit call when run; CallOnSubscribe wraps it in the
 * subscription it adds to each subscriber.
 */
package unnamed;

import retrofit2.Call;

final class CallOnSubscribe$1 implements RxAction {
    final RxCallAdapters.CallOnSubscribe callOnSubscribe;
    final Call clonedCall;

    CallOnSubscribe$1(RxCallAdapters.CallOnSubscribe callOnSubscribe, Call clonedCall) {
        this.callOnSubscribe = callOnSubscribe;
        this.clonedCall = clonedCall;
    }

    @Override
    public final void call() {
        clonedCall.cancel();
    }
}
