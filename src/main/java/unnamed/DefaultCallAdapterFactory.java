package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;

/**
 * Adapts service methods that return {@link Observable}. The call is
 * made by adapter-rxjava as an {@code Observable<Response<T>>}; {@link ResultOperator} then turns
 * each response into its body or into a VideoGoNetSDKException carrying the app's error code.
 * Any other return type is left to the next factory.
 */
public final class DefaultCallAdapterFactory extends CallAdapter.Factory {
    private final CallAdapter.Factory rxFactory = RxJavaCallAdapterFactory.create();

    private DefaultCallAdapterFactory() {
    }

    public static DefaultCallAdapterFactory create() {
        return new DefaultCallAdapterFactory();
    }

    @Override
    public CallAdapter<?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> rawType = getRawType(returnType);
        if (rawType != Observable.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(rawType.getSimpleName() + " return type must be parameterized as "
                    + rawType.getSimpleName() + "<Foo> or " + rawType.getSimpleName() + "<? extends Foo>");
        }
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Type responseObservable = TypeToken.getParameterized(Observable.class,
                TypeToken.getParameterized(Response.class, bodyType).getType()).getType();
        final CallAdapter<?> responseAdapter = rxFactory.get(responseObservable, annotations, retrofit);
        return new CallAdapter<Observable<?>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public <R> Observable<?> adapt(Call<R> call) {
                Observable responses = (Observable) responseAdapter.adapt(new CallSyncWrapper<R>(call));
                Observable<R> bodies = responses.lift((Observable.Operator) ResultOperator.<R>instance());
                return bodies;
            }
        };
    }
}
