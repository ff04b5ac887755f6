/*
 * Every Call method except enqueue forwards straight to the delegate, so state, cancelling and the
 * request are the delegate's own. enqueue swaps in an inner callback that posts both outcomes to
 * the main looper before reaching the caller's callback. clone wraps a clone of the delegate, so
 * the copy keeps the main-thread delivery.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps a Retrofit call. {@link #execute()} runs it on the calling thread; {@link #enqueue} runs it
 * in the background and hands the result to the callback on the main thread.
 */
public final class CallSyncWrapper<T> implements Call<T> {
    private final Call<T> delegate;

    public CallSyncWrapper(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                // The response is captured as final so the posted Runnable can hand it over later
                // on the main thread, after this network-thread callback has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback gets this wrapper, the object the caller enqueued, not the
                        // inner delegate call.
                        callback.onResponse(CallSyncWrapper.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Failures take the same main-thread route as responses, so the caller's
                        // callback only ever runs on the main thread.
                        callback.onFailure(CallSyncWrapper.this, t);
                    }
                });
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        return new CallSyncWrapper<T>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }
}
