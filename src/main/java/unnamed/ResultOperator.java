/*
 * An RxJava operator that turns a stream of Retrofit responses into a stream of bodies. It emits a
 * body only when the server marks it successful; otherwise it sends a VideoGoNetSDKException.
 * BaseResp bodies succeed on resultCode 0 and BaseRespV3 bodies on meta.code 200. Non-2xx
 * responses map to fixed codes, and their error body is parsed as BaseRespV3 when possible.
 * Upstream errors are remapped as well. instance() hands out one shared operator, since the
 * operator keeps no state of its own.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.IOException;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

final class ResultOperator<T> implements Observable.Operator {
    private static final String TAG = ResultOperator.class.getSimpleName();

    private static final ResultOperator<Object> INSTANCE = new ResultOperator<Object>();

    @Override
    public final Object call(Object o) {
        final Subscriber<? super T> subscriber = (Subscriber<? super T>) o;
        // Passing the subscriber to the constructor shares its subscription, so an unsubscribe
        // downstream reaches the source.
        return new Subscriber<Response<T>>(subscriber) {
            @Override
            public final void onNext(Response<T> tResponse) {
                // A null response produces no event at all.
                if (tResponse != null) {
                    VideoGoNetSDKException ex;
                    if (tResponse.isSuccessful()) {
                        if ((tResponse.body()) instanceof BaseResp) {
                            BaseResp resp = (BaseResp)tResponse.body();
                            int resultCode = resp.resultCode;
                            if (resultCode == 0) {
                                subscriber.onNext((T)resp);
                                return;
                            } else {
                                String resultDes = resp.resultDes;
                                // This code skips normalization and uses the three-argument
                                // constructor, so the response body is not attached to the
                                // exception.
                                if (resultCode == 10148686) {
                                    ex = new VideoGoNetSDKException("Server Exception", resultCode, resultDes);
                                } else {
                                    // normalize the server code before mapping it into the SDK error range
                                    if (resultCode > 1324256) {
                                        resultCode -= 1324256;
                                    } else if (resultCode > 1259720) {
                                        resultCode -= 1259720;
                                    } else if (resultCode > 1064112) {
                                        resultCode -= 1064112;
                                    }

                                    if (resultCode >= 100000) {
                                        resultCode += 1000000;
                                    } else {
                                        resultCode += 100000;
                                    }

                                    ex = new VideoGoNetSDKException("Server Exception", resultCode, resultDes, 1, resp);
                                }
                            }
                        } else if ((tResponse.body()) instanceof BaseRespV3) {
                            BaseRespV3 resp = (BaseRespV3)tResponse.body();
                            // The HTTP status is stored on the body before the code is checked, so
                            // it is present on success too.
                            resp.httpCode = tResponse.code();
                            int resultCode = resp.meta.code;
                            if (resultCode == 200) {
                                subscriber.onNext((T)resp);
                                return;
                            } else {
                                String resultDes = resp.meta.message;
                                if (resultCode == 10148686) {
                                    ex = new VideoGoNetSDKException("Server Exception", resultCode, resultDes, 1, resp);
                                } else {
                                    if (resultCode > 1324256) {
                                        resultCode -= 1324256;
                                    } else if (resultCode > 1259720) {
                                        resultCode -= 1259720;
                                    } else if (resultCode > 1064112) {
                                        resultCode -= 1064112;
                                    }

                                    if (resultCode >= 100000) {
                                        resultCode += 1000000;
                                    } else {
                                        resultCode += 100000;
                                    }

                                    ex = new VideoGoNetSDKException("Server Exception", resultCode, resultDes, 1, resp);
                                }
                            }
                        } else {
                            // A successful response whose body is neither type, or is null, is
                            // dropped without an error; the subscriber sees only the later
                            // onCompleted.
                            return;
                        }
                    } else {
                        int httpCode = tResponse.code();
                        int cusCode;
                        // 403 maps to 99990, 401 to 99997, 400 to 99994, and any other status,
                        // such as 500, to 99995.
                        switch (httpCode) {
                            case 403:
                                cusCode = 99990;
                                break;
                            case 401:
                                cusCode = 99997;
                                break;
                            case 400:
                                cusCode = 99994;
                                break;
                            default:
                                cusCode = 99995;
                                break;
                        }

                        BaseRespV3 respV3 = null;
                        if (tResponse.errorBody() != null) {
                            try {
                                // If the error body is not valid JSON, respV3 stays null and the
                                // exception below carries only the mapped code.
                                respV3 = new Gson().fromJson(tResponse.errorBody().charStream(), BaseRespV3.class);
                            } catch (JsonParseException e) {
                                respV3 = null;
                            }
                        }
                        if (respV3 != null && respV3.meta != null) {
                            respV3.httpCode = tResponse.code();
                            ex = new VideoGoNetSDKException("Server Exception", cusCode, respV3.meta.message, 1, respV3);
                        } else {
                            ex = new VideoGoNetSDKException("Server Exception", cusCode);
                        }
                    }
                    subscriber.onError(ex);
                }
            }

            @Override
            public final void onError(Throwable t) {
                t.printStackTrace();
                Throwable ex;
                // The non-short-circuit | evaluates all three checks but gives the same result as
                // ||; the original throwable survives only in the printed stack trace.
                if (t instanceof IOException | t instanceof IllegalStateException | t instanceof IllegalArgumentException) {
                    ex = new VideoGoNetSDKException("Server Exception", 99991);
                } else if (t instanceof JsonParseException) {
                    ex = new VideoGoNetSDKException("Server Exception", 99993);
                } else {
                    // Any other throwable is passed through unchanged.
                    ex = t;
                }
                subscriber.onError(ex);
            }

            @Override
            public final void onCompleted() {
                subscriber.onCompleted();
            }
        };
    }

    @SuppressWarnings("unchecked")
    static <R> ResultOperator<R> instance() {
        // The unchecked cast lets one object serve every R, because the operator keeps no per-type
        // state.
        return (ResultOperator<R>) INSTANCE;
    }
}
