package unnamed;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import rx.Observable;

final class ObservableCallAdapter implements CallAdapter {
    final CallAdapter callAdapter;

    ObservableCallAdapter(CallAdapter callAdapter) {
        this.callAdapter = callAdapter;
    }

    @Override
    public final Object adapt(Call call) {
        // The call is wrapped in CallSyncWrapper before adapting, and the delegate's result is
        // returned as the Observable it is.
        return (Observable) callAdapter.adapt(new CallSyncWrapper<>(call));
    }

    @Override
    public final Type responseType() {
        return callAdapter.responseType();
    }
}
