/*
 * Runs a wrapped Retrofit call synchronously and either returns its result or throws
 * VideoGoNetSDKException with a numeric code. getBody calls executeAndCheck, which turns non-2xx
 * statuses, failing business codes inside BaseResp or BaseRespV3 bodies, JSON errors, and I/O,
 * state or argument errors into distinct codes. When a server response can be parsed, its message
 * and the parsed object go into the exception. The call runs on the calling thread, so getBody
 * blocks until it finishes.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CallExecutor<T> {
    private static final String TAG = CallExecutor.class.getSimpleName();
    // The wrapped Retrofit call
    private Call<T> mCall;

    // Main thread handler
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public CallExecutor(Call<T> call) {
        mCall = call;
    }

    /**
     * 执行请求，再根据http、业务code来判断是否异常
     *
     * @throws VideoGoNetSDKException
     */
    private Response<T> executeAndCheck() throws VideoGoNetSDKException {

        Response<T> t;
        String errorDesc;
        Exception exception;

        try {
            // Retrofit lets a Call run only once, so a second execute throws
            // IllegalStateException, which the catches below turn into code 99991.
            t = mCall.execute();
            int errorCode;

            if (!t.isSuccessful()) {
                // Non-2xx statuses get fixed codes: 400, 401 and 403 each have their own, and
                // every other status falls to 99995.
                switch (t.code()) {
                    case 400:
                        errorCode = 99994;
                        break;
                    case 401:
                        //用户校验失败
                        errorCode = 99997;
                        break;
                    case 403:
                        //接口没有权限
                        errorCode = 99990;
                        break;
                    default:
                        //HTTP ERROR
                        errorCode = 99995;
                        break;
                }
                // The body of an unsuccessful response is null; its payload is in the error body.
                String errorText = t.errorBody() == null ? "" : t.errorBody().string();
                Object errorResp;
                try {
                    // The V3 shape is tried first and kept only if it has meta; otherwise the same
                    // text is read as BaseResp. Malformed JSON sets errorResp to null, so only the
                    // HTTP-derived code is thrown.
                    BaseRespV3 respV3 = new Gson().fromJson(errorText, BaseRespV3.class);
                    errorResp = respV3 != null && respV3.meta != null ? respV3 : new Gson().fromJson(errorText, BaseResp.class);
                } catch (JsonParseException e) {
                    errorResp = null;
                }
                // The thrown code is always the HTTP-derived one; only the message and response
                // object come from the parsed body.
                if (errorResp instanceof BaseResp) {
                    errorDesc = ((BaseResp) errorResp).resultDes;
                    throw new VideoGoNetSDKException("Server Exception", errorCode, errorDesc, 1, (BaseResp) errorResp);
                } else if (errorResp instanceof BaseRespV3) {
                    ((BaseRespV3) errorResp).httpCode = t.code();
                    errorDesc = ((BaseRespV3) errorResp).meta.message;
                    throw new VideoGoNetSDKException("Server Exception", errorCode, errorDesc, 1, (BaseRespV3) errorResp);
                } else {
                    throw new VideoGoNetSDKException("Server Exception", errorCode);
                }
            }

            // A 2xx response can still report a business failure. BaseResp passes only with
            // resultCode 0 and BaseRespV3 only with meta.code 200; other body types are returned
            // unchecked.
            if (t.body() instanceof BaseResp) {
                int resultCode = ((BaseResp) t.body()).resultCode;
                if (resultCode != 0) {
                    errorDesc = ((BaseResp) t.body()).resultDes;
                    // 10148686 is thrown unchanged; without this check it would exceed 1324256 and
                    // be rewritten to 9824430.
                    if (resultCode == 10148686) {
                        throw new VideoGoNetSDKException("Server Exception", resultCode, errorDesc);
                    } else {
                        // Codes above one of three offsets are reduced by the largest offset they
                        // exceed, then shifted up: 1324300 becomes 44 and then 100044, while
                        // 1200000 becomes 135888 and then 1135888.
                        if (resultCode > 1324256) {
                            resultCode -= 1324256;
                        } else if (resultCode > 1259720) {
                            resultCode -= 1259720;
                        } else if (resultCode > 1064112) {
                            resultCode -= 1064112;
                        }

                        if (resultCode >= 100000) {
                            errorCode = resultCode + 1000000;
                        } else {
                            errorCode = resultCode + 100000;
                        }
                        throw new VideoGoNetSDKException("Server Exception", errorCode, errorDesc, 1, (BaseResp)t.body());
                    }
                }
            } else if (t.body() instanceof BaseRespV3) {
                ((BaseRespV3) t.body()).httpCode = t.code();
                // A V3 body without meta has no status to check, so it fails with code -1.
                if (((BaseRespV3) t.body()).meta == null) {
                    throw new VideoGoNetSDKException("Server Exception", -1);
                }
                int resultCode = ((BaseRespV3) t.body()).meta.code;
                if (resultCode != 200) {
                    errorDesc = ((BaseRespV3) t.body()).meta.message;
                    // Same pass-through and remapping as the BaseResp branch, except that the
                    // pass-through here also attaches the body.
                    if (resultCode == 10148686) {
                        throw new VideoGoNetSDKException("Server Exception", resultCode, errorDesc, 1, (BaseRespV3)t.body());
                    } else {
                        if (resultCode > 1324256) {
                            resultCode -= 1324256;
                        } else if (resultCode > 1259720) {
                            resultCode -= 1259720;
                        } else if (resultCode > 1064112) {
                            resultCode -= 1064112;
                        }

                        if (resultCode >= 100000) {
                            errorCode = resultCode + 1000000;
                        } else {
                            errorCode = resultCode + 100000;
                        }
                        throw new VideoGoNetSDKException("Server Exception", errorCode, errorDesc, 1, (BaseRespV3)t.body());
                    }
                }
            }

            return t;
        } catch (JsonParseException e1) {
            e1.printStackTrace();
            // Any JsonParseException that escapes the try block becomes 99993; the error-body
            // parsing above catches its own.
            throw new VideoGoNetSDKException("Server Exception", 99993);
        } catch (IOException e) {
            exception = e;
        } catch (IllegalStateException e) {
            exception = e;
        } catch (IllegalArgumentException e) {
            exception = e;
        }
        // Only the I/O, illegal-state and illegal-argument catches reach this point, because every
        // other path has already returned or thrown.
        exception.printStackTrace();
        LogUtil.errorLog(TAG, "errorcode = 99991;e = " + exception.getMessage());
        throw new VideoGoNetSDKException("Server Exception", 99991);
    }

    /**
     * executeAndCheck throws for every non-2xx status, so any response it returns is successful
     * and its body is passed back.
     */
    public T getBody() throws VideoGoNetSDKException {
        Response<T> t = executeAndCheck();
        return (t != null && t.isSuccessful()) ? t.body() : null;
    }
}
