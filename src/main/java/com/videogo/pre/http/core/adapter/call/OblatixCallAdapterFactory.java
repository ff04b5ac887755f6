/*
 * Supplies Retrofit with a call adapter for service methods that return CallExecutor, wrapping
 * each Retrofit Call in a CallSyncWrapper inside a CallExecutor; for any other return type it
 * returns null, and Retrofit then asks the next registered factory.
 */
package com.videogo.pre.http.core.adapter.call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import unnamed.CallSyncWrapper;
import unnamed.CallExecutor;

public final class OblatixCallAdapterFactory extends CallAdapter.Factory {

    public static final CallAdapter.Factory instance = new OblatixCallAdapterFactory();

    @Override public final CallAdapter<?> get(Type returnType, Annotation[] annotations,
            Retrofit retrofit) {
        CallAdapter<?> callAdapter = null;

        // Only the raw type is compared here, so both CallExecutor<Foo> and a bare CallExecutor
        // match; the bare one is rejected just below.
        if (getRawType(returnType) == CallExecutor.class) {
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalArgumentException(
                        "Call return type must be parameterized as Call<Foo> or Call<? extends Foo>");
            }
            // For CallExecutor<? extends Foo> this yields Foo, the body type the converter is
            // asked to decode.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);

            callAdapter = new CallAdapter() {
                @Override public final Type responseType() {
                    return responseType;
                }

                @SuppressWarnings("unchecked")
                @Override public final Object adapt(Call call) {
                    return new CallExecutor<>(new CallSyncWrapper<>(call));
                }
            };
        }

        return callAdapter;
    }
}
